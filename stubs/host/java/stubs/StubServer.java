/*
 * Stand-in for the game's servers (not rebuilt): one small HTTP server on 127.0.0.1:18080, where
 * the manifest and string resource fentenix_server_url point. It serves the online parameters
 * (stubs/online.json), the native ad's image (stubs/ad.png) and the account API, a sign-in
 * service that keeps users, certificates and SMS codes in memory and prints each code that it
 * "sends" by SMS.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	public static final int PORT = 18080;

	/** The last code sent by SMS to each user name: what the phone received. */
	public static final Map<String, String> smsInbox = new ConcurrentHashMap<String, String>();
	/** The file served as the online parameters. */
	public static volatile String onlineFile = "stubs/online.json";
	/** How often the ad image was fetched. */
	public static final AtomicInteger imageRequests = new AtomicInteger();

	/** User name to {password as sent, certDc, userCp}. */
	private static final Map<String, String[]> users = new ConcurrentHashMap<String, String[]>();
	private static final SecureRandom random = new SecureRandom();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/online", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, Files.readAllBytes(Paths.get(onlineFile)), "application/json");
			}
		});
		server.createContext("/ad.png", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				imageRequests.incrementAndGet();
				send(exchange, 200, Files.readAllBytes(Paths.get("stubs/ad.png")), "image/png");
			}
		});
		server.createContext("/account/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String command = exchange.getRequestURI().getPath().substring("/account/".length());
				try {
					Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8");
					JSONObject reply = account(command, new JSONObject(scanner.useDelimiter("\\A").next()));
					send(exchange, reply == null ? 404 : 200, reply == null ? new byte[0] : reply.toString().getBytes("UTF-8"), "application/json");
				} catch (Exception e) {
					send(exchange, 400, String.valueOf(e).getBytes("UTF-8"), "text/plain");
				}
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The reply to an account command, null for an unknown one. */
	private static JSONObject account(String command, JSONObject req) throws JSONException {
		String userName = req.optString("userName");
		String[] user = users.get(userName);
		if ("sendSmsCode".equals(command)) {
			String code = String.format("%06d", random.nextInt(1000000));
			smsInbox.put(userName, code);
			System.out.println("account server: SMS to " + userName + ": your code is " + code);
			return reply(0, "", new JSONObject().put("data", "code sent to " + userName));
		} else if ("verifySmsCode".equals(command)) {
			return codeMatches(req) ? reply(0, "", null) : reply(1101, "验证码错误", null);
		} else if ("register".equals(command)) {
			if (!codeMatches(req)) {
				return reply(1101, "验证码错误", null);
			}
			if (user != null) {
				return reply(1102, "账号已存在", null);
			}
			user = new String[] { req.getString("pwd"), UUID.randomUUID().toString(), "cp" + (100001 + users.size()) };
			users.put(userName, user);
			smsInbox.remove(userName);
		} else if ("login".equals(command)) {
			if (user == null) {
				return reply(1201, "账号不存在", null);
			}
			boolean byCert = req.getInt("type") == 2;
			if (!req.getString("secret").equals(byCert ? user[1] : user[0])) {
				return byCert ? reply(1203, "证书无效", null) : reply(1202, "密码错误", null);
			}
		} else {
			return null;
		}
		return reply(0, "", new JSONObject().put("userName", userName).put("certDc", user[1]).put("userCp", user[2]));
	}

	private static boolean codeMatches(JSONObject req) {
		String code = smsInbox.get(req.optString("userName"));
		return code != null && code.equals(req.optString("smsCode"));
	}

	private static JSONObject reply(int retCode, String errMsg, JSONObject body) throws JSONException {
		return new JSONObject().put("header", new JSONObject().put("RetCode", retCode).put("ErrMsg", errMsg)).put("body", body);
	}
}
