/*
 * Stand-in for the ad backend that the ad library (com.solrelix.ads) talks to: an HTTP server on
 * loopback. It answers ConfigUpdater's api.ashx?cmd=Multi&sig=... with the JSON ConfigUpdater
 * reads (key, main_config, recordResult, update_config, promotion_config, full_config): the
 * configs come from the JSON file it is given, each encrypted for the device named in the
 * request's sig; "${files}" in them becomes the address of its files/ path, which serves the
 * files of the folder it is given. An empty config file gives an empty answer; other commands are
 * recorded and answered with an empty body.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AdBackend {

    private static final String[] CONFIGS = {"main_config", "update_config", "promotion_config", "full_config"};

    private final HttpServer server;
    private final File configFile;
    private final File folder;
    /** Each request's command and its decrypted parameters, in order. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    public AdBackend(File configFile, File folder) throws IOException {
        this.configFile = configFile;
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/api.ashx", this::answer);
        server.createContext("/files/", this::serveFile);
        server.start();
    }

    /** The backend address, as the ad library's "backend" setting takes it. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            String command = query.get("cmd");
            Map<String, String> params = parse(crypt(Cipher.DECRYPT_MODE, "alp:" + command, query.get("sig")));
            params.put("cmd", command);
            requests.add(params);
            String body = "";
            String text = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
            if ("Multi".equals(command) && !text.trim().isEmpty()) {
                JSONObject given = new JSONObject(text.replace("${files}", address().replace("/api/", "/files/")));
                long key = new SecureRandom().nextLong();
                JSONObject out = new JSONObject();
                out.put("key", key);
                out.put("recordResult", given.optBoolean("record_result", false));
                for (String name : CONFIGS) {
                    JSONObject config = given.optJSONObject(name);
                    out.put(name, config == null ? JSONObject.NULL
                            : crypt(Cipher.ENCRYPT_MODE, "alp:" + params.get("device_id") + ":" + key, config.toString()));
                }
                body = out.toString();
            }
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The protocol's AES/CBC under SHA-256 of the secret, IV first, Base64. */
    private static String crypt(int mode, String secret, String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        SecretKeySpec key = new SecretKeySpec(hash, 0, 16, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            cipher.init(mode, key, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + data.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(data, 0, out, 16, data.length);
            return Base64.getEncoder().encodeToString(out);
        }
        byte[] in = Base64.getDecoder().decode(text);
        cipher.init(mode, key, new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
