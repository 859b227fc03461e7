// Backend stand-in part: splash banners, the home page, install activation and the main tabs' start-up
// information.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Backend stand-in part: splash banners, the home page, install activation and the start-up
 * information of the main tabs (update prompt, popup of the member's new coupons, activity ad).
 */
class HomeApi {
	private final Backend b;
	/** Notices of the home page's flipper. */
	private final JSONArray notices = new JSONArray();
	/** The latest release: prompted when min < the app's version < release. */
	private final JSONObject release = new JSONObject(true);
	/** Ids of the coupons the start-up popup has shown. */
	private final Set<String> announced = new HashSet<>();
	/** The activity ad of the main tabs. */
	private final JSONObject ad = new JSONObject(true);
	/** The season's icons of the four tabs (plain and selected) and of the home shortcuts. */
	private final JSONObject icons = new JSONObject(true);

	HomeApi(Backend backend) {
		b = backend;
		notice(1, "关于春节期间充值提现到账时间的公告");
		notice(2, "平台系统升级维护公告");
		release.put("isForceUpdate", "0");
		release.put("version", "0.9.0");
		release.put("releaseVersion", b.state.catalogue.release);
		release.put("content", "修复已知问题，优化投资体验");
		ad.put("image", Catalogue.img("activity"));
		ad.put("url", "https://wap.lender.example/activity?");
		ad.put("title", "新春活动");
		ad.put("isChain", "0");
		for (String icon : new String[] {"home", "list", "weal", "acct"}) {
			icons.put(icon + "IconUrl", Catalogue.img("tab_" + icon));
			icons.put(icon + "IconOptUrl", Catalogue.img("tab_" + icon + "_selected"));
		}
		for (String icon : new String[] {"guide", "introduce", "sign", "invite"}) {
			icons.put(icon + "IconUrl", Catalogue.img("shortcut_" + icon));
		}

		b.on("/index/startBanner.do", r -> {
			JSONObject map = new JSONObject(true);
			map.put("bannerList", banners("start"));
			map.put("popupList", banners("popup"));
			return Backend.ok(map);
		});
		b.on("/index/homepage.do", r -> {
			Member m = r.get("uid").isEmpty() ? null : r.member();
			JSONArray products = new JSONArray();
			int num = r.get("num").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.get("num"));
			for (JSONObject p : b.state.catalogue.products) {
				boolean closed = m != null && m.hasPro && "1".equals(p.getString("type"));
				if (products.size() < num && !closed && (r.get("type").isEmpty() || r.get("type").equals(p.getString("status")))) {
					products.add(p);
				}
			}
			JSONObject map = new JSONObject(true);
			map.put("indexBanner", banners("index"));
			map.put("indexNotice", notices);
			map.put("indexProduct", products);
			return Backend.ok(map);
		});
		b.on("/app/activation.do", r -> Backend.ok(new JSONObject()));
		b.on("/app/startup.do", r -> {
			Member m = r.get("uid").isEmpty() ? null : r.member();
			JSONObject update = new JSONObject(true);
			update.put("linkUrl", b.url() + "/app/download.apk");
			update.put("sysAppRenewal", release);
			JSONObject map = new JSONObject(true);
			map.put("appUpdateInfo", update);
			JSONArray fresh = new JSONArray();
			for (JSONObject c : m == null ? new ArrayList<JSONObject>() : m.coupons) {
				if ("0".equals(c.getString("status")) && announced.add(c.getString("id"))) {
					fresh.add(c);
				}
			}
			if (!fresh.isEmpty()) {
				JSONObject info = new JSONObject(true);
				info.put("couponRuleType", "0");
				info.put("total", fresh.size());
				info.put("list", fresh);
				map.put("couponInfo", info);
			}
			map.put("adInfo", ad);
			map.put("indexIcon", icons);
			return Backend.ok(map);
		});
	}

	private void notice(int id, String title) {
		JSONObject n = new JSONObject(true);
		n.put("arti_id", id);
		n.put("title", title);
		notices.add(n);
	}

	private JSONArray banners(String place) {
		JSONArray list = new JSONArray();
		for (JSONObject banner : b.state.catalogue.banners) {
			if (place.equals(banner.getString("place"))) {
				list.add(banner);
			}
		}
		return list;
	}
}
