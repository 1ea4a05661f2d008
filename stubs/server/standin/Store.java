/* Part of the stand-in server (stubs/server): the in-memory data of made-up residents, seeded from data.json. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class Store {
    private final File file;
    private JsonObject data;
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    /** The SMS codes "sent", newest last: phone -> code. The server's log shows each. */
    public final Map<String, String> sms = new ConcurrentHashMap<>();
    /** When the seed data was last loaded: a seed row may give a time as minutes before it. */
    volatile long seededAt;

    Store(File file) throws IOException {
        this.file = file;
        reset();
    }

    /** Back to the seed data: no sessions, no codes sent. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        sms.clear();
        seededAt = System.currentTimeMillis();
    }

    public synchronized JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The rows of a table whose field equals the value (compared as text). */
    synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) rows.add(row);
        }
        return rows;
    }

    public JsonObject first(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The name of a community, or "" for an unknown one. */
    String communityName(String id) {
        JsonObject community = first("communities", "ID", id);
        return community == null ? "" : community.get("Name").getAsString();
    }

    String apiSecret() {
        return data.get("apiSecret").getAsString();
    }

    /** A new session token for the user. */
    String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    JsonObject userByToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Decrypts a password the app encrypted with the server's RSA public key (RSA/ECB/PKCS1, Base64). */
    String decrypt(String base64) throws Exception {
        byte[] key = Base64.getDecoder().decode(data.get("rsaPrivateKey").getAsString());
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** A SOAP reply with IsSuccess and ErrorMessage. */
    static JsonObject result(boolean success, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("IsSuccess", success);
        o.addProperty("ErrorMessage", error);
        return o;
    }

    /** The SOAP reply to a call whose UserToken names no session. */
    static JsonObject notLoggedIn() {
        JsonObject o = result(false, "登录已失效，请重新登录");
        o.addProperty("IsRightUser", "false");
        return o;
    }

    /** A web API reply {code, message, data}. */
    static JsonObject reply(int code, String message, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (payload != null) o.add("data", payload);
        return o;
    }
}
