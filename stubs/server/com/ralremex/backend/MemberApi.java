// Backend stand-in part: sign-up, log-in, passwords and the account summary.
package com.ralremex.backend;

import com.alibaba.fastjson.JSONObject;
import com.ralremex.utils.SecurityUtils;

/** Backend stand-in part: sign-up, log-in, passwords and the member's account summary. */
class MemberApi {
	private final Backend b;

	MemberApi(Backend backend) {
		b = backend;
		b.on("/register/appRegSendSmsCode.do", r -> {
			String phone = phone(r);
			if (b.state.byPhone(phone) != null) {
				throw new Backend.Fail("1002", "该手机号码已注册");
			}
			b.state.sendSms(phone);
			return Backend.ok(new JSONObject());
		});
		b.on("/register/appReg.do", r -> {
			String phone = phone(r);
			if (b.state.byPhone(phone) != null) {
				throw new Backend.Fail("1002", "该手机号码已注册");
			}
			Member referrer = null;
			if (!r.get("recommPhone").isEmpty()) {
				referrer = b.state.byPhone(r.get("recommPhone"));
				if (referrer == null) {
					throw new Backend.Fail("1004", "推荐人不存在");
				}
			}
			String password = password(r.get("password"));
			b.state.useSms(phone, r.get("smsCode"));
			Member m = b.state.register(phone, password, r.get("toFrom"), referrer);
			JSONObject map = new JSONObject(true);
			map.put("token", b.state.login(m));
			map.put("member", m.toJson());
			return Backend.ok(map);
		});
		b.on("/register/existMobilePhone.do", r -> {
			JSONObject map = new JSONObject();
			map.put("exists", b.state.byPhone(r.get("mobilephone").trim()) != null);
			return Backend.ok(map);
		});
		b.on("/login/doLogin.do", r -> {
			String phone = r.get("mobilephone").trim();
			// LoginActivity sends the hash as "password", LoginAct the typed text as "passWord".
			String typed = r.params.containsKey("passWord") ? r.get("passWord") : r.get("password");
			String password = r.params.containsKey("passWord") ? SecurityUtils.MD5AndSHA256(typed) : typed;
			if (phone.isEmpty() || typed.isEmpty()) {
				throw new Backend.Fail("1001", "账号或密码为空");
			}
			Member m = b.state.byPhone(phone);
			if (m == null) {
				throw new Backend.Fail("1003", "该手机号码没有注册过！");
			}
			if (!m.password.equals(password)) {
				throw new Backend.Fail("1003", "账号或密码错误");
			}
			JSONObject map = new JSONObject(true);
			map.put("token", b.state.login(m));
			map.put("hasPro", String.valueOf(m.hasPro));
			map.put("isVIP", m.level > 0 ? "1" : "0");
			map.put("member", m.toJson());
			return Backend.ok(map);
		});
		b.on("/memberSetting/appResetPwdSmsCode.do", r -> {
			b.state.sendSms(known(r).phone);
			return Backend.ok(new JSONObject());
		});
		b.on("/memberSetting/appResetLoginPwd.do", r -> {
			Member m = known(r);
			String password = password(r.get("password"));
			b.state.useSms(m.phone, r.get("smsCode"));
			m.password = password;
			return Backend.ok(new JSONObject());
		});
		b.on("/memberSetting/forgetPwdSmsCode.do", r -> {
			b.state.sendSms(r.member().phone);
			return Backend.ok(new JSONObject());
		});
		b.on("/memberSetting/updateLoginPassWord.do", r -> {
			Member m = r.member();
			String password = password(r.get("pwd"));
			b.state.useSms(m.phone, r.get("smsCode"));
			m.password = password;
			return Backend.ok(new JSONObject());
		});
		b.on("/memberSetting/sendForgetTpwdCode.do", r -> {
			b.state.sendSms(r.member().phone);
			return Backend.ok(new JSONObject());
		});
		b.on("/memberSetting/updateTpwdBySms.do", r -> {
			Member m = r.member();
			String tpwd = password(r.get("tpwd"));
			b.state.useSms(m.phone, r.get("smsCode"));
			m.tpwd = tpwd;
			return Backend.ok(new JSONObject());
		});
		b.on("/memberSetting/index.do", r -> {
			Member m = r.member();
			JSONObject map = new JSONObject(true);
			map.put("realVerify", m.realVerify);
			map.put("tpwdFlag", m.tpwd == null ? "0" : "1");
			map.put("realName", m.realName);
			return Backend.ok(map);
		});
		b.on("/accountIndex/info.do", r -> {
			Member m = r.member();
			JSONObject level = b.state.catalogue.vipLevels.get(m.level);
			JSONObject detail = new JSONObject();
			detail.put("level", level.getString("level"));
			JSONObject map = new JSONObject(true);
			map.put("realVerify", m.realVerify);
			map.put("sex", m.sex);
			map.put("memberLevelName", level.getString("levelName"));
			map.put("memberShipDetail", detail);
			map.put("isVIP", m.level > 0 ? "1" : "0");
			map.put("balance", m.balance);
			map.put("wprincipal", m.wprincipal);
			map.put("winterest", m.winterest);
			map.put("profit", m.profit);
			map.put("asset", m.balance.add(m.wprincipal).add(m.winterest));
			map.put("availablePoints", m.points);
			return Backend.ok(map);
		});
	}

	private static String phone(Backend.Request r) {
		String phone = r.get("mobilephone").trim();
		if (!phone.matches("1\\d{10}")) {
			throw new Backend.Fail("1001", "请输入正确的手机号码");
		}
		return phone;
	}

	private String password(String hash) {
		if (hash.isEmpty()) {
			throw new Backend.Fail("1002", "密码为空");
		}
		return hash;
	}

	/** The registered member the request's mobilephone names. */
	private Member known(Backend.Request r) {
		Member m = b.state.byPhone(r.get("mobilephone").trim());
		if (m == null) {
			throw new Backend.Fail("1009", "该手机号码没有注册过！");
		}
		return m;
	}
}
