// Backend stand-in part: the prize wheel and the prize records.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Backend stand-in part: the prize wheel. A draw costs 50 points, needs 100 yuan invested in all
 * and is allowed 3 times a day; the prize is drawn by the catalogue's chances (per mille), credited
 * or shipped at once and kept in the member's prizes.
 */
class LotteryApi {
	static final String WHEEL = "幸运大转盘";
	static final int COST = 50;
	static final int DRAWS_A_DAY = 3;
	static final BigDecimal MIN_INVESTED = new BigDecimal(100);
	private final SecureRandom random = new SecureRandom();
	private final Backend b;

	LotteryApi(Backend backend) {
		b = backend;
		b.on("/luckDraw/detial.do", r -> {
			Member m = r.member();
			JSONArray winners = new JSONArray();
			for (Member other : b.state.members.values()) {
				for (JSONObject prize : other.prizes) {
					if (WHEEL.equals(prize.getString("activityName")) && !"1".equals(prize.getString("status"))) {
						JSONObject notice = new JSONObject(true);
						notice.put("mobilePhone", other.phone);
						notice.put("name", prize.getString("name"));
						winners.add(notice);
					}
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("luckDrawList", b.state.catalogue.prizes);
			map.put("RemainPoints", m.points);
			map.put("remainCount", DRAWS_A_DAY - drawsToday(m));
			map.put("recordList", winners);
			return Backend.ok(map);
		});
		b.on("/luckDraw/getLuckDraw.do", r -> {
			Member m = r.member();
			BigDecimal invested = BigDecimal.ZERO;
			for (JSONObject inv : m.invests) {
				invested = invested.add(inv.getBigDecimal("amount"));
			}
			if (invested.compareTo(MIN_INVESTED) < 0) {
				return refusal("3003", MIN_INVESTED.subtract(invested).toPlainString());
			}
			if (m.points < COST) {
				return refusal("3001", String.valueOf(COST - m.points));
			}
			if (drawsToday(m) >= DRAWS_A_DAY) {
				return refusal("3002", "今日抽奖次数已用完");
			}
			PointsApi.add(m, -COST, "6", "抽奖", 7, "幸运大转盘抽奖");
			int roll = random.nextInt(1000);
			JSONObject won = b.state.catalogue.prizes.get(b.state.catalogue.prizes.size() - 1);
			for (JSONObject prize : b.state.catalogue.prizes) {
				roll -= prize.getIntValue("chance");
				if (roll < 0) {
					won = prize;
					break;
				}
			}
			String kind = won.getString("prizeType");
			if ("5".equals(kind)) {
				PointsApi.add(m, won.getIntValue("amount"), "6", "抽奖", 8, "抽中" + won.getString("name"));
			}
			if ("1".equals(kind)) { // a red packet usable on investments of 100 times its amount
				m.coupons.add(InvestApi.coupon(b.state, 1, won.getString("amount"), "0", "1", String.valueOf(won.getIntValue("amount") * 100),
						30, System.currentTimeMillis()));
			}
			prize(m, kind, won.getString("name"), WHEEL, kind == null ? "1" : "3");
			JSONObject map = new JSONObject(true);
			map.put("type", won.getIntValue("type"));
			map.put("pic", "");
			return Backend.ok(map);
		});
		b.on("/luckDraw/record.do", r -> {
			Member m = r.member();
			JSONArray rows = new JSONArray();
			for (int i = m.prizes.size() - 1; i >= 0; i--) {
				if (!"1".equals(m.prizes.get(i).getString("status"))) {
					rows.add(m.prizes.get(i));
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("page", Backend.page(rows, r));
			return Backend.ok(map);
		});
	}

	/** Keeps a prize record (see Member.prizes) of the member. */
	static void prize(Member m, String type, String name, String activityName, String status) {
		JSONObject record = new JSONObject(true);
		record.put("id", String.valueOf(m.prizes.size() + 1));
		record.put("type", type);
		record.put("name", name);
		record.put("activityName", activityName);
		record.put("addTime", String.valueOf(System.currentTimeMillis()));
		record.put("status", status);
		m.prizes.add(record);
	}

	private static int drawsToday(Member m) {
		LocalDate today = LocalDate.now();
		int n = 0;
		for (JSONObject prize : m.prizes) {
			if (WHEEL.equals(prize.getString("activityName"))
					&& Instant.ofEpochMilli(prize.getLongValue("addTime")).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
				n++;
			}
		}
		return n;
	}

	/** A refusal whose top-level msg the app reads (the shortfall, for 3001 and 3003). */
	private static JSONObject refusal(String code, String msg) {
		JSONObject answer = Backend.fail(code, msg);
		answer.put("msg", msg);
		return answer;
	}
}
