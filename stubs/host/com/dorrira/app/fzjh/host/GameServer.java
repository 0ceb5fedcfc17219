/*
 * Stand-in for the game server (not had here): the JDK's HTTP server on the address of the
 * setting FZJH_SERVER, answering the app's api/service_android paths. Bodies in and out go
 * through the protocol's encoding, the same as the native library stand-in's Encrypt/Decrypt.
 * Version info and products come from a plain JSON data file (stubs/host/game-data.json unless
 * a run or test points dataFile elsewhere), where "errcodes" may name an errcode for a path;
 * "update/<name>" serves <name> from packageDir.
 */
package com.dorrira.app.fzjh.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    public static final String ADDRESS = System.getenv("FZJH_SERVER");
    private static final String API = "/api/service_android/";
    private static final String PASSWORD = "JHHU01";
    private static HttpServer sServer;

    public static File dataFile = new File("stubs/host/game-data.json");
    public static File packageDir = new File("target/update");
    /** Each request as "<path> <decoded body>", in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();

    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        URI uri = URI.create(ADDRESS);
        sServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        sServer.createContext("/", GameServer::handle);
        sServer.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            String body = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(path + " " + body);
            if (path.startsWith("/update/")) {
                reply(exchange, 200, Files.readAllBytes(new File(packageDir, path.substring(8)).toPath()));
            } else if (path.startsWith(API)) {
                reply(exchange, 200, encode(answer(path.substring(API.length()), body).toString()).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            reply(exchange, 404, new byte[0]);
        }
    }

    private static JSONObject answer(String api, String body) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        JSONObject errcodes = data.optJSONObject("errcodes");
        JSONObject reply = new JSONObject().put("errcode", errcodes == null ? 0 : errcodes.optInt(api));
        if (reply.getInt("errcode") != 0) {
            return reply;
        }
        switch (api) {
            case "get_uuid":
                return reply.put("data", new JSONObject().put("uuid", UUID.randomUUID().toString().replace("-", "")));
            case "update_uuid":
                return body.isEmpty() || new JSONObject(body).optString("new_uuid").isEmpty() ? reply.put("errcode", 1) : reply;
            case "get_version_info":
                JSONObject version = data.getJSONObject("version");
                return reply.put("data", version.put("url", URI.create(ADDRESS).resolve(version.getString("url")).toString()));
            case "payBaseApi":
                JSONObject product = data.getJSONObject("products").optJSONObject(new JSONObject(body).optString("product_key"));
                if (product == null) {
                    return reply.put("errcode", 1);
                }
                return reply.put("data", new JSONObject()
                        .put("orderId", UUID.randomUUID().toString().replace("-", ""))
                        .put("goods", new JSONObject().put("name", product.getString("name")).put("real_price", product.getDouble("real_price")))
                        .put("extra", product.optJSONObject("extra")));
            case "report_ads_info":
                return reply;
            default:
                return reply.put("errcode", 1);
        }
    }

    private static void reply(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static String encode(String plain) {
        StringBuilder sb = new StringBuilder();
        byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", (bytes[i] ^ PASSWORD.charAt(i % PASSWORD.length())) & 0xff));
        }
        return sb.toString();
    }

    static String decode(String hex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            out.write(Integer.parseInt(hex.substring(i, i + 2), 16) ^ PASSWORD.charAt(i / 2 % PASSWORD.length()));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
