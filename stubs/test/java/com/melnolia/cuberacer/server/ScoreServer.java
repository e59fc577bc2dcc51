/*
 * Stand-in for the game's score server, which the app reaches at its highscore addresses: a local
 * HTTP server that keeps the scores posted to it (form body "jsonObject=" + URL-encoded JSON with
 * origin, username and score) in memory and answers GET with {"isEmpty": ..., "values":
 * [{"userName", "score"}]}, best first. Reached through the http.proxyHost/http.proxyPort properties, it takes
 * any path. Run: java -cp target/test-classes:ANDROID_ALL_JAR
 * com.melnolia.cuberacer.server.ScoreServer PORT (org.json comes from Robolectric's android-all).
 */
package com.melnolia.cuberacer.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {

	private final HttpServer server;
	private final List<JSONObject> posted = new ArrayList<JSONObject>();
	private volatile boolean badJson = false;

	/**
	 * Starts the server on the loopback address; port 0 picks a free port (see getPort).
	 */
	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * When set, GET answers a body that is not JSON.
	 */
	public void setBadJson(boolean badJson) {
		this.badJson = badJson;
	}

	/**
	 * The posted JSON objects, in arrival order.
	 */
	public synchronized List<JSONObject> getPosted() {
		return new ArrayList<JSONObject>(posted);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			if ("POST".equals(exchange.getRequestMethod())) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String json = URLDecoder.decode(body.substring(body.indexOf('=') + 1), StandardCharsets.UTF_8);
				synchronized (this) {
					posted.add(new JSONObject(json));
				}
				answer = "{\"result\": \"ok\"}";
			} else {
				answer = badJson ? "<html>not json</html>" : list();
			}
		} catch (Exception e) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private synchronized String list() throws Exception {
		List<JSONObject> sorted = new ArrayList<JSONObject>(posted);
		sorted.sort((a, b) -> Long.compare(b.optLong("score"), a.optLong("score")));
		JSONArray values = new JSONArray();
		for (JSONObject score : sorted) {
			values.put(new JSONObject().put("userName", score.getString("username")).put("score", score.optLong("score")));
		}
		return new JSONObject().put("isEmpty", sorted.isEmpty()).put("values", values).toString();
	}

	public static void main(String[] args) throws IOException {
		ScoreServer scoreServer = new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("Score server on port " + scoreServer.getPort() + ": run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + scoreServer.getPort());
	}
}
