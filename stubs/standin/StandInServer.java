// Stand-in for two servers that can't be had here: the public bicycle-station open data API
// (/openapi/tn_pubr_public_bcycl_lend_api, XML built from stations.tsv, honouring numOfRows and
// pageNo) and the app-list host (/applist.txt). The app's JVM reaches it through the
// http.proxyHost / http.proxyPort settings, so the URLs in the code stay as written.
// Start: java -cp target/classes standin.StandInServer PORT (from the project folder).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
    private static final Path DIR = Path.of("stubs", "standin");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** Port 0 takes a free port; the caller stops the server. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/openapi/tn_pubr_public_bcycl_lend_api", exchange -> reply(exchange, "text/xml", stations(exchange)));
        server.createContext("/applist.txt", exchange -> reply(exchange, "text/plain", Files.readString(DIR.resolve("applist.txt"))));
        server.start();
        return server;
    }

    private static String stations(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        // Only numOfRows and pageNo are used, so any service key is accepted; the public API
        // answers an unregistered key with an error instead.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        List<String> lines = Files.readAllLines(DIR.resolve("stations.tsv"));
        String[] tags = lines.get(0).split("\t");
        int rows = Integer.parseInt(query.getOrDefault("numOfRows", "10"));
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("pageNo", "1")));
        StringBuilder items = new StringBuilder();
        for (int i = 1 + (page - 1) * rows; i < lines.size() && i <= page * rows; i++) {
            String[] values = lines.get(i).split("\t", -1);
            items.append("<item>");
            for (int t = 0; t < tags.length; t++) {
                String value = values[t].replace("&", "&amp;").replace("<", "&lt;");
                items.append('<').append(tags[t]).append('>').append(value).append("</").append(tags[t]).append('>');
            }
            items.append("</item>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header><resultCode>00</resultCode>"
                + "<resultMsg>NORMAL SERVICE.</resultMsg></header><body><items>" + items + "</items><numOfRows>" + rows
                + "</numOfRows><pageNo>" + page + "</pageNo><totalCount>" + (lines.size() - 1) + "</totalCount></body></response>";
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
