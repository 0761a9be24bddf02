/*
 * Server stand-in: the web cache's requests. Under its context ("<base>/webapp/") it answers
 * "version.json" with the version and resource list of its store (each file's URL as the app
 * resolves it, "/webapp/<name>", with the MD5 of its content; the version is a digest of them all),
 * and any other name with that file's content from the store.
 */
package server.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class WebCacheHandler implements HttpHandler {

    /** The one that BankServer serves. */
    public static final WebCacheHandler SERVER = new WebCacheHandler();

    private final Map<String, byte[]> files = new TreeMap<String, byte[]>();

    public WebCacheHandler() {
        put("index.html", "<html><head><link rel=\"stylesheet\" href=\"style.css\"><script src=\"app.js\"></script>"
                + "</head><body><div id=\"app\"></div></body></html>");
        put("app.js", "document.getElementById('app').innerText = 'ready';");
        put("style.css", "body { margin: 0; }");
    }

    /** Adds or changes a file of the web app. */
    public synchronized void put(String name, String content) {
        files.put(name, content.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        name = name.startsWith("/") ? name.substring(1) : name;
        byte[] body;
        synchronized (this) {
            body = "version.json".equals(name) ? versionList() : files.get(name);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private byte[] versionList() {
        JsonArray resources = new JsonArray();
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            JsonObject resource = new JsonObject();
            resource.addProperty("url", "/webapp/" + file.getKey());
            resource.addProperty("fileMd5", md5(file.getValue()));
            resources.add(resource);
            all.append(file.getKey()).append(md5(file.getValue()));
        }
        JsonObject list = new JsonObject();
        list.addProperty("version", md5(all.toString().getBytes(StandardCharsets.UTF_8)).substring(0, 8));
        list.add("resources", resources);
        return list.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
