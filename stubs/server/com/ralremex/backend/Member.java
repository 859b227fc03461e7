// Backend stand-in: one member's row of its state.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One member row of the backend stand-in's state. Parts add the columns their endpoints need. */
public class Member {
	public final String uid;
	public final String phone;
	/** As the app sends it: SecurityUtils.MD5AndSHA256 of the typed password. */
	public String password;
	/** Trade password, hashed the same way; null until set. */
	public String tpwd;
	public String realVerify = "0";
	public String realName = "";
	public String sex = "";
	public final String regFrom;
	/** The member whose phone was given as referrer at registration, or null. */
	public final Member referrer;
	public final long regDate = System.currentTimeMillis();
	public long lastLoginTime;
	/** Index into {@link Catalogue#vipLevels}: the highest level whose minPrincipal wprincipal reaches (InvestApi.record). */
	public int level;
	/** A VIP trial from the points shop: the level tried and when the trial ends (0: none). */
	public int trialLevel;
	public long trialUntil;
	/** Has invested (new-user products are closed to him). */
	public boolean hasPro;
	public int points;
	public BigDecimal balance = BigDecimal.ZERO;
	/** Principal and interest still to be repaid, interest already received. */
	public BigDecimal wprincipal = BigDecimal.ZERO;
	public BigDecimal winterest = BigDecimal.ZERO;
	public BigDecimal profit = BigDecimal.ZERO;
	/** Coupons (the columns of ConponsBean; status "0" unused, "1" used, "2" expired). */
	public final List<JSONObject> coupons = new ArrayList<>();
	/** Investments, newest last, each with its repayment "plan" (see InvestApi.record). */
	public final List<JSONObject> invests = new ArrayList<>();
	/** Points ledger, newest last (see PointsApi.add). */
	public final List<JSONObject> ledger = new ArrayList<>();
	/** Days signed in on (see PointsApi). */
	public final List<LocalDate> signDays = new ArrayList<>();
	/** Task type -> the period (day, week or "once") whose points were claimed. */
	public final Map<String, String> tasksClaimed = new HashMap<>();
	/** Shop goods id -> quantity exchanged. */
	public final Map<String, Integer> exchanged = new HashMap<>();
	/**
	 * Prize records, won on the wheel or exchanged in the shop, newest last (see LotteryApi.prize): type as the
	 * prize list reads it (1 red packet, 5 points, 6 VIP trial, 7 a thing to ship), status "1" no prize, "3" given.
	 */
	public final List<JSONObject> prizes = new ArrayList<>();
	/** Auto-bid settings, null until first saved. */
	public JSONObject autoInvest;
	public int tpwdErrors;
	public long tpwdLockedUntil;
	/** Real-name binding: ID number, bank card and the phone the bank knows. */
	public String idCards = "";
	public String bankNum = "";
	public String bankPhone = "";
	/** Fund records (typeName, amount signed, time, balance after), messages, feedback; oldest first. */
	public final List<JSONObject> records = new ArrayList<>();
	public final List<JSONObject> messages = new ArrayList<>();
	public final List<JSONObject> feedbacks = new ArrayList<>();
	/** The last photo review request (unbind card / re-verify), or null. */
	public JSONObject examine;

	Member(String uid, String phone, String password, String regFrom, Member referrer) {
		this.uid = uid;
		this.phone = phone;
		this.password = password;
		this.regFrom = regFrom;
		this.referrer = referrer;
	}

	/** The level the member enjoys now: his own, or a higher one while its trial runs. */
	public int levelNow() {
		return trialUntil > System.currentTimeMillis() ? Math.max(level, trialLevel) : level;
	}

	/** Changes the balance and keeps a fund record of it. */
	public void record(String typeName, BigDecimal change) {
		balance = balance.add(change);
		JSONObject r = new JSONObject(true);
		r.put("typeName", typeName);
		r.put("amount", change);
		r.put("time", String.valueOf(System.currentTimeMillis()));
		r.put("balance", balance);
		records.add(r);
	}

	/** Sends the member a message of the message centre, unread. */
	public void message(String title, String content) {
		JSONObject msg = new JSONObject(true);
		msg.put("id", String.valueOf(messages.isEmpty() ? 1 : messages.get(messages.size() - 1).getIntValue("id") + 1));
		msg.put("title", title);
		msg.put("content", content);
		msg.put("addTime", String.valueOf(System.currentTimeMillis()));
		msg.put("isRead", "0");
		messages.add(msg);
	}

	/** The member object that log-in and registration answer with. */
	public JSONObject toJson() {
		JSONObject m = new JSONObject(true);
		m.put("uid", uid);
		m.put("mobilephone", phone);
		m.put("realVerify", realVerify);
		m.put("realName", realName);
		m.put("sex", sex);
		m.put("tpwdSetting", tpwd == null ? "0" : "1");
		m.put("recommCodes", phone);
		m.put("regDate", String.valueOf(regDate));
		m.put("regFrom", regFrom);
		m.put("lastLoginTime", String.valueOf(lastLoginTime));
		m.put("lastLoginIp", "127.0.0.1");
		m.put("mobileVerify", "1");
		m.put("emailVerify", "0");
		m.put("loginVerify", "0");
		m.put("status", "1");
		return m;
	}
}
