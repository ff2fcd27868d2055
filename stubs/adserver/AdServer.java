/*
 * Stand-in for the ad network's servers, which can't be had here: a small HTTP server on
 * 127.0.0.1:80 (stubs/hosts maps the network's host names to it). It answers from stubs/ads.txt,
 * prints each request that it serves and keeps them for the tests to read.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer {
	private static final Path DIR = Paths.get("stubs");
	private static final List<String> requests = new CopyOnWriteArrayList<String>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", AdServer::serve);
			server.start();
		}
	}

	/** The URLs of the requests served so far, oldest first. */
	public static List<String> requests() {
		return requests;
	}

	private static void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + uri;
		System.out.println("stub ad server: GET " + url);
		requests.add(url);
		Map<String, String> query = query(uri.getRawQuery());
		String path = uri.getPath();
		byte[] body;
		if (path.equals("/md.request.php")) {
			body = ad(query.get("s")).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/ad/push_ad/push_ad.php")) {
			body = pushAd(query.get("appid")).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/img/")) {
			body = Files.readAllBytes(DIR.resolve(Paths.get(path).getFileName()));
		} else {
			// clicks, impressions and the analytics events are only recorded
			body = "OK".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The ad of a placement, in the form that its line names; no ad and no "Displaying" line for an unknown one. */
	private static String ad(String placement) throws IOException {
		String[] ad = find(placement, "ad", "request");
		if (ad == null) {
			return "No ad for placement " + placement;
		}
		String image = "http://ads.example/img/" + ad[4];
		String impression = "http://ads.example/impression?s=" + placement;
		String xml;
		if (ad[0].equals("ad")) {
			xml = "<ad type=\"" + ad[2] + "\"><markup><![CDATA[<a href=\"" + ad[3] + "\"><img src=\"" + image + "\"/></a><img src=\""
					+ impression + "\"/>]]></markup></ad>";
		} else {
			xml = "<request type=\"" + ad[2] + "\"><clickurl>" + ad[3].replace("&", "&amp;") + "</clickurl><htmlString><![CDATA[<img src=\""
					+ image + "\" border=\"0\"/><img src=\"" + impression + "\"/>]]></htmlString></request>";
		}
		return xml + "\nDisplaying 1 ad for placement " + placement;
	}

	/** The app's push ad as a JSON object, or nothing for an app without one. */
	private static String pushAd(String appid) throws IOException {
		String[] ad = find(appid, "push");
		return ad == null ? "" : "{\"title\": \"" + ad[2] + "\", \"url\": \"" + ad[3] + "\"}";
	}

	private static String[] find(String key, String... kinds) throws IOException {
		for (String line : Files.readAllLines(DIR.resolve("ads.txt"), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (fields.length > 1 && fields[1].equals(key) && List.of(kinds).contains(fields[0])) {
				return fields;
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}
}
