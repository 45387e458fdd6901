package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad servers, on this machine: the app's banner server and the ad SDK's ad server.
 * It serves the files of its data folder (the banner campaign: campaign.json and banner.png),
 * answers the ad SDK's VMAP (/delivery/vmap.php) and SPC (/getad.php) requests, and takes tracking
 * hits (/track). Start: java stubs/adserver/src/adserver/AdServer.java [port] (default 8765).
 */
public class AdServer {

	public static final int PORT = 8765;

	/** Each request taken, as "METHOD path?query". */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port, Paths.get("stubs/adserver/data"));
		System.out.println("Ad server stand-in on http://localhost:" + port);
	}

	private static HttpServer running;

	/** Starts it on PORT with its data folder, unless it runs already. */
	public static synchronized void ensureRunning() throws IOException {
		if (running != null) {
			return;
		}
		try {
			running = start(PORT, Paths.get("stubs/adserver/data"));
		} catch (BindException e) {
			System.out.println("Port " + PORT + " taken: the ad server stand-in runs already");
		}
	}

	public static HttpServer start(int port, Path dataFolder) throws IOException {
		final Path data = dataFolder.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, data);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange, Path data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String request = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query);
		requests.add(request);
		System.out.println(request);
		if (path.equals("/delivery/vmap.php")) {
			exchange.getResponseHeaders().set("X-VSERV-ALLOW-EXTRACTION", "1");
			send(exchange, 200, "application/xml", vmap(form.get("vmapid")).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/getad.php")) {
			send(exchange, 200, "application/json", spc(data.resolve("spc"), form.get("adspc")).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/track")) {
			send(exchange, 200, "text/plain", new byte[0]);
		} else {
			Path file = data.resolve(path.substring(1)).normalize();
			if (file.startsWith(data) && Files.isRegularFile(file)) {
				// Images go out as plain bytes: a JVM host's URLConnection.getContent() then gives an
				// InputStream, as Android's does, not a decoded image.
				send(exchange, 200, file.toString().endsWith(".json") ? "application/json" : "application/octet-stream",
						Files.readAllBytes(file));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		}
	}

	/** A plain VMAP document: one pre-roll break for the VMAP id asked for. */
	static String vmap(String vmapId) {
		String id = vmapId == null ? "" : vmapId.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n"
				+ "  <vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"" + id + "-preroll\"/>\n"
				+ "</vmap:VMAP>\n";
	}

	/** A JSON object with the entry of each asked name that spc/NAME.json holds; "" when none is known. */
	static String spc(Path spcData, String names) throws IOException {
		StringBuilder answer = new StringBuilder();
		for (String name : names == null ? new String[0] : names.split(",")) {
			Path entry = spcData.resolve(name + ".json").normalize();
			if (entry.startsWith(spcData) && Files.isRegularFile(entry)) {
				answer.append(answer.length() == 0 ? "{" : ",").append('"').append(name).append("\":")
						.append(new String(Files.readAllBytes(entry), StandardCharsets.UTF_8).trim());
			}
		}
		return answer.length() == 0 ? "" : answer.append('}').toString();
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		}
	}
}
