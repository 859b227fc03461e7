package com.ralremex.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralremex.utils.RSAUtilss;
import com.ralremex.utils.SecurityUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class BackendTest {
	private final Backend backend = start();

	private static Backend start() {
		try {
			return new Backend().start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@After
	public void stop() {
		backend.stop();
	}

	private JSONObject post(String path, String reqStr, String... form) throws Exception {
		StringBuilder body = new StringBuilder("version=1.0&channel=2");
		if (reqStr != null) {
			System.setProperty("server.publicKey", backend.publicKey());
			body.append("&reqStr=").append(URLEncoder.encode(RSAUtilss.ToEncry(reqStr, 2048), "UTF-8"));
		}
		for (int i = 0; i < form.length; i += 2) {
			body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection con = (HttpURLConnection) new URL(backend.url() + path).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		con.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return JSON.parseObject(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private JSONObject register(String phone, String code) throws Exception {
		return post("/register/appReg.do", "{\"mobilephone\":\"" + phone + "\",\"password\":\"" + SecurityUtils.MD5AndSHA256("abc12345") + "\",\"smsCode\":\"" + code
				+ "\",\"recommPhone\":\"\"}");
	}

	@Test
	public void registrationTakesTheLastCodeSentOnce() throws Exception {
		assertTrue(post("/register/appRegSendSmsCode.do", "{\"mobilephone\":\"13800000001\"}").getBoolean("success"));
		String code = backend.state.lastSms("13800000001");
		assertEquals("1001", register("13800000001", code.equals("0000") ? "0001" : "0000").getString("errorCode"));
		assertTrue(register("13800000001", code).getBoolean("success"));
		assertEquals("1002", register("13800000001", code).getString("errorCode"));
		assertEquals("1002", post("/register/appRegSendSmsCode.do", "{\"mobilephone\":\"13800000001\"}").getString("errorCode"));
	}

	@Test
	public void loginChecksPasswordAndEachLoginEndsTheLastSession() throws Exception {
		post("/register/appRegSendSmsCode.do", "{\"mobilephone\":\"13800000002\"}");
		String uid = register("13800000002", backend.state.lastSms("13800000002")).getJSONObject("map").getJSONObject("member").getString("uid");
		assertEquals("1003", post("/login/doLogin.do", "{\"password\":\"h2\",\"mobilephone\":\"13800000002\"}").getString("errorCode"));
		assertEquals("1003", post("/login/doLogin.do", "{\"password\":\"h1\",\"mobilephone\":\"13800000009\"}").getString("errorCode"));
		String first = post("/login/doLogin.do", "{\"password\":\"" + SecurityUtils.MD5AndSHA256("abc12345") + "\",\"mobilephone\":\"13800000002\"}").getJSONObject("map").getString("token");
		String second = post("/login/doLogin.do", "{\"passWord\":\"abc12345\",\"mobilephone\":\"13800000002\"}").getJSONObject("map").getString("token");
		assertTrue(post("/memberSetting/index.do", null, "uid", uid).getBoolean("success"));
		assertTrue(post("/memberSetting/sendForgetTpwdCode.do", null, "uid", uid, "token", second).getBoolean("success"));
		assertEquals("9998", post("/memberSetting/sendForgetTpwdCode.do", null, "uid", uid, "token", first).getString("errorCode"));
	}
}
