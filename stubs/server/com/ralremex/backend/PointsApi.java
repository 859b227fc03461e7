// Backend stand-in part: points, sign-in, the points shop, tasks and a prize's delivery trace.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.List;

/**
 * Backend stand-in part: points. One balance and ledger per member (every change goes through
 * add), a daily sign-in (5 points, one more for each day of the streak up to 10), the points
 * shop (stock, per-member limits; coupons go to the vault, things are shipped and a VIP trial
 * runs at once), tasks whose points are claimed once, and past activities.
 */
class PointsApi {
	static final ZoneId ZONE = ZoneId.systemDefault();
	/** Task types, names and points: 1 daily sign-in, 2 real-name, 3 trade password, 4 first recharge, 5 follow, 6 first invest, 8 seven-day streak. */
	static final String[][] TASKS = {{"1", "每日签到", "5"}, {"2", "实名认证", "50"}, {"3", "设置交易密码", "30"},
			{"4", "首次充值", "30"}, {"5", "关注微信公众号", "20"}, {"6", "首次投资", "50"}, {"8", "连续签到7天", "30"}};
	private final Backend b;
	private final JSONArray history = new JSONArray();

	PointsApi(Backend backend) {
		b = backend;
		String[] titles = {"新春理财节", "五一加息周", "周年庆感恩回馈"};
		for (int i = 0; i < titles.length; i++) {
			JSONObject h = new JSONObject(true);
			h.put("id", String.valueOf(401 + i));
			h.put("title", titles[i]);
			h.put("location", "https://wap.lender.example/activity?code=4");
			h.put("isChain", "0");
			history.add(h);
		}
		b.on("/points/getMemberPoints.do", r -> {
			JSONObject map = new JSONObject(true);
			if (!r.get("uid").isEmpty()) {
				JSONObject member = new JSONObject(true);
				member.put("memberPoints", r.member().points);
				map.put("drPointsMember", member);
			}
			return Backend.ok(map);
		});
		b.on("/points/goSignData.do", r -> {
			Member m = r.member();
			int today = "2".equals(r.get("doSign")) && !signedToday(m) ? sign(m) : signPoints(m, LocalDate.now(ZONE));
			JSONObject map = new JSONObject(true);
			map.put("success", signedToday(m));
			map.put("continuityCount", String.valueOf(streak(m)));
			map.put("totalPionts", signPoints(m, null));
			map.put("piontsAmout", today);
			map.put("totalSignDays", String.valueOf(m.signDays.size()));
			map.put("msg", "签到成功，获得<font color='#F7733C'>" + today + "</font>积分");
			map.put("msg2", signedToday(m) ? "今日已签到，明天签到可得" + pointsFor(streak(m) + 1) + "积分" : "今日还未签到");
			return Backend.ok(map);
		});
		b.on("/points/getPointsRewordForCl.do", r -> {
			Member m = r.member();
			JSONArray record = new JSONArray();
			for (JSONObject e : m.ledger) {
				String ym = DateTimeFormatter.ofPattern("yyyy-MM").format(day(e.getLongValue("addtime")));
				if (e.getIntValue("recordtype") == 2 && ym.equals(r.get("ym"))) {
					JSONObject c = new JSONObject(true);
					c.put("addTime", e.getLongValue("addtime"));
					c.put("pointsAmount", String.valueOf(e.getIntValue("pointsamount")));
					record.add(c);
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("record", record);
			return Backend.ok(map);
		});
		b.on("/pointsSign/getSignRecordByUid.do", r -> {
			JSONObject map = new JSONObject(true);
			map.put("isSign", signedToday(r.member()) ? "0" : "1");
			return Backend.ok(map);
		});
		b.on("/pointsSign/userPointsSign.do", r -> {
			Member m = r.member();
			if (signedToday(m)) {
				throw new Backend.Fail("1001", "今日已签到");
			}
			JSONObject map = new JSONObject(true);
			map.put("signPoint", sign(m));
			return Backend.ok(map);
		});
		b.on("/pointsSign/getPointsSignDate.do", r -> {
			Member m = r.member();
			LocalDate first = LocalDate.now(ZONE).withDayOfMonth(1).minusMonths(1);
			JSONArray list = new JSONArray();
			for (LocalDate d = first; d.isBefore(first.plusMonths(3)); d = d.plusDays(1)) {
				JSONObject day = new JSONObject(true);
				day.put("dateSign", d.toString());
				day.put("isSign", m.signDays.contains(d) ? "1" : "0");
				day.put("point", m.signDays.contains(d) ? String.valueOf(signPoints(m, d)) : "");
				list.add(day);
			}
			JSONObject map = new JSONObject(true);
			map.put("todayGetPoints", signPoints(m, LocalDate.now(ZONE)));
			map.put("list", list);
			return Backend.ok(map);
		});
		b.on("/points/myPoints.do", r -> {
			Member m = r.member();
			JSONArray rows = new JSONArray();
			for (int i = m.ledger.size() - 1; i >= 0; i--) {
				JSONObject e = m.ledger.get(i);
				if (r.get("updType").isEmpty() || r.get("updType").equals(e.getString("updType"))) {
					JSONObject row = new JSONObject(true);
					row.put("addTime", String.valueOf(e.getLongValue("addtime")));
					row.put("remark", e.getString("remark"));
					row.put("updPointsShow", (e.getIntValue("status") == 1 ? "-" : "+") + e.getIntValue("pointsamount"));
					row.put("updTypeName", e.getString("updTypeName"));
					rows.add(row);
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("points", m.points);
			map.put("page", Backend.page(rows, r));
			return Backend.ok(map);
		});
		b.on("/points/pointList.do", r -> {
			Member m = r.member();
			List<String> types = Arrays.asList(r.get("recordtype").split(","));
			JSONArray rows = new JSONArray();
			for (int i = m.ledger.size() - 1; i >= 0; i--) {
				JSONObject e = m.ledger.get(i);
				if (r.get("recordtype").isEmpty() || types.contains(e.getString("recordtype"))) {
					rows.add(e);
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("page", Backend.page(rows, r));
			return Backend.ok(map);
		});
		b.on("/pointsGoods/getPointsGoodsList.do", r -> {
			JSONObject map = new JSONObject(true);
			map.put("page", Backend.page(b.state.catalogue.goods, r));
			return Backend.ok(map);
		});
		b.on("/pointsGoods/getPointsGoodDetail.do", r -> {
			JSONObject goods = goods(r.get("goodsId"));
			JSONObject map = new JSONObject(true);
			map.put("drPointsExchangeGoods", goods);
			Integer limit = goods.getInteger("limitNum");
			if ("0".equals(goods.getString("exchangeSurplusQuantity"))) {
				map.put("btnMsg", "已抢光");
			} else if (limit != null && r.member().exchanged.getOrDefault(goods.getString("id"), 0) >= limit) {
				map.put("btnMsg", "已达兑换上限");
			}
			return Backend.ok(map);
		});
		b.on("/pointsGoods/exchangePointsGoods.do", r -> {
			Member m = r.member();
			JSONObject goods = goods(r.get("goodsId"));
			int quantity = Integer.parseInt(r.get("quantity"));
			int cost = goods.getIntValue("exchangePoint") * quantity;
			int stock = goods.getIntValue("exchangeSurplusQuantity");
			int done = m.exchanged.getOrDefault(goods.getString("id"), 0);
			Integer limit = goods.getInteger("limitNum");
			if (quantity < 1 || stock < quantity) {
				throw new Backend.Fail("1001", "库存不足");
			}
			if (limit != null && done + quantity > limit) {
				throw new Backend.Fail("1002", "每人限兑" + limit + "件");
			}
			if (m.points < cost) {
				throw new Backend.Fail("1003", "积分不足");
			}
			goods.put("exchangeSurplusQuantity", String.valueOf(stock - quantity));
			m.exchanged.put(goods.getString("id"), done + quantity);
			add(m, -cost, "2", "兑换", 3, "兑换" + goods.getString("exchangeGoodsName") + "×" + quantity);
			for (int i = 0; i < quantity; i++) {
				String type = goods.getString("exchangeGoodsType");
				if ("1".equals(type) || "2".equals(type)) {
					JSONObject c = InvestApi.coupon(b.state, Integer.parseInt(type), "1".equals(type) ? "10" : "0",
							"2".equals(type) ? "1.0" : "0", "1", goods.getString("enableAmount"), goods.getIntValue("productDeadline"),
							System.currentTimeMillis());
					c.put("maxProductDeadline", goods.get("maxProductDeadline"));
					m.coupons.add(c);
				} else {
					if ("7".equals(type)) {
						for (JSONObject level : b.state.catalogue.vipLevels) {
							if (level.getString("levelName").equals(goods.getString("trialLevelName"))) {
								m.trialLevel = level.getIntValue("level");
							}
						}
						// to the end of its last day, today counting as the first (as the exchange screen shows it)
						LocalDate after = LocalDate.now(ZONE).plusDays(goods.getIntValue("trialDays"));
						m.trialUntil = after.atStartOfDay(ZONE).toInstant().toEpochMilli() - 1;
					}
					LotteryApi.prize(m, "7".equals(type) ? "6" : "7", goods.getString("exchangeGoodsName"), "积分商城", "3");
				}
			}
			return Backend.ok(new JSONObject());
		});
		b.on("/points/myTasks.do", r -> {
			Member m = r.member();
			JSONArray rows = new JSONArray();
			for (String[] t : TASKS) {
				JSONObject row = new JSONObject(true);
				row.put("taskType", t[0]);
				row.put("taskName", t[1]);
				row.put("taskPointShow", "+" + t[2] + "积分");
				row.put("taskStatus", taskStatus(m, t[0]));
				row.put("remark", "完成" + t[1] + "可得" + t[2] + "积分");
				rows.add(row);
			}
			JSONObject map = new JSONObject(true);
			map.put("points", m.points);
			map.put("isSign", signedToday(m) ? 0 : 1);
			map.put("signDays", streak(m));
			map.put("page", Backend.page(rows, r));
			return Backend.ok(map);
		});
		b.on("/points/getPointsPrize.do", r -> {
			Member m = r.member();
			for (String[] t : TASKS) {
				if (t[0].equals(r.get("taskType"))) {
					if (!"1".equals(taskStatus(m, t[0]))) {
						throw new Backend.Fail("1001", "任务未完成或奖励已领取");
					}
					m.tasksClaimed.put(t[0], period(t[0]));
					add(m, Integer.parseInt(t[2]), "5", "任务", 4, t[1] + "奖励");
					JSONObject answer = Backend.ok(new JSONObject());
					answer.put("msg", "领取成功，获得" + t[2] + "积分");
					return answer;
				}
			}
			throw new Backend.Fail("1002", "任务不存在");
		});
		b.on("/index/discoverBanner.do", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject banner : b.state.catalogue.banners) {
				if ("discover".equals(banner.getString("place"))) {
					list.add(banner);
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("bannerList", list);
			return Backend.ok(map);
		});
		b.on("/system/historyActivityBanner.do", r -> {
			JSONObject map = new JSONObject(true);
			map.put("page", Backend.page(history, r));
			return Backend.ok(map);
		});
		b.on("/luckDraw/expressTraces.do", r -> {
			for (JSONObject prize : r.member().prizes) {
				if (prize.getString("id").equals(r.get("recordId"))) {
					JSONObject step = new JSONObject(true);
					step.put("acceptTime", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
							.format(Instant.ofEpochMilli(prize.getLongValue("addTime")).atZone(ZONE)));
					step.put("acceptStation", "您的奖品" + prize.getString("name") + "已发出");
					JSONArray list = new JSONArray();
					list.add(step);
					JSONObject map = new JSONObject(true);
					map.put("list", list);
					return Backend.ok(map);
				}
			}
			throw new Backend.Fail("1001", "记录不存在");
		});
	}

	/** Changes the member's points and writes the ledger row (updType for 我的积分's filter, recordtype for the detail tabs). */
	static void add(Member m, int points, String updType, String updTypeName, int recordtype, String remark) {
		if (points == 0) {
			return;
		}
		m.points += points;
		JSONObject e = new JSONObject(true);
		e.put("addtime", System.currentTimeMillis());
		e.put("pointsamount", Math.abs(points));
		e.put("recordtype", recordtype);
		e.put("status", points < 0 ? 1 : 0);
		e.put("remark", remark);
		e.put("updType", updType);
		e.put("updTypeName", updTypeName);
		m.ledger.add(e);
	}

	private static LocalDate day(long millis) {
		return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate();
	}

	private static boolean signedToday(Member m) {
		return m.signDays.contains(LocalDate.now(ZONE));
	}

	/** Days signed in a row up to today (or up to yesterday, when today is not signed yet). */
	private static int streak(Member m) {
		LocalDate d = LocalDate.now(ZONE);
		if (!m.signDays.contains(d)) {
			d = d.minusDays(1);
		}
		int n = 0;
		for (; m.signDays.contains(d); d = d.minusDays(1)) {
			n++;
		}
		return n;
	}

	private static int pointsFor(int streakDay) {
		return Math.min(10, 4 + streakDay);
	}

	private static int sign(Member m) {
		m.signDays.add(LocalDate.now(ZONE));
		int points = pointsFor(streak(m));
		add(m, points, "3", "签到", 2, "每日签到");
		return points;
	}

	/** The points of the member's sign-ins on day d, or of all his sign-ins when d is null. */
	private static int signPoints(Member m, LocalDate d) {
		int points = 0;
		for (JSONObject e : m.ledger) {
			if (e.getIntValue("recordtype") == 2 && (d == null || day(e.getLongValue("addtime")).equals(d))) {
				points += e.getIntValue("pointsamount");
			}
		}
		return points;
	}

	/** The period a task's points belong to: today for the sign-in, this week for the streak, else once. */
	private static String period(String type) {
		LocalDate today = LocalDate.now(ZONE);
		return "1".equals(type) ? today.toString()
				: "8".equals(type) ? today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString() : "once";
	}

	/** "1" points to claim, "2" still to do, "3" claimed. */
	private static String taskStatus(Member m, String type) {
		if (period(type).equals(m.tasksClaimed.get(type))) {
			return "3";
		}
		boolean done;
		switch (type) {
		case "1": done = signedToday(m); break;
		case "2": done = "1".equals(m.realVerify); break;
		case "3": done = m.tpwd != null; break;
		case "4": done = m.balance.signum() > 0 || !m.invests.isEmpty(); break;
		case "6": done = !m.invests.isEmpty(); break;
		case "8": done = streak(m) >= 7; break;
		default: done = false;
		}
		return done ? "1" : "2";
	}

	private JSONObject goods(String id) {
		for (JSONObject g : b.state.catalogue.goods) {
			if (g.getString("id").equals(id)) {
				return g;
			}
		}
		throw new Backend.Fail("1004", "商品不存在");
	}
}
