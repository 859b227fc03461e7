// Backend stand-in part: my investments with their repayment plans, and my coupons.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * Backend stand-in part: the member's investments (by the product's state), their repayment plans,
 * and the member's coupons by status (0 unused, 1 used, 2 expired) and type.
 */
class MyInvestApi {
	private final Backend b;

	MyInvestApi(Backend backend) {
		b = backend;
		b.on("/investCenter/productList.do", r -> {
			Member m = r.member();
			JSONArray list = new JSONArray();
			for (int i = m.invests.size() - 1; i >= 0; i--) {
				JSONObject inv = m.invests.get(i);
				JSONObject p = product(inv.getString("pid"));
				String state = p.getString("status");
				int flag = "5".equals(state) ? 1 : "9".equals(state) ? 3 : 2;
				if (String.valueOf(flag).equals(r.get("status"))) {
					list.add(row(inv, p, m));
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("list", list);
			return Backend.ok(map);
		});
		b.on("/investCenter/repayPlan.do", r -> {
			Member m = r.member();
			for (JSONObject inv : m.invests) {
				if (inv.getString("id").equals(r.get("id"))) {
					JSONObject map = new JSONObject(true);
					map.putAll(sums(inv));
					map.put("list", inv.getJSONArray("plan"));
					// repaid (3), partly received (2) or still to come (1)
					map.put("status", "9".equals(product(inv.getString("pid")).getString("status")) ? "3"
							: map.getBigDecimal("receivedPrincipal").add(map.getBigDecimal("receivedInterest")).signum() > 0 ? "2" : "1");
					map.put("shouldTime", inv.getString("expireDate"));
					map.put("factTime", inv.getString("expireDate"));
					return Backend.ok(map);
				}
			}
			throw new Backend.Fail("9999", "投资记录不存在");
		});
		b.on("/activity/index.do", r -> {
			Member m = r.member();
			long now = System.currentTimeMillis();
			JSONArray list = new JSONArray();
			for (JSONObject c : m.coupons) {
				if ("0".equals(c.getString("status")) && Long.parseLong(c.getString("expireDate")) < now) {
					c.put("status", "2");
				}
				if (c.getString("status").equals(r.get("status")) && (r.get("type").isEmpty() || c.getString("type").equals(r.get("type")))) {
					list.add(c);
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("list", list);
			return Backend.ok(map);
		});
	}

	private JSONObject product(String pid) {
		for (JSONObject p : b.state.catalogue.products) {
			if (p.getString("id").equals(pid)) {
				return p;
			}
		}
		throw new Backend.Fail("9999", "产品不存在");
	}

	/** The plan's principal and interest, still to come (status "0") and received. */
	private static JSONObject sums(JSONObject inv) {
		BigDecimal cp = BigDecimal.ZERO, ci = BigDecimal.ZERO, rp = BigDecimal.ZERO, ri = BigDecimal.ZERO;
		for (Object o : inv.getJSONArray("plan")) {
			JSONObject row = (JSONObject) o;
			boolean received = "1".equals(row.getString("status"));
			BigDecimal p = row.getBigDecimal("amount"), i = row.getBigDecimal("interest");
			cp = received ? cp : cp.add(p);
			ci = received ? ci : ci.add(i);
			rp = received ? rp.add(p) : rp;
			ri = received ? ri.add(i) : ri;
		}
		JSONObject s = new JSONObject(true);
		s.put("collectPrincipal", cp);
		s.put("collectInterest", ci);
		s.put("receivedPrincipal", rp);
		s.put("receivedInterest", ri);
		return s;
	}

	private static JSONObject row(JSONObject inv, JSONObject p, Member m) {
		JSONObject row = new JSONObject(true);
		row.putAll(inv);
		row.remove("plan");
		row.putAll(sums(inv));
		row.put("type", p.getIntValue("type"));
		row.put("couponAmount", "0");
		for (JSONObject c : m.coupons) {
			if (c.getString("id").equals(inv.getString("fid"))) {
				row.put("couponAmount", c.getString("amount"));
			}
		}
		row.put("factInterest", inv.getString("interest"));
		row.put("pert", p.getString("pert"));
		row.put("repayPert", "0");
		return row;
	}
}
