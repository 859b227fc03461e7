// Backend stand-in part: real-name and bank card, recharge, withdrawal, assets, messages, feedback and
// the photo review.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in part: the 我的 tab's account — real-name and bank card, recharge, withdrawal,
 * assets and fund records, messages, feedback and the photo review.
 */
class AccountApi {
	/**
	 * Registers the account routes on the Backend in the constructor. Each route finds the caller
	 * with r.member(), gates it with unverified or verified, and answers with Backend.ok or throws
	 * Backend.Fail, which Backend turns into an error envelope. Recharge takes three calls in
	 * order: createPayOrder stores an order, sendRechargeSms texts the bank phone, and goPay
	 * checks the code, then removes and credits the order. Members and SMS codes live in b.state.
	 * The orders map and nextOrder live here, so they start empty whenever Backend.reset registers
	 * a new AccountApi.
	 */
	private final Backend b;
	/** Recharge orders not yet paid, by orderNo: uid and amount. */
	private final Map<String, JSONObject> orders = new HashMap<>();
	/**
	 * Appended after the millisecond time, so two orders made in the same millisecond still get
	 * different numbers.
	 */
	private int nextOrder = 1;

	AccountApi(Backend backend) {
		b = backend;
		b.on("/memberSetting/sendBankMsg.do", r -> {
			unverified(r.member());
			b.state.sendSms(phone(r.get("mobilephone")));
			return Backend.ok(new JSONObject());
		});
		b.on("/memberSetting/bankInfoVerify.do", r -> {
			Member m = unverified(r.member());
			String phone = phone(r.get("mobilephone"));
			if (r.get("realName").trim().isEmpty()) {
				throw new Backend.Fail("1003", "请输入真实姓名");
			}
			// 17 digits and then a digit, X or x, so the field is 18 characters long, which
			// myBankInfo's substring(14) relies on.
			if (!r.get("idCards").matches("\\d{17}[\\dXx]")) {
				throw new Backend.Fail("1004", "身份证号码不正确");
			}
			// 16 to 19 digits, so tail() always finds four characters.
			if (!r.get("bankNum").matches("\\d{16,19}")) {
				throw new Backend.Fail("1005", "银行卡号不正确");
			}
			// The code is checked only after every field passes, and the member changes only if
			// useSms returns.
			b.state.useSms(phone, r.get("smsCode"));
			m.realName = r.get("realName").trim();
			m.idCards = r.get("idCards");
			m.bankNum = r.get("bankNum");
			m.bankPhone = phone;
			// "1" is the value verified() and unverified() test, so after this line both bank
			// routes answer 1002.
			m.realVerify = "1";
			m.message("实名认证成功", "您已完成实名认证，绑定银行卡尾号" + tail(m.bankNum) + "。");
			return Backend.ok(new JSONObject());
		});
		b.on("/memberSetting/myBankInfo.do", r -> {
			Member m = verified(r.member());
			JSONObject map = new JSONObject(true);
			map.put("realName", m.realName);
			// The number keeps its length: 3 characters, 11 stars, then the last 4. A phone of
			// 13812345678 shows as 138****5678.
			map.put("idCards", m.idCards.substring(0, 3) + "***********" + m.idCards.substring(14));
			map.put("bankNum", "**** **** **** " + tail(m.bankNum));
			map.put("mobilephone", m.bankPhone.substring(0, 3) + "****" + m.bankPhone.substring(7));
			return Backend.ok(map);
		});

		b.on("/recharge/index.do", r -> cashPage(verified(r.member())));
		b.on("/recharge/createPayOrder.do", r -> {
			Member m = verified(r.member());
			JSONObject order = new JSONObject(true);
			order.put("orderNo", "R" + System.currentTimeMillis() + nextOrder++);
			order.put("uid", m.uid);
			// uid is stored so that order() can refuse another member's orderNo.
			order.put("amount", amount(r));
			orders.put(order.getString("orderNo"), order);
			return Backend.ok(order);
		});
		b.on("/recharge/sendRechargeSms.do", r -> {
			Member m = verified(r.member());
			order(r, m);
			b.state.sendSms(m.bankPhone);
			return Backend.ok(new JSONObject());
		});
		b.on("/recharge/goPay.do", r -> {
			Member m = verified(r.member());
			JSONObject order = order(r, m);
			// The order is removed only after useSms returns, so when the code is wrong the order
			// stays for another goPay.
			b.state.useSms(m.bankPhone, r.get("smsCode"));
			orders.remove(order.getString("orderNo"));
			m.record("充值", order.getBigDecimal("amount"));
			m.message("充值成功", "您充值的" + order.getBigDecimal("amount") + "元已到账。");
			JSONObject map = new JSONObject();
			map.put("balance", m.balance);
			return Backend.ok(map);
		});

		b.on("/withdrawals/indexNew.do", r -> cashPage(verified(r.member())));
		b.on("/withdrawals/addNewWithdrawals.do", r -> {
			Member m = verified(r.member());
			BigDecimal amount = amount(r);
			InvestApi.checkTpwd(m, r.get("tpwd"));
			// Equal amounts pass: a balance of 100.00 allows a withdrawal of 100.
			if (amount.compareTo(m.balance) > 0) {
				throw new Backend.Fail("1002", "提现金额超过可用余额");
			}
			m.record("提现", amount.negate());
			m.message("提现申请成功", "您申请提现" + amount + "元至尾号" + tail(m.bankNum) + "的银行卡。");
			JSONObject map = new JSONObject(true);
			map.put("time", String.valueOf(System.currentTimeMillis()));
			map.put("balance", m.balance);
			return Backend.ok(map);
		});

		b.on("/accountIndex/myFunds.do", r -> {
			Member m = r.member();
			JSONObject map = new JSONObject(true);
			// A balance of 100, principal of 1000 and interest of 12.5 give an asset of 1112.5.
			// Profit is not added.
			map.put("asset", m.balance.add(m.wprincipal).add(m.winterest));
			map.put("balance", m.balance);
			map.put("wprincipal", m.wprincipal);
			map.put("winterest", m.winterest);
			map.put("profit", m.profit);
			return Backend.ok(map);
		});
		b.on("/assetRecord/index.do", r -> list(r.member().records));

		b.on("/messageCenter/getMessage.do", r -> list(r.member().messages));
		b.on("/messageCenter/updateUnReadMsg.do", r -> {
			message(r).put("isRead", "1");
			return Backend.ok(new JSONObject());
		});
		b.on("/messageCenter/delMsg.do", r -> {
			r.member().messages.remove(message(r));
			return Backend.ok(new JSONObject());
		});

		b.on("/system/feedback.do", r -> {
			Member m = r.member();
			// Blank or spaces-only content gives 1001. The stored content is trimmed, and the
			// handle fields start empty.
			if (r.get("content").trim().isEmpty()) {
				throw new Backend.Fail("1001", "请输入反馈内容");
			}
			JSONObject f = new JSONObject(true);
			f.put("content", r.get("content").trim());
			f.put("feedbackTime", String.valueOf(System.currentTimeMillis()));
			f.put("handleResult", "");
			f.put("handleTime", "");
			m.feedbacks.add(f);
			return Backend.ok(new JSONObject());
		});
		b.on("/system/feedbackMsgList.do", r -> list(r.member().feedbacks));

		b.on("/memberSetting/queryExamineResult.do", r -> {
			Member m = r.member();
			if (m.examine == null) {
				throw new Backend.Fail("1001", "暂无审核记录");
			}
			return Backend.ok(m.examine);
		});
	}

	/** Balance and card of the recharge and withdrawal screens. */
	private static JSONObject cashPage(Member m) {
		JSONObject map = new JSONObject(true);
		map.put("balance", m.balance);
		map.put("bankNum", tail(m.bankNum));
		return Backend.ok(map);
	}

	/** map.list: the rows, newest first. */
	private static JSONObject list(List<JSONObject> rows) {
		JSONArray list = new JSONArray();
		// Walks backwards, so rows [a, b, c] come out as [c, b, a], and an empty list gives an
		// empty array.
		for (int i = rows.size() - 1; i >= 0; i--) {
			list.add(rows.get(i));
		}
		JSONObject map = new JSONObject();
		map.put("list", list);
		return Backend.ok(map);
	}

	private static BigDecimal amount(Backend.Request r) {
		try {
			BigDecimal amount = new BigDecimal(r.get("amount"));
			// "10.5" passes. "10.505" (scale 3) and "0" are rejected, and text that is not a
			// number or is empty throws NumberFormatException; all three end in 1001.
			if (amount.signum() > 0 && amount.scale() <= 2) {
				return amount;
			}
		} catch (NumberFormatException e) {
			// answered below
		}
		throw new Backend.Fail("1001", "请输入正确的金额");
	}

	private JSONObject order(Backend.Request r, Member m) {
		JSONObject order = orders.get(r.get("orderNo"));
		// An unknown number and another member's order give the same 1006.
		if (order == null || !m.uid.equals(order.getString("uid"))) {
			throw new Backend.Fail("1006", "充值订单不存在");
		}
		return order;
	}

	private static JSONObject message(Backend.Request r) {
		for (JSONObject msg : r.member().messages) {
			if (msg.getString("id").equals(r.get("id"))) {
				return msg;
			}
		}
		throw new Backend.Fail("1001", "消息不存在");
	}

	private static String phone(String phone) {
		// The number is trimmed before it is matched and returned, so " 13800000000 " gives
		// "13800000000".
		if (!phone.trim().matches("1\\d{10}")) {
			throw new Backend.Fail("1007", "请输入正确的手机号码");
		}
		return phone.trim();
	}

	private static Member unverified(Member m) {
		if ("1".equals(m.realVerify)) {
			throw new Backend.Fail("1002", "您已完成实名认证");
		}
		return m;
	}

	private static Member verified(Member m) {
		if (!"1".equals(m.realVerify)) {
			throw new Backend.Fail("1008", "请先完成实名认证");
		}
		return m;
	}

	private static String tail(String card) {
		// This assumes at least four characters, which bankInfoVerify guarantees for a verified
		// member.
		return card.substring(card.length() - 4);
	}
}
