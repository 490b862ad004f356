/*
 * Stand-in for the remote store that util.RemoteUrl names, which can't be had here. A JDK
 * HttpsServer on a free localhost port serves RemoteUrl's six endpoints from the JSON files in
 * stubs/data (read on each request) and the image files in stubs/data/images. Each endpoint reads
 * the posted updated_on parameter (DBController.getLastModifiedDate's JSON text) and answers the
 * rows of its table updated later, with "{base}" in any value replaced by the stand-in's own
 * address; freeread, which the app replaces as a whole, is answered whole when any of its rows is
 * newer. A data file that is not a JSON array is served as it is, like an error page.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StoreStub {

    /** RemoteUrl's directory on the store host, and the table each of its endpoints serves. */
    public static final String DIRECTORY = "/a7p3p0s5d9bs_2/z6d4abcd_ver20/";
    private static final Map<String, String> TABLES = new HashMap<>();

    static {
        TABLES.put("ge4t_a92llb41mod05ks.php", "books");
        TABLES.put("ge9t_a92llb14mod05ks99Pre.php", "books_preview");
        TABLES.put("ge4t_a92llb41mod05au.php", "audios");
        TABLES.put("ge4t_a92llb41mod05vi.php", "videos");
        TABLES.put("ge4t_a92llb415frd.php", "freeread");
        TABLES.put("ge4t_a92llb41mod05ns.php", "news");
    }

    private final HttpsServer server;
    private final File dataDir;
    private final String base;

    /**
     * Serves dataDir with the key in the keystore that the system property stub.keystore names.
     */
    public StoreStub(File dataDir) throws Exception {
        this.dataDir = dataDir;
        char[] password = "productstand".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(DIRECTORY, this::serveTable);
        server.createContext("/images/", this::serveImage);
        server.start();
        base = "https://localhost:" + server.getAddress().getPort();
    }

    /** The stand-in's address, to put in place of the store host. */
    public String base() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void serveTable(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(DIRECTORY.length());
        String table = TABLES.get(name);
        if (table == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String after = postedUpdatedOn(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String text = new String(Files.readAllBytes(new File(dataDir, table + ".json").toPath()), StandardCharsets.UTF_8);
        JsonElement data;
        try {
            data = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || !data.isJsonArray()) {
            send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray()) {
            if (row.getAsJsonObject().get("updated_on").getAsString().compareTo(after) > 0) {
                rows.add(row);
            }
        }
        if (table.equals("freeread") && rows.size() > 0) {
            rows = data.getAsJsonArray();
        }
        String answer = new Gson().toJson(rows).replace("{base}", base);
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The date inside the form parameter updated_on=[{"updated_on":"..."}]. */
    private static String postedUpdatedOn(String form) throws IOException {
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], "UTF-8").equals("updated_on")) {
                JsonArray value = JsonParser.parseString(URLDecoder.decode(parts[1], "UTF-8")).getAsJsonArray();
                JsonObject first = value.get(0).getAsJsonObject();
                return first.get("updated_on").getAsString();
            }
        }
        return "";
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        File image = new File(new File(dataDir, "images"), new File(exchange.getRequestURI().getPath()).getName());
        if (image.isFile()) {
            send(exchange, 200, Files.readAllBytes(image.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
