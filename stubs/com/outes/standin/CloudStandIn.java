/*
 * Stand-in for the app's cloud service (api.cloud-vendor.example, api.iot-cloud.example) and its
 * update server (www.cloud-vendor.example): one HTTPS server on port 443 of this machine, to
 * which stubs/hosts points those names, with the key the build makes in target/standin.p12. Accounts, tokens, heaters, messages and faults are kept in
 * memory; SMS codes come from SmsStandIn, the published apk from UpdateStandIn.
 */
package com.outes.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudStandIn {
	private static CloudStandIn running;
	private static final SecureRandom RANDOM = new SecureRandom();

	public final SmsStandIn sms = new SmsStandIn();
	public final UpdateStandIn update = new UpdateStandIn();
	private final Map<String, String> passwords = new HashMap<>(); // phone -> md5
	private final Map<String, String> tokens = new HashMap<>(); // token -> phone
	private final Map<String, String[]> validTokens = new HashMap<>(); // valid_token -> phone, code
	private final Map<String, HeaterStandIn> heaters = new HashMap<>(); // heaters that came online
	private final Map<String, String> owners = new HashMap<>(); // device id -> phone
	private final Map<String, String> titles = new HashMap<>(); // device id -> title
	private final List<String[]> messages = new ArrayList<>(); // phone, text, create_time

	/** Starts the stand-in once per process, with the heater on TCP 2000. */
	public static synchronized CloudStandIn start() throws IOException {
		if (running == null) {
			CloudStandIn cloud = new CloudStandIn();
			HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls()));
			server.createContext("/", cloud::serve);
			server.start();
			HeaterStandIn.listen(cloud);
			running = cloud;
		}
		return running;
	}

	private static SSLContext tls() throws IOException {
		try (InputStream in = new FileInputStream("target/standin.p12")) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, "standin".toCharArray());
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, "standin".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** The MD5 of the text's UTF-8 bytes in hex, as the cloud checks a password. */
	private static String hexMd5(String text) throws GeneralSecurityException {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String randomToken() {
		return new BigInteger(130, RANDOM).toString(32);
	}

	public synchronized void register(String phone, String passwordMd5) {
		passwords.put(phone, passwordMd5);
		message(phone, "恭喜您注册成功！");
	}

	/** Puts the heater on line; the heater calls it once it has the home network. */
	public synchronized void online(HeaterStandIn heater) {
		heaters.put(heater.id, heater);
		heater.online = true;
	}

	/** Binds an online heater to the account; false while it is not on line. */
	public synchronized boolean add(String phone, String deviceId, String title) {
		HeaterStandIn heater = heaters.get(deviceId);
		if (phone == null || heater == null || !heater.online) {
			return false;
		}
		owners.put(deviceId, phone);
		titles.put(deviceId, title == null ? deviceId : title);
		message(phone, "热水器" + titles.get(deviceId) + "绑定成功！");
		return true;
	}

	public synchronized void message(String phone, String text) {
		messages.add(new String[] { phone, text, now() });
	}

	private HeaterStandIn owned(String phone, String deviceId) {
		return phone != null && phone.equals(owners.get(deviceId)) ? heaters.get(deviceId) : null;
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static JSONObject error(int code, String description) throws Exception {
		return new JSONObject().put("error", "invalid_request").put("error_code", code).put("error_description", description);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		try {
			if (path.startsWith("/app/")) {
				body = update.get(path.substring(5));
				if (body == null) {
					status = 404;
					body = "not found".getBytes();
				}
			} else {
				Object answer;
				synchronized (this) {
					answer = answer(path, form(ex));
				}
				if (answer == null) {
					status = 404;
					answer = "not found";
				}
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", path.endsWith(".apk") ? "application/octet-stream" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private Object answer(String path, Map<String, String> f) throws Exception {
		String phone = tokens.get(f.get("token"));
		String deviceId = f.get("device_id");
		HeaterStandIn heater = owned(phone, deviceId);
		switch (path) {
		case "/oauth2/authorize": {
			String user = f.get("userId");
			String md5 = passwords.get(user);
			if (md5 == null || f.get("passwd") == null || !md5.equals(hexMd5(f.get("passwd")))) {
				return "<html><body><center>error:access_denied</center></body></html>";
			}
			String token = randomToken();
			tokens.put(token, user);
			return "<html><body><center>token:" + token + "<br/>expires_in:86400</center></body></html>";
		}
		case "/v1.0/message_valid": {
			String mobile = f.get("mobile");
			boolean registering = "1".equals(f.get("type"));
			if (registering == passwords.containsKey(mobile)) {
				return error(registering ? 10001 : 10002, registering ? "该手机号码已注册！" : "该手机号码未注册！");
			}
			String validToken = randomToken();
			validTokens.put(validToken, new String[] { mobile, sms.send(mobile) });
			return new JSONObject().put("valid_token", validToken);
		}
		case "/v1.0/user/register_m":
		case "/v1.0/user/changepassword_m": {
			String[] valid = validTokens.get(f.get("valid_token"));
			boolean ok = valid != null && valid[1].equals(f.get("valid_code"));
			if (path.endsWith("register_m")) {
				if (!ok) {
					return error(10003, "验证码错误！");
				}
				register(valid[0], f.get("password"));
				validTokens.remove(f.get("valid_token"));
				return new JSONObject().put("user_digit", valid[0]);
			}
			if (ok) {
				passwords.put(valid[0], f.get("password"));
				validTokens.remove(f.get("valid_token"));
			}
			return new JSONObject().put("result", ok);
		}
		case "/v1.0/user/changepassword": {
			boolean ok = phone != null && passwords.get(phone).equals(f.get("oldpassword"));
			if (ok) {
				passwords.put(phone, f.get("password"));
			}
			return new JSONObject().put("result", ok);
		}
		case "/v1.0/user/info":
			return phone == null ? error(10004, "token无效") : new JSONObject().put("user_name", phone).put("user_nickname", "用户" + phone.substring(phone.length() - 4));
		case "/v1.0/devices/list": {
			if (phone == null) {
				return error(10004, "token无效");
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> owner : owners.entrySet()) {
				if (owner.getValue().equals(phone)) {
					String id = owner.getKey();
					list.put(new JSONObject().put("id", id).put("title", titles.get(id)).put("about", "热水器").put("type", 10004));
				}
			}
			return list;
		}
		case "/v1.0/devices/status":
			if (phone == null) {
				return error(10004, "token无效");
			}
			return new JSONObject().put("status", heater != null && heater.online ? "1" : "0");
		case "/v1.0/devices/add":
			return add(phone, deviceId, f.get("title")) ? new JSONObject().put("result", "true") : error(20002, "设备不在线！");
		case "/v1.0/devices/del":
			if (heater == null) {
				return error(20003, "设备不存在！");
			}
			owners.remove(deviceId);
			message(phone, "热水器" + titles.remove(deviceId) + "已解除绑定。");
			return new JSONObject().put("result", "true");
		case "/v1.0/sensors/control":
			return new JSONObject().put("result", heater != null && heater.online
					&& heater.control(f.get("sensor_id"), new JSONObject(f.get("control_data")).getString("value")));
		case "/v1.0/partner/data/":
			return heater == null ? new JSONArray() : new JSONArray().put(new JSONObject().put("timestamp", now()).put("value", heater.report(f.get("type"))));
		case "/v1.0/partner/message/": {
			JSONArray list = new JSONArray();
			for (int i = 0; i < messages.size(); i++) {
				String[] m = messages.get(i);
				if (m[0].equals(phone) && m[2].compareTo(f.get("time")) > 0) {
					list.put(new JSONObject().put("id", i + 1).put("message", m[1]).put("create_time", m[2]));
				}
			}
			return list;
		}
		case "/v1.0/partner/devicefault/":
			return heater == null ? new JSONArray() : heater.faultsAfter(Integer.parseInt(f.get("fault_id")));
		default:
			return null;
		}
	}
}
