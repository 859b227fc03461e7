// Backend stand-in part: invitations and the referrer's reward.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in part: invitations. A member registered with a referrer is that referrer's
 * friend; the referrer's reward is 0.5% of what the friend has invested.
 */
class InviteApi {
	static final BigDecimal REWARD_RATE = new BigDecimal("0.005");
	private final Backend b;

	InviteApi(Backend backend) {
		b = backend;
		b.on("/activity/inviteRules.do", r -> {
			JSONArray images = new JSONArray();
			for (JSONObject banner : b.state.catalogue.banners) {
				if ("invite".equals(banner.getString("place"))) {
					JSONObject image = new JSONObject(true);
					image.put("id", banner.getString("id"));
					image.put("imageUrl", banner.getString("imgUrl"));
					images.add(image);
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("images", images);
			map.put("rule", "好友通过您的邀请链接注册并投资，您可获得好友投资金额0.5%的现金奖励。");
			return Backend.ok(map);
		});
		b.on("/activity/myFriendsNew.do", r -> {
			JSONArray list = new JSONArray();
			for (Member f : friends(r.member())) {
				JSONObject row = new JSONObject(true);
				row.put("mobilePhone", f.phone);
				row.put("regdate", String.valueOf(f.regDate));
				row.put("isInvest", f.invests.isEmpty() ? "未投资" : "已投资");
				list.add(row);
			}
			return list(list);
		});
		b.on("/activity/myRecommendMoney.do", r -> {
			JSONArray list = new JSONArray();
			for (Member f : friends(r.member())) {
				JSONObject row = new JSONObject(true);
				row.put("mobilePhone", f.phone);
				row.put("level", b.state.catalogue.vipLevels.get(f.level).getString("levelName"));
				row.put("referrerRewardTotal", reward(f).toPlainString());
				list.add(row);
			}
			return list(list);
		});
		b.on("/activity/myRecommend.do", r -> {
			JSONArray list = new JSONArray();
			BigDecimal rewards = BigDecimal.ZERO;
			int invested = 0;
			for (Member f : friends(r.member())) {
				JSONObject row = new JSONObject(true);
				row.put("mobilePhone", f.phone);
				row.put("investStatus", f.invests.isEmpty() ? "0" : "1");
				row.put("referrerReward", f.invests.isEmpty() ? null : reward(f).toPlainString());
				row.put("investTime", f.invests.isEmpty() ? null : f.invests.get(0).getString("investTime"));
				list.add(row);
				rewards = rewards.add(reward(f));
				invested += f.invests.isEmpty() ? 0 : 1;
			}
			JSONObject answer = list(list);
			JSONObject map = answer.getJSONObject("map");
			map.put("total", String.valueOf(list.size()));
			map.put("rewards", rewards.toPlainString());
			map.put("investTotal", String.valueOf(invested));
			return answer;
		});
	}

	private List<Member> friends(Member m) {
		List<Member> friends = new ArrayList<>();
		for (Member f : b.state.members.values()) {
			if (f.referrer == m) {
				friends.add(f);
			}
		}
		return friends;
	}

	private static BigDecimal reward(Member friend) {
		BigDecimal invested = BigDecimal.ZERO;
		for (JSONObject inv : friend.invests) {
			invested = invested.add(inv.getBigDecimal("amount"));
		}
		return invested.multiply(REWARD_RATE).setScale(2, RoundingMode.HALF_UP);
	}

	private static JSONObject list(JSONArray list) {
		JSONObject map = new JSONObject(true);
		map.put("list", list);
		return Backend.ok(map);
	}
}
