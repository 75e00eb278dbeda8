/*
 * Stand-in for YiTuan's web server, www.shop-app.example, which can't be had here: the one call the app
 * makes of it, POST /api/login. An HTTPS server on 127.0.0.1:443 (the JVM that runs the app maps the host
 * name there with -Djdk.net.hosts.file and trusts this server's self-signed key, both made by the build).
 * It looks the form's username and password up in users.tsv beside it and answers that user as a JSON
 * array, or [] when none matches. The build starts it in a JVM of its own before the tests run (pom.xml,
 * execution shop-app-server), and it ends with the build.
 */
package shopapp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopAppServer {

    private static final String[] FIELDS = {"username", "password", "id", "user_name", "user_cell", "user_type", "user_parent"};

    private final List<String> users;

    /** Serves on 127.0.0.1:443 with the key in the PKCS12 keystore (password "changeit"). */
    public ShopAppServer(Path usersFile, String keystore) throws Exception {
        users = Files.readAllLines(usersFile, StandardCharsets.UTF_8);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/login", this::login);
        server.start();
    }

    /** args: the users file and the keystore */
    public static void main(String[] args) throws Exception {
        new ShopAppServer(Paths.get(args[0]), args[1]);
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        JsonArray answer = new JsonArray();
        for (String line : users) {
            String[] user = line.split("\t");
            if (!line.startsWith("#") && user.length == FIELDS.length
                    && user[0].equals(form.get("username")) && user[1].equals(form.get("password"))) {
                JsonObject found = new JsonObject();
                for (int i = 2; i < FIELDS.length; i++) {
                    found.addProperty(FIELDS[i], user[i]);
                }
                answer.add(found);
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
