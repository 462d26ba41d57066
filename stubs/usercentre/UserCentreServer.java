package usercentre;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's user-centre server (not rebuilt here): a small HTTP server on this
 * machine that answers the shell's form POSTs with JSON made from the request. It keeps the
 * orders it created and the last form that each path received.
 */
public class UserCentreServer {

    private static final String TAG = "UserCentreServer";
    private final HttpServer server;
    private final String base;
    private final Set<String> orders = ConcurrentHashMap.newKeySet();
    public final Map<String, Map<String, String>> lastForm = new ConcurrentHashMap<>();

    /** Starts it at domain, such as the manifest's DOMAIN http://127.0.0.1:18080. */
    public UserCentreServer(String domain) throws IOException {
        URI uri = URI.create(domain);
        base = domain;
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A"));
        lastForm.put(path, form);
        JSONObject reply = new JSONObject();
        try {
            switch (path) {
                case "/get_pre_domain":
                    reply.put("code", 0).put("pre_domain", base);
                    break;
                case "/channel_login":
                    String userid = form.get("userid");
                    String token = form.get("token");
                    if (userid == null || token == null) {
                        reply.put("code", 1).put("msg", "userid and token are needed");
                    } else {
                        // This stub checks neither the token nor the channel: any userid and token
                        // pass, and the reply is built from them, so userid 42 with token t gives
                        // uid uc42 and token t.42.
                        reply.put("code", 0).put("uid", "uc" + userid).put("token", token + "." + userid).put("x", false);
                    }
                    break;
                case "/CreateOrderAction":
                    String orderId = form.get("orderId");
                    if (orderId == null) {
                        reply.put("code", 1).put("msg", "orderId is needed");
                    } else {
                        orders.add(orderId);
                        reply.put("code", 0).put("orderNo", orderId);
                    }
                    break;
                case "/api/getOrderStatus":
                    // This stub reports an order as paid as soon as it has created it, with no
                    // payment step; an id it never created, or a missing orderId, gives code 1.
                    boolean known = orders.contains(form.get("orderId"));
                    reply.put("code", known ? 0 : 1).put("msg", known ? "paid" : "unknown order");
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        Log.i(TAG, path + " " + form + " -> " + reply);
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(Scanner body) {
        Map<String, String> form = new HashMap<>();
        if (body.hasNext()) {
            for (String pair : body.next().split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
        }
        return form;
    }
}
