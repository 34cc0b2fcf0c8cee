/*
 * A plain stand-in for the SDK's account server, accounts in memory, on loopback. POST /guest makes
 * an account (errorCode 28: email taken); POST /autologin answers it (errorCode 1: refused).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AccountServer {
    private final HttpServer http;
    private final Set<String> emails = new HashSet<>();
    /** Answers by userId and token. */
    private final Map<String, String> accounts = new HashMap<>();

    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String answer(String path, Map<String, String> form) {
        if (!path.endsWith("/guest")) {
            return accounts.getOrDefault(form.get("userId") + " " + form.get("token"), "{\"errorCode\":1}");
        }
        if (!emails.add(form.get("email"))) {
            return "{\"errorCode\":28}";
        }
        String userId = String.valueOf(100000 + emails.size());
        String token = UUID.randomUUID().toString();
        String account = "{\"userId\":\"" + userId + "\",\"showName\":\"" + form.get("email") + "\",\"token\":\""
                + token + "\",\"bindStatus\":0,\"errorCode\":0}";
        accounts.put(userId + " " + token, account);
        return account;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(nameValue[0], URLDecoder.decode(nameValue[nameValue.length - 1], "UTF-8"));
        }
        byte[] body = answer(exchange.getRequestURI().getPath(), form).getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
