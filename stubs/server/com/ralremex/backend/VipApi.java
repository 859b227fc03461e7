// Backend stand-in part: the VIP centre and its coupon package.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Backend stand-in part: the VIP centre (levels, privileges) and the level's coupon package
 * (privilege 5), whose coupons a member claims up to each kind's limit. A VIP trial from the shop
 * shows and gives its level while it runs.
 */
class VipApi {
	static final long DAY = 24L * 3600 * 1000;
	/** Privileges 1..8, in the VIP centre's tile order (the level flags of Catalogue.vipLevels). */
	static final String[] NAMES = {"生日礼包", "节日惊喜", "活动预告", "会员日加息", "投资礼包", "积分加速", "VIP专享标", "专属顾问"};
	static final String[] CONTENTS = {"生日当月赠送生日红包", "重要节日赠送专属礼品", "优先获得平台活动预告", "每月会员日投资享额外加息",
			"按等级领取投资红包、加息券、现金券和体验金", "签到、投资获得的积分加倍", "可投资VIP专享产品", "一对一专属理财顾问服务"};
	/** Coupon kinds of the package: list key, limit key, coupon type. */
	static final String[][] KINDS = {{"redPacketList", "limitRedPacketNum", "1"}, {"raiseRateList", "limitRaiseRateNum", "2"},
			{"cashList", "limitCashNum", "5"}, {"experienceGoldList", "limitExperienceGoldNum", "3"}};
	private final Backend b;

	VipApi(Backend backend) {
		b = backend;
		b.on("/memberCenter/home.do", r -> {
			Member m = r.member();
			boolean trial = m.levelNow() > m.level;
			JSONArray ships = new JSONArray();
			for (JSONObject level : b.state.catalogue.vipLevels) {
				JSONObject s = new JSONObject(true);
				s.putAll(level);
				boolean mine = level.getIntValue("level") == m.levelNow();
				s.put("isShow", mine ? "1" : "0");
				s.put("isTrial", mine && trial ? "1" : "0");
				s.put("mobilePhone", m.phone.substring(0, 3) + "****" + m.phone.substring(7));
				s.put("collectAmt", m.wprincipal.toPlainString());
				s.put("expireDate", mine && trial ? String.valueOf(m.trialUntil)
						: mine && m.level > 0 ? String.valueOf(m.regDate + 365 * DAY) : null);
				ships.add(s);
			}
			JSONObject map = new JSONObject(true);
			map.put("memberShips", ships);
			return Backend.ok(map);
		});
		b.on("/memberCenter/privilegeDetail.do", r -> {
			int type = Integer.parseInt(r.get("privilegeType"));
			JSONObject privilege = new JSONObject(true);
			privilege.put("name", NAMES[type - 1]);
			privilege.put("content", CONTENTS[type - 1]);
			String flag = new String[] {"isBrithdayPackage", "isHolidaySurprise", "isActivityPredict", "isRaiseRates",
					"isInvestPackage", "isPointSpeed", "isProductVip", "isHavingAdviser"}[type - 1];
			StringBuilder levels = new StringBuilder();
			for (JSONObject level : b.state.catalogue.vipLevels) {
				if ("1".equals(level.getString(flag))) {
					levels.append(levels.length() == 0 ? "" : "、").append(level.getString("levelName"));
				}
			}
			privilege.put("levels", levels.length() == 0 ? "暂无等级享有" : levels + "享有");
			if (type == 5) {
				privilege.put("coupons", coupons(level(r.get("levelId"))));
			}
			JSONObject map = new JSONObject(true);
			map.put("privilege", privilege);
			return Backend.ok(map);
		});
		b.on("/memberCenter/getCoupon.do", r -> {
			Member m = r.member();
			JSONObject level = level(r.get("levelId"));
			if (m.levelNow() < level.getIntValue("level")) {
				throw new Backend.Fail("1002", "您的会员等级不足，暂不能领取");
			}
			JSONObject coupons = coupons(level);
			for (String[] kind : KINDS) {
				for (Object o : coupons.getJSONArray(kind[0])) {
					JSONObject t = (JSONObject) o;
					if (!t.getString("ID").equals(r.get("couponId"))) {
						continue;
					}
					int claimed = 0;
					for (JSONObject c : m.coupons) {
						if (level.getString("levelId").equals(c.getString("levelId")) && kind[2].equals(c.getString("type"))) {
							claimed++;
						}
					}
					if (claimed >= coupons.getIntValue(kind[1])) {
						throw new Backend.Fail("1001", "该类优惠券最多领取" + coupons.getIntValue(kind[1]) + "张，您已领完");
					}
					JSONObject c = InvestApi.coupon(b.state, Integer.parseInt(kind[2]), t.getString("amount"),
							t.getString("raisedRates"), "1", t.getString("enableAmount"), t.getIntValue("productDeadline"),
							System.currentTimeMillis());
					c.put("maxProductDeadline", t.get("maxProductDeadline"));
					c.put("levelId", level.getString("levelId"));
					m.coupons.add(c);
					JSONObject answer = Backend.ok(new JSONObject());
					answer.put("msg", "领取成功");
					return answer;
				}
			}
			throw new Backend.Fail("1003", "优惠券不存在");
		});
	}

	private JSONObject level(String levelId) {
		for (JSONObject level : b.state.catalogue.vipLevels) {
			if (level.getString("levelId").equals(levelId)) {
				return level;
			}
		}
		throw new Backend.Fail("1003", "会员等级不存在");
	}

	/** The level's package: higher levels get more and larger coupons, and more of each to claim. */
	private static JSONObject coupons(JSONObject level) {
		int l = level.getIntValue("level");
		long now = System.currentTimeMillis();
		JSONObject coupons = new JSONObject(true);
		for (String[] kind : KINDS) {
			JSONArray list = new JSONArray();
			for (int n = 1; n <= 3; n++) {
				JSONObject t = new JSONObject(true);
				t.put("ID", level.getString("levelId") + "-" + kind[2] + "-" + n);
				t.put("type", kind[2]);
				t.put("amount", "3".equals(kind[2]) ? 1000 * (l + 1) : 10 * n * (l + 1));
				t.put("raisedRates", "2".equals(kind[2]) ? 0.5 * n : 0);
				t.put("enableAmount", "3".equals(kind[2]) ? 0 : 1000 * n);
				t.put("productDeadline", 30 * n);
				t.put("maxProductDeadline", 30 * n + 60);
				t.put("addTime", String.valueOf(now));
				t.put("expireDate", String.valueOf(now + 30 * DAY));
				list.add(t);
			}
			coupons.put(kind[0], list);
		}
		coupons.put("limitRedPacketNum", 1 + l / 2);
		coupons.put("limitRaiseRateNum", l >= 1 ? 1 : 0);
		coupons.put("limitCashNum", l >= 3 ? 1 : 0);
		coupons.put("limitExperienceGoldNum", 1);
		return coupons;
	}
}
