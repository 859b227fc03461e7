// Backend stand-in: its in-memory state (members, sessions, SMS codes, the catalogue).
package com.ralremex.backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The backend stand-in's in-memory state: members, sessions, SMS codes and the seeded catalogue. */
public class State {
	private final SecureRandom random = new SecureRandom();
	/** Members by uid. */
	public final Map<String, Member> members = new LinkedHashMap<>();
	/** uid -> token of the member's current session (one per member, replaced at each log-in). */
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String> sms = new ConcurrentHashMap<>();
	public final Catalogue catalogue = new Catalogue();
	public int nextCouponId = 1;
	public int nextInvestId = 1;
	private int nextUid = 100000 + random.nextInt(800000);

	public Member byPhone(String phone) {
		for (Member m : members.values()) {
			if (m.phone.equals(phone)) {
				return m;
			}
		}
		return null;
	}

	public Member register(String phone, String password, String regFrom, Member referrer) {
		Member m = new Member(String.valueOf(nextUid++), phone, password, regFrom, referrer);
		members.put(m.uid, m);
		InvestApi.welcome(this, m);
		return m;
	}

	/** Opens a new session for the member and returns its token. */
	public String login(Member m) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(m.uid, token);
		m.lastLoginTime = System.currentTimeMillis();
		return token;
	}

	/** The member of a current session: uid logged in since the start and, if a token is given, its latest one. */
	public Member session(String uid, String token) {
		String current = tokens.get(uid);
		return current == null || token != null && !token.equals(current) ? null : members.get(uid);
	}

	/** "Sends" a new 4-digit code to the phone: keeps it and prints it on the log. */
	public String sendSms(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		sms.put(phone, code);
		System.out.println("SMS " + phone + " " + code);
		return code;
	}

	public String lastSms(String phone) {
		return sms.get(phone);
	}

	/** A code is good once: the last one sent to the phone. */
	public void useSms(String phone, String code) {
		if (code.isEmpty() || !code.equals(sms.get(phone))) {
			throw new Backend.Fail("1001", "验证码错误");
		}
		sms.remove(phone);
	}
}
