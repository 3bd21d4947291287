/*
 * Stand-in for the school platform's servers (they are not the app's code and cannot be had here).
 * A plain HTTP/HTTPS server on the JDK's com.sun.net.httpserver, listening on this machine's loopback
 * addresses at each port the app's URLs name; the app's host names reach it through a hosts file
 * (-Djdk.net.hosts.file, one loopback address a host, which tells the stand-in the host) and
 * its certificate is trusted through a trust store (-Djavax.net.ssl.trustStore), both under
 * src/test/resources/platform. It holds no answers of its own: a reply comes from reply(...) or from
 * the data folder as <data>/<host>/<path> or <data>/<host>/<path>.json; a path with neither gets
 * HTTP 404 with an empty body. Every request is recorded with its method, host, path, headers and
 * decoded query/form/multipart parameters.
 */
package com.selvinia.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PlatformServer {

	/** Ports the app's http:// URLs name (80, the one-card server, the push stream); the chat's wss:// port is ChatRoomServer's. */
	public static final int[] HTTP_PORTS = {80, 9092, 8100};
	/** Ports the app's https:// URLs name. */
	public static final int[] HTTPS_PORTS = {443};
	public static final String KEYSTORE = "platform/keystore.p12";
	public static final char[] KEYSTORE_PASSWORD = "platform".toCharArray();
	/** The name of the stand-in's threads. */
	public static final String THREAD = "platform-stand-in";

	/** One request as the app sent it. */
	public static class Request {
		public String method;
		public String host;
		public int port;
		public String path;
		public String query;
		/** Header names in lower case. */
		public final Map<String, List<String>> headers = new TreeMap<>();
		/** Query, url-encoded form and multipart text fields, decoded as UTF-8. */
		public final Map<String, List<String>> params = new LinkedHashMap<>();
		/** Multipart file fields: field name to file name. */
		public final Map<String, String> files = new LinkedHashMap<>();
		public byte[] body;

		public String param(String name) {
			List<String> values = params.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		public String header(String name) {
			List<String> values = headers.get(name.toLowerCase());
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		@Override
		public String toString() {
			return method + " " + host + ":" + port + path + (query == null ? "" : "?" + query) + " " + params;
		}
	}

	private static class Reply {
		final int status;
		final byte[] body;
		final String type;

		Reply(int status, byte[] body, String type) {
			this.status = status;
			this.body = body;
			this.type = type;
		}
	}

	private final File data;
	private final Map<String, Reply> replies = new ConcurrentHashMap<>();
	private final List<Request> requests = new ArrayList<>();
	private final List<HttpServer> servers = new ArrayList<>();
	private ExecutorService executor;
	private int underWay;
	private static Map<String, String> hostsByAddress;
	public boolean log;

	/** data may be null: then only replies given through reply(...) are answered. */
	public PlatformServer(File data) {
		this.data = data;
	}

	public synchronized void start() throws Exception {
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, THREAD);
			t.setDaemon(true);
			return t;
		});
		SSLContext ssl = SSLContext.getInstance("TLS");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = openKeystore()) {
			keys.load(in, KEYSTORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, KEYSTORE_PASSWORD);
		ssl.init(kmf.getKeyManagers(), null, null);
		try {
			for (int port : HTTP_PORTS) {
				listen(HttpServer.create(new InetSocketAddress(port), 50), port);
			}
			for (int port : HTTPS_PORTS) {
				HttpsServer https = HttpsServer.create(new InetSocketAddress(port), 50);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				listen(https, port);
			}
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	private InputStream openKeystore() throws IOException {
		InputStream in = PlatformServer.class.getClassLoader().getResourceAsStream(KEYSTORE);
		return in != null ? in : new FileInputStream("src/test/resources/" + KEYSTORE);
	}

	private void listen(HttpServer server, int port) {
		server.createContext("/", exchange -> handle(exchange, port));
		server.setExecutor(executor);
		server.start();
		servers.add(server);
	}

	public synchronized void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
		servers.clear();
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	/** Answers host + path (the path without its query) with status 200 and body. */
	public void reply(String host, String path, String body) {
		reply(host, path, 200, body);
	}

	public void reply(String host, String path, int status, String body) {
		replies.put(host + path, new Reply(status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"));
	}

	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** Waits up to timeoutMillis for a request to path (any host); null if none came. */
	public Request await(String path, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (requests) {
			while (true) {
				for (Request request : requests) {
					if (request.path.equals(path)) {
						return request;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				requests.wait(left);
			}
		}
	}

	/** Requests received and not yet answered. */
	public synchronized int underWay() {
		return underWay;
	}

	private synchronized void underWay(int change) {
		underWay += change;
	}

	/**
	 * Picks the reply before the request is recorded, so that a reply changed once await has seen the
	 * request applies only to later requests.
	 */
	private void handle(HttpExchange exchange, int port) throws IOException {
		underWay(1);
		try {
			if (!exchange.getRemoteAddress().getAddress().isLoopbackAddress()) {
				return;
			}
			Request request = read(exchange, port);
			Reply reply = find(request.host, request.path);
			synchronized (requests) {
				requests.add(request);
				requests.notifyAll();
			}
			if (log) {
				System.out.println("platform: " + request);
			}
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			if (reply.body.length == 0) {
				exchange.sendResponseHeaders(reply.status, -1);
			} else {
				exchange.sendResponseHeaders(reply.status, reply.body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(reply.body);
				}
			}
		} finally {
			exchange.close();
			underWay(-1);
		}
	}

	private Reply find(String host, String path) throws IOException {
		Reply given = replies.get(host + path);
		if (given != null || data == null) {
			return given != null ? given : new Reply(404, new byte[0], "text/plain");
		}
		String relative = path.replaceAll("^/+", "");
		File file = new File(new File(data, host), relative.isEmpty() ? "index" : relative);
		if (!file.isFile()) {
			file = new File(file.getPath() + ".json");
		}
		if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator)) {
			return new Reply(404, new byte[0], "text/plain");
		}
		String type = file.getName().endsWith(".json") ? "application/json; charset=utf-8"
				: URLConnection.guessContentTypeFromName(file.getName());
		return new Reply(200, Files.readAllBytes(file.toPath()), type != null ? type : "application/octet-stream");
	}

	private Request read(HttpExchange exchange, int port) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		String host = hostsByAddress().get(exchange.getLocalAddress().getAddress().getHostAddress());
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host");
		}
		request.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		request.port = port;
		request.path = exchange.getRequestURI().getPath();
		request.query = exchange.getRequestURI().getRawQuery();
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			request.headers.put(header.getKey().toLowerCase(), header.getValue());
		}
		try (InputStream in = exchange.getRequestBody()) {
			request.body = in.readAllBytes();
		}
		decodeForm(request.query, request.params);
		String type = request.header("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			decodeForm(new String(request.body, StandardCharsets.UTF_8), request.params);
		} else if (type != null && type.startsWith("multipart/form-data")) {
			decodeMultipart(type, request);
		}
		return request;
	}

	/** The host names of the hosts file (-Djdk.net.hosts.file) by their address; localhost left out. */
	private static synchronized Map<String, String> hostsByAddress() throws IOException {
		if (hostsByAddress == null) {
			hostsByAddress = new HashMap<>();
			String file = System.getProperty("jdk.net.hosts.file");
			if (file != null) {
				for (String line : Files.readAllLines(new File(file).toPath())) {
					String[] fields = line.replaceFirst("#.*", "").trim().split("\\s+");
					if (fields.length > 1 && !fields[1].equals("localhost")) {
						hostsByAddress.putIfAbsent(fields[0], fields[1]);
					}
				}
			}
		}
		return hostsByAddress;
	}

	private static void decodeForm(String form, Map<String, List<String>> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** Reads the parts as ISO-8859-1 (byte for byte); text fields are then decoded as UTF-8. */
	private static void decodeMultipart(String type, Request request) {
		Matcher boundary = BOUNDARY.matcher(type);
		if (!boundary.find()) {
			return;
		}
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			Matcher name = NAME.matcher(head);
			if (!name.find()) {
				continue;
			}
			Matcher filename = FILENAME.matcher(head);
			if (filename.find()) {
				request.files.put(name.group(1), filename.group(1));
			} else {
				String value = part.substring(split + 4).replaceFirst("\r\n$", "");
				request.params.computeIfAbsent(name.group(1), k -> new ArrayList<>())
						.add(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Starts the stand-in with a data folder and serves until the process is stopped. */
	public static void main(String[] args) throws Exception {
		if (args.length != 1 || !new File(args[0]).isDirectory()) {
			System.err.println("usage: PlatformServer <data folder>");
			System.exit(2);
		}
		PlatformServer server = new PlatformServer(new File(args[0]));
		server.log = true;
		server.start();
		System.out.println("platform stand-in: data " + new File(args[0]).getAbsolutePath() + ", http ports "
				+ java.util.Arrays.toString(HTTP_PORTS) + ", https ports " + java.util.Arrays.toString(HTTPS_PORTS));
	}
}
