/* Stand-in for the provider's prepaid web service, which cannot be reached from here: a small HTTP
 * server on 127.0.0.1 that takes the form posts GTelService sends and answers them in the same
 * shapes, from the accounts in stubs/webservice/accounts.json. start() points GTelService at it
 * through the gtelservice.url system property. */
package gtelstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GTelServiceStub {
	private static final String NOT_FOUND = "{\"RecordFound\":false}";
	private static HttpServer server;
	private static JSONArray accounts;

	public static synchronized void start() throws IOException, JSONException {
		if (server == null) {
			accounts = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/webservice/accounts.json")),
					StandardCharsets.UTF_8));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", GTelServiceStub::handle);
			server.start();
		}
		System.setProperty("gtelservice.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/Default.aspx");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "ISO-8859-1"), kv.length > 1 ? URLDecoder.decode(kv[1], "ISO-8859-1") : "");
		}
		int status = 200;
		String answer;
		try {
			JSONObject a = find(form);
			switch (String.valueOf(form.get("method"))) {
			case "validateuser":
				answer = a == null ? NOT_FOUND : new JSONObject().put("RecordFound", true)
						.put("AccountDetail", a.get("AccountDetail")).put("ExtDetail", a.get("ExtDetail")).toString();
				break;
			case "mobileauth":
				answer = a == null ? NOT_FOUND : a.get("ExtDetail").toString();
				break;
			case "getaccessnumber":
				answer = a == null ? "[]" : a.get("AccessNumbers").toString();
				break;
			case "getcallsummary":
				answer = a == null ? "[]" : a.get("Calls").toString();
				break;
			case "getacccountbalance":
				answer = a == null ? "" : a.getJSONObject("AccountDetail").getString("AccountBalance");
				break;
			default:
				status = 400;
				answer = "unknown method";
			}
		} catch (JSONException e) {
			status = 500;
			answer = e.getMessage();
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The account that the posted fields name: by phone number or customer service id, with the
	 * PIN or the authorization code; null for none.
	 */
	private static JSONObject find(Map<String, String> form) throws JSONException {
		boolean byPhone = form.containsKey("phonenumber"), byPin = form.containsKey("pinnumber");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			JSONObject detail = a.getJSONObject("AccountDetail");
			String who = byPhone ? a.getString("phonenumber") : String.valueOf(detail.getInt("CustserviceID"));
			String code = byPin ? a.getString("pinnumber") : detail.getString("Authcode");
			if (who.equals(form.get(byPhone ? "phonenumber" : "custserviceid"))
					&& code.equals(form.get(byPin ? "pinnumber" : "authcode"))) {
				return a;
			}
		}
		return null;
	}
}
