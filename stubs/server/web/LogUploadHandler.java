/*
 * Server stand-in: the user log upload (UserLog.uploadLogs). The body is the app's request crypto
 * ("rsa(key)|aes(logs)", undone by BankServer.decrypt); the logs, a JSON array, join the store,
 * and the answer {"success","message","result"} gives how many came.
 */
package server.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.BankServer;

public class LogUploadHandler implements HttpHandler {

    /** The one that BankServer serves. */
    public static final LogUploadHandler SERVER = new LogUploadHandler();

    private final List<JsonObject> logs = new ArrayList<JsonObject>();

    /** The logs received so far, oldest first. */
    public synchronized List<JsonObject> logs() {
        return new ArrayList<JsonObject>(logs);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        try {
            JsonArray received = JsonParser.parseString(BankServer.decrypt(body)).getAsJsonArray();
            synchronized (this) {
                for (JsonElement log : received) {
                    logs.add(log.getAsJsonObject());
                }
            }
            answer.addProperty("success", true);
            answer.addProperty("message", "");
            answer.addProperty("result", received.size());
        } catch (Exception e) {
            answer.addProperty("success", false);
            answer.addProperty("message", "日志格式错误");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
