/*
 * Stand-in for the app's API server, which can't be had. JDK only:
 *   java stubs/server/ApiServer.java [port]      (8080 by default)
 * GET /media?url=LINK reads the page at LINK and answers the app's Media JSON from its og: tags;
 * og:video makes type "video", else og:audio type "audio"; neither gives mediaUrl "".
 * An unreadable LINK gets 404 with an empty body.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
		server.createContext("/media", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			byte[] body = new byte[0];
			int status = 404;
			try {
				URLConnection connection = new URL(URLDecoder.decode(query.replaceFirst("^.*?\\burl=([^&]*).*$", "$1"), "UTF-8")).openConnection();
				connection.setRequestProperty("User-Agent", "Mozilla/5.0");
				String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				String video = tag(page, "og:video"), audio = tag(page, "og:audio");
				body = String.format("{\"name\":%s,\"description\":%s,\"imageUrl\":%s,\"mediaUrl\":%s,\"type\":\"%s\"}",
						json(tag(page, "og:title")), json(tag(page, "og:description")), json(tag(page, "og:image")),
						json(video != null ? video : audio != null ? audio : ""), video != null ? "video" : "audio")
						.getBytes(StandardCharsets.UTF_8);
				status = 200;
			} catch (Exception e) {
				System.err.println(e);
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	// The content of the <meta> tag whose property is exactly the one asked for, or null.
	static String tag(String page, String property) {
		Matcher meta = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE).matcher(page);
		while (meta.find()) {
			Matcher content = Pattern.compile("content=\"([^\"]*)\"").matcher(meta.group());
			if (meta.group().contains("\"" + property + "\"") && content.find()) {
				return content.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
			}
		}
		return null;
	}

	static String json(String value) {
		return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "").replace("\t", " ") + "\"";
	}
}
