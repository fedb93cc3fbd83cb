/*
 * Stand-in for the my.telegram.org site, which can't be reached here: a small HTTPS server with
 * the four pages that the delete-account screen uses. send_password makes a random_hash and a
 * login password for the phone and prints the password (the real site sends it to the user's
 * messaging app); login checks them and sets a session cookie; deactivate shows a page with a
 * hash for that session; do_delete checks the cookie and the hash and deletes the account.
 * The hosts file and the certificate that point my.telegram.org here are made by build/prepare.sh.
 */
package org.telegram.mytelegram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MyTelegramServer {
    private static final String COOKIE = "stel_token";

    private static class Account {
        String randomHash;
        String password;
        boolean deleted;
    }

    private static class Session {
        String phone;
        String deleteHash;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final HttpsServer server;

    /**
     * Serves HTTPS on 127.0.0.1 at the given port with the PKCS12 key store's certificate.
     */
    public MyTelegramServer(String keyStorePath, String keyStorePassword, int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, keyStorePassword.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, keyStorePassword.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/auth/send_password", new Page() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> form, Session session) throws IOException {
                String phone = form.get("phone");
                if (phone == null || !phone.matches("\\+?\\d{5,15}")) {
                    answer(exchange, 400, "Invalid phone number");
                    return;
                }
                Account account = accounts.computeIfAbsent(phone, key -> new Account());
                account.randomHash = token(8);
                account.password = token(5);
                System.out.println("my.telegram.org stand-in: the login password for " + phone + " is " + account.password);
                answer(exchange, 200, "{\"random_hash\":\"" + account.randomHash + "\"}");
            }
        });
        server.createContext("/auth/login", new Page() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> form, Session session) throws IOException {
                String phone = form.get("phone");
                Account account = phone == null ? null : accounts.get(phone);
                if (account == null || account.deleted || account.randomHash == null
                        || !account.randomHash.equals(form.get("random_hash")) || !account.password.equals(form.get("password"))) {
                    answer(exchange, 400, "Invalid confirmation code!");
                    return;
                }
                // A password logs in once.
                account.randomHash = null;
                Session newSession = new Session();
                newSession.phone = phone;
                String token = token(16);
                sessions.put(token, newSession);
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; path=/; httponly");
                answer(exchange, 200, "true");
            }
        });
        server.createContext("/deactivate", new Page() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> form, Session session) throws IOException {
                if (session == null) {
                    answer(exchange, 401, "Not logged in");
                    return;
                }
                session.deleteHash = token(8);
                answer(exchange, 200, "<html><body><h3>Delete your account</h3><script>\nvar deleteParams = {\n  hash: '"
                        + session.deleteHash + "',\n  message: ''\n};\n</script></body></html>");
            }
        });
        server.createContext("/deactivate/do_delete", new Page() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> form, Session session) throws IOException {
                if (session == null || session.deleteHash == null || !session.deleteHash.equals(form.get("hash"))) {
                    answer(exchange, 400, "Invalid hash");
                    return;
                }
                // Only a flag in this server's memory is set, and only that phone's sessions are
                // dropped, whereas the real site deletes the account on the service's own servers.
                // A deleted phone can still be sent a new password here, but login keeps refusing
                // it because of the deleted check.
                accounts.get(session.phone).deleted = true;
                sessions.values().removeIf(other -> other.phone.equals(session.phone));
                answer(exchange, 200, "true");
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The last login password made for the phone, as printed; null when none was asked for.
     */
    public String passwordFor(String phone) {
        Account account = accounts.get(phone);
        return account == null ? null : account.password;
    }

    public boolean isDeleted(String phone) {
        Account account = accounts.get(phone);
        return account != null && account.deleted;
    }

    private String token(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, value));
    }

    /**
     * Reads the form and the session cookie of a request, then hands them to serve.
     */
    private abstract class Page implements HttpHandler {
        abstract void serve(HttpExchange exchange, Map<String, String> form, Session session) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(body);
                Map<String, String> form = new HashMap<>();
                for (String pair : body.toString("UTF-8").split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                Session session = null;
                String cookies = exchange.getRequestHeaders().getFirst("Cookie");
                if (cookies != null) {
                    for (String cookie : cookies.split(";")) {
                        String[] parts = cookie.trim().split("=", 2);
                        if (parts.length == 2 && parts[0].equals(COOKIE) && sessions.containsKey(parts[1])) {
                            session = sessions.get(parts[1]);
                        }
                    }
                }
                serve(exchange, form, session);
            } finally {
                exchange.close();
            }
        }
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
