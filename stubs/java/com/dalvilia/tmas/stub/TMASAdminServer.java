/*
 * Stand-in for the TMAS admin server (the /tadminserver/ API of TMASData), which pushes policies
 * to devices and collects their events. It is not the real server: a small HTTP server on
 * 127.0.0.1 that answers TMASNetwork's requests from a policy file and from what it was sent.
 *
 * Policy file (plain JSON): the apps it knows by package name, each with the hash key of its
 * integrity check and its policy document (the version 6 list or the version 7 groups that
 * TMASPolicy.setPolicyData reads); an app without "policy" is known but has no policy:
 *   {"apps": {"com.dalvilia.security": {"hashKey": "0123456789abcdef",
 *                                       "policy": {"MASGroup": {...}, "WatermarkGroup": {...}}}}}
 *
 * Each request is a POST with one form field, encData: hex of the AES/CBC (zero IV) cipher text
 * with its 16 key bytes set after each sixteenth of it, as TMASAESCipher.encrtptWithKey makes it.
 * The reply is one line {"operator","result","reason","serverTime"} encrypted the same way:
 * result 1 on success (reason 0, or the policy document for a policy request), else result -1
 * with the reasons TMASNetwork maps: 100 bad request, 101 unknown app, 102 app unknown to a check,
 * 104 no policy, 109 already created, 201 hash differs from the one created under that id.
 * Registered devices, created applications, events and notices are kept and printed to stdout.
 *
 * Run: <policy file> [port]   (port 0 or none: a free port)
 */
package com.dalvilia.tmas.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TMASAdminServer {

	private final JSONObject apps;
	private final Map<String, JSONObject> devices = new HashMap<>();
	private final Map<String, String> created = new HashMap<>();
	private final List<JSONObject> events = new ArrayList<>();
	private final List<JSONObject> notices = new ArrayList<>();
	private HttpServer server;

	public TMASAdminServer(Path policyFile) throws IOException {
		try {
			apps = new JSONObject(new String(Files.readAllBytes(policyFile), StandardCharsets.UTF_8)).getJSONObject("apps");
		} catch (org.json.JSONException e) {
			throw new IOException("bad policy file " + policyFile + ": " + e.getMessage());
		}
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/tadminserver/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public synchronized List<JSONObject> events() {
		return new ArrayList<>(events);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String api = exchange.getRequestURI().getPath().substring("/tadminserver/".length());
		int operator = operator(api);
		String reply = null;
		if (operator != 0 && "POST".equals(exchange.getRequestMethod())) {
			JSONObject answer;
			try {
				answer = answer(operator, decrypt(encData(readAll(exchange.getRequestBody()))));
			} catch (Exception e) {
				answer = result(operator, -1, 100);
			}
			try {
				answer.put("serverTime", System.currentTimeMillis());
				reply = encrypt(answer.toString());
			} catch (Exception e) {
				reply = null;
			}
		}
		byte[] body = (reply == null ? "not found" : reply + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// the request types of RequestTask
	private static int operator(String api) {
		switch (api) {
		case "createMobileApplication": return 1;
		case "registerMobileApplication": return 2;
		case "checkMobileApplication": return 3;
		case "putMobileEventLog": return 4;
		case "notifyMobileState": return 5;
		case "getMobilePolicyList": return 6;
		case "putReportMobileEvent": return 7;
		default: return 0;
		}
	}

	private synchronized JSONObject answer(int operator, JSONObject request) throws org.json.JSONException {
		String packageName = request.optString("packageName");
		JSONObject app = apps.optJSONObject(packageName);
		System.out.println("TMAS request " + operator + ": " + request);
		if (operator == 3) {
			String id = request.optString("hashKey");
			if (created.containsKey(id)) {
				boolean same = created.get(id).equals(request.optString("hashData"));
				return same ? result(operator, 1, 0) : result(operator, -1, 201);
			}
			return app != null ? result(operator, 1, 0) : result(operator, -1, 102);
		}
		if (app == null) return result(operator, -1, 101);
		switch (operator) {
		case 1:
			String id = request.optString("hashKey");
			String hash = request.optString("hashData");
			if (id.isEmpty() || hash.isEmpty()) return result(operator, -1, 100);
			if (hash.equals(created.get(id))) return result(operator, -1, 109);
			created.put(id, hash);
			System.out.println("TMAS created application " + packageName + " id " + id);
			return result(operator, 1, 0);
		case 2:
		case 6:
			JSONObject policy = app.optJSONObject("policy");
			if (policy == null) return result(operator, -1, 104);
			if (operator == 2) {
				devices.put(request.optString("uuid"), request);
				System.out.println("TMAS registered device " + request.optString("uuid") + " (" + devices.size() + " in all)");
				return result(operator, 1, 0);
			}
			if (!policy.has("hashKey")) policy.put("hashKey", app.optString("hashKey"));
			return result(operator, 1, 0).put("reason", policy.toString());
		case 5:
			notices.add(request);
			System.out.println("TMAS notice " + notices.size() + ": " + request);
			return result(operator, 1, 0);
		default:
			events.add(request);
			System.out.println("TMAS event " + events.size() + ": " + request);
			return result(operator, 1, 0);
		}
	}

	private static JSONObject result(int operator, int result, int reason) {
		try {
			return new JSONObject().put("operator", operator).put("result", result).put("reason", reason);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String encData(String form) throws IOException {
		for (String field : form.split("&")) {
			if (field.startsWith("encData=")) return URLDecoder.decode(field.substring(8), "UTF-8");
		}
		throw new IOException("no encData");
	}

	private static JSONObject decrypt(String hex) throws Exception {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		int block = (data.length - 16) / 16;
		byte[] cipherText = new byte[data.length - 16];
		byte[] key = new byte[16];
		for (int i = 0; i < 16; i++) {
			System.arraycopy(data, i * (block + 1), cipherText, i * block, block);
			key[i] = data[i * (block + 1) + block];
		}
		return new JSONObject(new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(cipherText), StandardCharsets.UTF_8));
	}

	private static String encrypt(String text) throws Exception {
		SecureRandom random = new SecureRandom();
		String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		byte[] key = new byte[16];
		for (int i = 0; i < 16; i++) key[i] = (byte) letters.charAt(random.nextInt(letters.length()));
		byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
		int block = cipherText.length / 16;
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			for (int j = i * block; j < (i + 1) * block; j++) hex.append(String.format("%02x", cipherText[j]));
			hex.append(String.format("%02x", key[i]));
		}
		return hex.toString();
	}

	private static Cipher cipher(int mode, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return cipher;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	public static void main(String[] args) {
		if (args.length < 1) {
			System.err.println("usage: TMASAdminServer <policy file> [port]");
			return;
		}
		try {
			TMASAdminServer server = new TMASAdminServer(Paths.get(args[0]));
			server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
			System.out.println("TMAS admin server stand-in at " + server.url());
		} catch (IOException e) {
			System.err.println("TMAS admin server stand-in: " + e.getMessage());
		}
	}
}
