// Backend stand-in part: products, their detail, investing and auto-bid.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Backend stand-in part: the product list and detail, investing (with a coupon, the trade password
 * and a repayment plan) and the auto-bid settings.
 */
class InvestApi {
	static final long DAY = 24L * 3600 * 1000;
	private final Backend b;

	InvestApi(Backend backend) {
		b = backend;
		b.on("/product/set.do", r -> {
			JSONArray rows = new JSONArray();
			for (JSONObject p : b.state.catalogue.products) {
				if (!"1".equals(p.getString("type"))) {
					rows.add(p);
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("page", Backend.page(rows, r));
			return Backend.ok(map);
		});
		b.on("/product/detail.do", r -> detail(product(r.get("pid")), r.get("uid").isEmpty() ? null : r.member()));
		b.on("/product/detail_info.do", r -> detailInfo(product(r.get("pid"))));
		b.on("/product/invest.do", this::invest);
		b.on("/product/investFulldateInterestProduct.do", this::invest);
		b.on("/autoInvest/autoInvestConf.do", r -> {
			JSONObject map = new JSONObject(true);
			map.put("conf", r.member().autoInvest);
			return Backend.ok(map);
		});
		b.on("/autoInvest/updateAutoInvestConf.do", r -> {
			Member m = r.member();
			checkTpwd(m, r.get("tpwd"));
			String onOff = r.get("onOff");
			JSONObject conf = m.autoInvest == null ? new JSONObject(true) : m.autoInvest;
			if ("1".equals(onOff)) {
				int amount = (int) number(r.get("amount"));
				if (amount < 100 || amount % 100 != 0) {
					throw new Backend.Fail("1002", "起投金额至少为100元 ，且为100的倍数");
				}
				conf.put("amount", r.get("amount"));
				conf.put("balance", r.get("balance"));
				conf.put("minDeadline", r.get("minDeadline"));
				conf.put("maxDeadline", r.get("maxDeadline"));
				conf.put("useCoupon", r.get("useCoupon"));
			}
			conf.put("onOff", onOff);
			m.autoInvest = conf;
			return Backend.ok(new JSONObject());
		});
	}

	/** The new-member package: a red packet, a rate coupon and experience money, good for a month. */
	static void welcome(State state, Member m) {
		long now = System.currentTimeMillis();
		m.coupons.add(coupon(state, 1, "50", "0", "1", "1000", 30, now));
		m.coupons.add(coupon(state, 2, "0", "1.0", "1", "5000", 30, now));
		m.coupons.add(coupon(state, 3, "888", "0", "1", "0", 0, now));
	}

	static JSONObject coupon(State state, int type, String amount, String raisedRates, String multiple, String enableAmount,
			int productDeadline, long now) {
		JSONObject c = new JSONObject(true);
		c.put("id", String.valueOf(state.nextCouponId++));
		c.put("type", type);
		c.put("amount", amount);
		c.put("raisedRates", raisedRates);
		c.put("multiple", multiple);
		c.put("enableAmount", enableAmount);
		c.put("productDeadline", productDeadline);
		c.put("maxProductDeadline", null);
		c.put("addtime", now);
		c.put("expireDate", String.valueOf(now + 30 * DAY));
		c.put("status", "0");
		return c;
	}

	private JSONObject product(String pid) {
		for (JSONObject p : b.state.catalogue.products) {
			if (p.getString("id").equals(pid)) {
				return p;
			}
		}
		throw new Backend.Fail("9999", "产品不存在");
	}

	private JSONObject detail(JSONObject p, Member m) {
		long now = System.currentTimeMillis();
		JSONObject map = new JSONObject(true);
		map.put("info", p);
		map.put("loanType", p.getInteger("loanType"));
		map.put("nowTime", now);
		long left = (p.getLongValue("expireDate") - now + DAY - 1) / DAY;
		map.put("endDateStr", Math.max(0, left) + "天");
		if (m != null) {
			map.put("balance", m.balance.toPlainString());
			map.put("hasPro", String.valueOf(m.hasPro));
			map.put("haveFifteendaysInvest", invested(m, p.getString("id")) ? "0" : "1");
			JSONArray coupons = new JSONArray();
			double min = 0;
			// The new-member screen takes the first coupon of the list as its experience money.
			boolean newUser = "1".equals(p.getString("type"));
			for (JSONObject c : m.coupons) {
				if (usable(c, p) && (!newUser || c.getIntValue("type") == 3)) {
					coupons.add(c);
					min = min == 0 ? c.getDoubleValue("enableAmount") : Math.min(min, c.getDoubleValue("enableAmount"));
				}
			}
			map.put("couponList", coupons);
			map.put("minAmount", String.valueOf(min));
		}
		return Backend.ok(map);
	}

	private JSONObject detailInfo(JSONObject p) {
		String id = p.getString("id");
		JSONObject map = new JSONObject(true);
		map.putAll(b.state.catalogue.loans.get(id));
		JSONArray records = new JSONArray();
		for (Member m : b.state.members.values()) {
			for (JSONObject inv : m.invests) {
				if (id.equals(inv.getString("pid"))) {
					JSONObject rec = new JSONObject(true);
					rec.put("mobilephone", m.phone);
					rec.put("amount", inv.getString("amount"));
					rec.put("tailAmount", inv.get("tailAmount"));
					rec.put("investTime", inv.getString("investTime"));
					records.add(rec);
				}
			}
		}
		map.put("investList", records);
		BigDecimal raised = new BigDecimal(p.getString("amount")).subtract(new BigDecimal(p.getString("surplusAmount")));
		map.put("alreadyRaiseAmount", raised.intValue());
		return Backend.ok(map);
	}

	private static boolean invested(Member m, String pid) {
		for (JSONObject inv : m.invests) {
			if (pid.equals(inv.getString("pid"))) {
				return true;
			}
		}
		return false;
	}

	/** A coupon the member may still use on this product: unused, unexpired and in its term range. */
	static boolean usable(JSONObject c, JSONObject p) {
		int deadline = p.getIntValue("deadline");
		String expire = c.getString("expireDate");
		Integer min = c.getInteger("productDeadline"), max = c.getInteger("maxProductDeadline");
		return "0".equals(c.getString("status"))
				&& (expire == null || expire.isEmpty() || Long.parseLong(expire) > System.currentTimeMillis())
				&& (min == null || deadline >= min) && (max == null || max == 0 || deadline <= max);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.replace(",", ""));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The trade password: unset 1013, locked for an hour after three wrong ones 2001, wrong 1001. */
	static void checkTpwd(Member m, String tpwd) {
		if (m.tpwd == null) {
			throw new Backend.Fail("1013", "交易密码未设置");
		}
		if (m.tpwdLockedUntil > System.currentTimeMillis()) {
			throw new Backend.Fail("2001", "连续输错三次密码，交易密码锁定一小时！请稍后再试或重置交易密码");
		}
		if (!m.tpwd.equals(tpwd)) {
			if (++m.tpwdErrors >= 3) {
				m.tpwdErrors = 0;
				m.tpwdLockedUntil = System.currentTimeMillis() + 3600 * 1000;
				throw new Backend.Fail("2001", "连续输错三次密码，交易密码锁定一小时！请稍后再试或重置交易密码");
			}
			throw new Backend.Fail("1001", "密码输入错误，请重新输入。");
		}
		m.tpwdErrors = 0;
	}

	private JSONObject invest(Backend.Request r) {
		Member m = r.member();
		JSONObject p = product(r.get("pid"));
		if (!"1".equals(m.realVerify)) {
			throw new Backend.Fail("1014", "未实名认证");
		}
		checkTpwd(m, r.get("tpwd"));
		BigDecimal surplus = new BigDecimal(p.getString("surplusAmount"));
		if (!"5".equals(p.getString("status")) || surplus.signum() <= 0) {
			throw new Backend.Fail("1002", "产品已募集完");
		}
		boolean newUser = "1".equals(p.getString("type"));
		if (newUser && m.hasPro || p.getIntValue("isRookie") == 1 && invested(m, p.getString("id"))) {
			throw new Backend.Fail("1008", "已投资过产品，不能投资新手产品");
		}
		JSONObject coupon = null;
		for (JSONObject c : m.coupons) {
			if (c.getString("id").equals(r.get("fid"))) {
				coupon = c;
			}
		}
		if (!r.get("fid").isEmpty() && (coupon == null || !usable(coupon, p))) {
			throw new Backend.Fail("1010", "不符合优惠券使用条件");
		}
		double amount = number(r.get("amount"));
		boolean experience = amount == 0 && coupon != null && coupon.getIntValue("type") == 3;
		if (!experience) {
			double least = p.getDoubleValue("leastaAmount"), step = p.getDoubleValue("increasAmount");
			boolean tail = amount == surplus.doubleValue() && amount <= least;
			if (amount > surplus.doubleValue()) {
				throw new Backend.Fail("1003", "项目可投资金额不足");
			}
			if (amount < least && !tail) {
				throw new Backend.Fail("1004", "小于起投金额");
			}
			if (!tail && step > 0 && amount % step != 0) {
				throw new Backend.Fail("1005", "非递增金额整数倍");
			}
			if (amount > p.getDoubleValue("maxAmount")) {
				throw new Backend.Fail("1006", "投资金额大于项目单笔投资限额");
			}
			if (amount > m.balance.doubleValue()) {
				throw new Backend.Fail("1007", "账户可用余额不足");
			}
			if (coupon != null && amount < coupon.getDoubleValue("enableAmount")) {
				throw new Backend.Fail("1010", "不符合优惠券使用条件");
			}
		}
		return Backend.ok(record(m, p, BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP), coupon));
	}

	/** Applies an accepted investment to the state and answers the result screen's data. */
	private JSONObject record(Member m, JSONObject p, BigDecimal amount, JSONObject coupon) {
		long now = System.currentTimeMillis();
		int days = p.getIntValue("deadline");
		int repayType = p.getIntValue("repayType");
		BigDecimal rate = new BigDecimal(p.getString("rate")).add(new BigDecimal(p.getString("activityRate")));
		int type = coupon == null ? 0 : coupon.getIntValue("type");
		BigDecimal couponAmount = coupon == null ? BigDecimal.ZERO : coupon.getBigDecimal("amount");
		BigDecimal principal = type == 5 ? amount.add(couponAmount) : amount;
		BigDecimal extraRate = type == 2 ? coupon.getBigDecimal("raisedRates") : BigDecimal.ZERO;
		BigDecimal interest = interest(principal, rate.add(extraRate), days, repayType);
		if (type == 4) {
			interest = interest.add(interest(amount, rate, days, repayType).multiply(coupon.getBigDecimal("multiple").subtract(BigDecimal.ONE)));
		}
		if (type == 3) {
			interest = interest.add(interest(couponAmount, rate, days, 1));
		}
		interest = interest.setScale(2, RoundingMode.HALF_UP);

		BigDecimal surplus = new BigDecimal(p.getString("surplusAmount")).subtract(amount);
		BigDecimal total = new BigDecimal(p.getString("amount"));
		p.put("surplusAmount", surplus.setScale(2, RoundingMode.HALF_UP).toPlainString());
		p.put("pert", String.format(java.util.Locale.ROOT, "%.2f", total.subtract(surplus).doubleValue() * 100 / total.doubleValue()));
		if (surplus.signum() <= 0) {
			p.put("status", "6");
		}
		if (amount.signum() > 0) {
			m.record("投资", amount.negate());
		}
		m.wprincipal = m.wprincipal.add(principal);
		for (JSONObject level : b.state.catalogue.vipLevels) {
			if (m.wprincipal.compareTo(level.getBigDecimal("minPrincipal")) >= 0) {
				m.level = level.getIntValue("level");
			}
		}
		m.winterest = m.winterest.add(interest);
		m.hasPro = true;
		int points = amount.intValue() / 100;
		PointsApi.add(m, points, "1", "投资", 1, "投资" + p.getString("fullName"));
		if (coupon != null) {
			coupon.put("status", "1");
		}

		long interestDay = now - now % DAY + DAY;
		long expireDate = interestDay + days * DAY;
		JSONObject inv = new JSONObject(true);
		inv.put("id", String.valueOf(b.state.nextInvestId++));
		inv.put("pid", p.getString("id"));
		inv.put("fullName", p.getString("fullName"));
		inv.put("amount", amount.toPlainString());
		inv.put("rate", p.getString("rate"));
		inv.put("activityRate", p.getString("activityRate"));
		inv.put("deadline", String.valueOf(days));
		inv.put("repayType", String.valueOf(repayType));
		inv.put("repayTypeName", p.getString("repayTypeName"));
		inv.put("status", "0");
		inv.put("fid", coupon == null ? "" : coupon.getString("id"));
		inv.put("interest", interest.toPlainString());
		inv.put("investTime", String.valueOf(now));
		inv.put("interestDay", String.valueOf(interestDay));
		inv.put("expireDate", String.valueOf(expireDate));
		inv.put("plan", plan(principal, interest, days, repayType, interestDay));
		m.invests.add(inv);

		JSONArray favourable = new JSONArray();
		if (coupon != null) {
			favourable.add(favour(String.valueOf(type), type == 2 ? coupon.getString("raisedRates")
					: type == 4 ? coupon.getString("multiple") : couponAmount.setScale(2).toPlainString()));
		}
		if (points > 0) {
			favourable.add(favour("6", points + ".00"));
		}
		JSONObject map = new JSONObject(true);
		map.put("favourableList", favourable);
		map.put("totalFavourable", favourable.size());
		map.put("pointsAmount", points);
		map.put("investTime", now);
		map.put("interestDay", interestDay);
		map.put("expireDate", expireDate);
		map.put("expectedDate", expireDate + DAY);
		map.put("pert", p.getString("pert"));
		map.put("repayTypeName", p.getString("repayTypeName"));
		map.put("investInterest", interest.toPlainString());
		map.put("favourableType", coupon == null ? "" : String.valueOf(type));
		map.put("favourableAmount", couponAmount.toPlainString());
		map.put("favourableCount", String.valueOf(coupon == null ? 0 : 1));
		return map;
	}

	private static JSONObject favour(String type, String value) {
		JSONObject f = new JSONObject(true);
		f.put("type", type);
		f.put("value", value);
		return f;
	}

	/** The app's income rules: simple interest on 360 days, or equal instalments by 30-day periods. */
	static BigDecimal interest(BigDecimal amount, BigDecimal rate, int days, int repayType) {
		if (repayType != 3) {
			return amount.multiply(rate).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(36000), 2, RoundingMode.HALF_UP);
		}
		int n = (days + 29) / 30;
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < n; i++) {
			int d = i == n - 1 ? days - i * 30 : 30;
			BigDecimal left = BigDecimal.valueOf(n - i).divide(BigDecimal.valueOf(n), 10, RoundingMode.HALF_UP).multiply(amount).setScale(2, RoundingMode.HALF_UP);
			sum = sum.add(left.multiply(rate.divide(BigDecimal.valueOf(360), 10, RoundingMode.CEILING)).multiply(BigDecimal.valueOf(d))
					.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
		}
		return sum;
	}

	/** Repayment plan: one payment at the end (1), interest every 30 days and principal last (2), or equal principal parts (3). */
	private static JSONArray plan(BigDecimal principal, BigDecimal interest, int days, int repayType, long interestDay) {
		int n = repayType == 1 ? 1 : (days + 29) / 30;
		JSONArray plan = new JSONArray();
		BigDecimal paidP = BigDecimal.ZERO, paidI = BigDecimal.ZERO;
		for (int i = 1; i <= n; i++) {
			boolean last = i == n;
			BigDecimal part = last ? principal.subtract(paidP)
					: repayType == 3 ? principal.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN) : BigDecimal.ZERO;
			BigDecimal partI = last ? interest.subtract(paidI) : interest.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
			paidP = paidP.add(part);
			paidI = paidI.add(partI);
			JSONObject row = new JSONObject(true);
			row.put("time", String.valueOf(interestDay + (last ? days : i * 30) * DAY));
			row.put("amount", part.toPlainString());
			row.put("interest", partI.toPlainString());
			row.put("status", "0");
			plan.add(row);
		}
		return plan;
	}
}
