// Stand-in for the game's account server, which is outside this project. It answers only POST
// /login, whose form field "keys" is a JSON object with providerId, accountId and name: the same
// pid each time for the same (providerId, accountId), a new pid for a new one, and noAds false
// unless a test's own call marks the account. Accounts live as long as the process.
// Run alone: mvn -q compile exec:java -Dexec.mainClass=com.zenletia.stubs.AccountServer [-Dexec.args=PORT]
package com.zenletia.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Serves one loopback HttpServer per process, created by start, and routes every request through
 * handle. Anything but POST /login gets a 404 JSON reply, and a missing form field or unparsable
 * JSON gets a 400 reply; otherwise the reply comes from login. login and setNoAds share the pid
 * map and the no-ads set under the instance lock, both keyed as providerId:accountId. A missing or
 * empty accountId gets code 1.
 */
public class AccountServer {
    /**
     * The port that sdk.json's server_url names.
     */
    public static final int PORT = 18931;
    private static AccountServer running;

    private final HttpServer server;
    private final Map<String, String> pids = new HashMap<>();
    private final Set<String> noAdsAccounts = new HashSet<>();
    private long nextPid = 100001;

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the port, once for the process; later calls return the one running.
     */
    public static synchronized AccountServer start(int port) throws IOException {
        if (running == null) {
            running = new AccountServer(port);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("account server on http://127.0.0.1:" + port);
    }

    public synchronized void setNoAds(int providerId, String accountId, boolean noAds) {
        if (noAds) {
            noAdsAccounts.add(providerId + ":" + accountId);
        } else {
            noAdsAccounts.remove(providerId + ":" + accountId);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod()) || !"/login".equals(exchange.getRequestURI().getPath())) {
                answer(exchange, 404, "{\"code\":404,\"msg\":\"Not found.\"}");
                return;
            }
            String keys = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "keys");
            answer(exchange, 200, login(keys).toString());
        } catch (RuntimeException e) {
            answer(exchange, 400, "{\"code\":400,\"msg\":\"Bad request.\"}");
        }
    }

    private synchronized JsonObject login(String keys) {
        JsonObject request = JsonParser.parseString(keys).getAsJsonObject();
        JsonObject answer = new JsonObject();
        if (!request.has("accountId") || request.get("accountId").isJsonNull() || request.get("accountId").getAsString().isEmpty()) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "accountId is missing.");
            return answer;
        }
        String account = request.get("providerId").getAsInt() + ":" + request.get("accountId").getAsString();
        String pid = pids.get(account);
        if (pid == null) {
            pid = String.valueOf(nextPid++);
            pids.put(account, pid);
        }
        answer.addProperty("code", 0);
        answer.addProperty("pid", pid);
        answer.add("name", request.get("name"));
        answer.addProperty("noAds", noAdsAccounts.contains(account));
        return answer;
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalArgumentException("no " + name);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
