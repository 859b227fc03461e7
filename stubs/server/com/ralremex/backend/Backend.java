// Stand-in for the app's backend, which can't be had: the HTTP server on 127.0.0.1 that routes each
// path to the parts below and answers in the app's envelope.
package com.ralremex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had: one HTTP server on loopback with in-memory
 * state ({@link State}), routing by path alone (the app names many hosts for one backend) and
 * answering in the app's envelope {"success", "errorCode", "errorMsg", "map"}.
 * Each part of the API is one class that registers its paths in {@link #registerParts()}.
 */
public class Backend {
	/** An error answer: thrown anywhere in a route, it becomes fail(code, msg). */
	public static class Fail extends RuntimeException {
		public final String code;

		public Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** The form fields of one request, with the fields of its decrypted reqStr merged in. */
	public class Request {
		public final String path;
		public final Map<String, String> params;

		Request(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		/** The field, or "" when absent. */
		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** The member whose data is asked for: uid (and token, when sent) must name a current session, else 9998. */
		public Member member() {
			Member m = state.session(get("uid"), params.get("token"));
			if (m == null) {
				throw new Fail("9998", "您的账号已在其他地方登录或登录已过期，请重新登录");
			}
			return m;
		}
	}

	private final KeyPair keys;
	private final Map<String, Function<Request, JSONObject>> routes = new HashMap<>();
	private HttpServer server;
	public State state;

	public Backend() {
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(2048);
			keys = gen.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		reset();
	}

	/** The one registration list: each part adds its paths to this backend. */
	private void registerParts() {
		new MemberApi(this);
		new HomeApi(this);
		new InvestApi(this);
		new VipApi(this);
		new AccountApi(this);
		new MyInvestApi(this);
		new InviteApi(this);
		new LotteryApi(this);
		new PointsApi(this);
	}

	/** A route: the answer to a POST on this path. */
	public void on(String path, Function<Request, JSONObject> route) {
		routes.put(path, route);
	}

	/** Forgets everything, as a restarted server does (same port and key): fresh state and parts. */
	public void reset() {
		state = new State();
		routes.clear();
		registerParts();
	}

	public Backend start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.createContext("/images/", this::image);
		server.createContext("/app/download.apk", this::download);
		server.start();
		return this;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Base64 of the X.509 public key, the form RSAUtilss reads from server.publicKey. */
	public String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	public void stop() {
		server.stop(0);
	}

	public static JSONObject ok(Object map) {
		JSONObject o = new JSONObject(true);
		o.put("success", true);
		o.put("map", map);
		return o;
	}

	public static JSONObject fail(String code, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("success", false);
		o.put("errorCode", code);
		o.put("errorMsg", msg);
		o.put("map", new JSONObject());
		return o;
	}

	/** map.page of a list screen: the rows of page pageOn (from 1) of pageSize (default 10), and the counts. */
	public static JSONObject page(List<?> all, Request r) {
		int size = r.get("pageSize").isEmpty() ? 10 : Integer.parseInt(r.get("pageSize"));
		int on = r.get("pageOn").isEmpty() ? 1 : Integer.parseInt(r.get("pageOn"));
		JSONObject page = new JSONObject(true);
		page.put("pageOn", on);
		page.put("pageSize", size);
		page.put("total", all.size());
		page.put("totalPage", (all.size() + size - 1) / size);
		page.put("rows", all.subList(Math.min(all.size(), (on - 1) * size), Math.min(all.size(), on * size)));
		return page;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		JSONObject answer;
		Function<Request, JSONObject> route = routes.get(path);
		if (route == null) {
			System.out.println("Backend: no route for " + path);
			answer = null;
		} else {
			try {
				Map<String, String> params = new HashMap<>();
				form(ex.getRequestURI().getRawQuery(), params);
				form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
				if (params.containsKey("reqStr")) {
					for (Map.Entry<String, Object> e : JSON.parseObject(decrypt(params.get("reqStr"))).entrySet()) {
						params.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
					}
				}
				synchronized (this) {
					answer = route.apply(new Request(path, params));
				}
			} catch (Fail f) {
				answer = fail(f.code, f.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				answer = fail("9999", "系统错误");
			}
		}
		// The images that answers name on the public host are served here, by the image route below.
		byte[] body = answer == null ? new byte[0]
				: answer.toJSONString().replace(Catalogue.IMAGES, url() + "/images/").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** /images/<name>.png: a placeholder picture, one solid square in a colour of its own for each name. */
	private void image(HttpExchange ex) throws IOException {
		BufferedImage picture = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(Color.getHSBColor((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.6f, 0.9f));
		g.fillRect(0, 0, 96, 96);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(200, png.size());
		try (OutputStream out = ex.getResponseBody()) {
			png.writeTo(out);
		}
	}

	/** /app/download.apk: the latest release's package, a small placeholder file naming it. */
	private void download(HttpExchange ex) throws IOException {
		byte[] apk = ("release " + state.catalogue.release + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, apk.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(apk);
		}
	}

	private static void form(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** reqStr: Base64 of RSA/ECB/PKCS1Padding blocks (key size / 8 bytes each) of UTF-8 JSON. */
	private String decrypt(String reqStr) throws GeneralSecurityException {
		byte[] all = Base64.getDecoder().decode(reqStr);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		for (int i = 0; i < all.length; i += 256) {
			plain.writeBytes(cipher.doFinal(all, i, Math.min(256, all.length - i)));
		}
		return plain.toString(StandardCharsets.UTF_8);
	}

	/** Runs the stand-in on its own; SMS codes it sends show on standard output. */
	public static void main(String[] args) throws IOException {
		Backend b = new Backend().start();
		System.out.println("server.url=" + b.url());
		System.out.println("server.publicKey=" + b.publicKey());
	}
}
