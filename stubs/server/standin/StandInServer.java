/*
 * Stand-in of the app's backend, which can't be had here (see README): one process on localhost that answers the
 * app's SOAP 1.1 methods at /websrv/appsrv.asmx, its signed JSON web API under /api/ and the plain pages under /.
 * Every answer is computed from the request and the in-memory Store, seeded from stubs/server/data.json.
 * Run: mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer   (port 8765, as R.string.URL names)
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final int PORT = Integer.getInteger("standin.port", 8765);
    private static final Pattern STR_PARAMS = Pattern.compile("<strParams[^>]*>(.*?)</strParams>", Pattern.DOTALL);

    /** A SOAP method: the strParams JSON in, the MethodResult JSON out. */
    public interface SoapMethod {
        JsonObject call(JsonObject params) throws Exception;
    }

    /** A web API method: the posted JSON in, the {code, message, data} reply out. */
    public interface RestMethod {
        JsonObject call(JsonObject body, String token) throws Exception;
    }

    public final Store store;
    private final HttpServer http;
    private final File pages;
    final Map<String, SoapMethod> soap = new HashMap<>();
    final Map<String, RestMethod> rest = new HashMap<>();

    public StandInServer(int port, File dataDir) throws IOException {
        store = new Store(new File(dataDir, "data.json"));
        pages = new File(dataDir, "pages");
        AccountMethods.register(this);
        ResidentMethods.register(this);
        HomeMethods.register(this);
        FeeMethods.register(this);
        ParkMethods.register(this);
        VisitorMethods.register(this);
        CommunityMethods.register(this);
        CommonFrameworkMethods.register(this);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/websrv/appsrv.asmx", this::soap);
        http.createContext("/api/", this::rest);
        http.createContext("/", this::page);
        http.createContext("/pay/notify", ex -> FeeMethods.notify(store, ex));
        http.createContext("/pages/public/jump/index", this::jump);
        http.createContext("/pay/pay.html", ex -> FeeMethods.payPage(store, ex, new File(pages, "pay/pay.html")));
        http.start();
        log("stand-in server on http://localhost:" + port + "/");
    }

    public static StandInServer start() throws IOException {
        return new StandInServer(PORT, new File("stubs/server"));
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT, new File("stubs/server"));
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    private void soap(HttpExchange ex) throws IOException {
        String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        String method = action.substring(action.lastIndexOf('/') + 1);
        Matcher m = STR_PARAMS.matcher(read(ex));
        SoapMethod target = soap.get(method);
        if (target == null || !m.find()) {
            send(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + xml(target == null ? "unknown method " + method : "no strParams") + "</faultstring></soap:Fault>"));
            return;
        }
        String json = m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
        JsonObject result;
        try {
            result = target.call(parse(json));
        } catch (Exception e) {
            result = new JsonObject();
            result.addProperty("IsSuccess", false);
            result.addProperty("ErrorMessage", "服务器错误：" + e.getMessage());
        }
        log("SOAP " + method + " " + json + " -> " + result);
        send(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + xml(result.toString()) + "</" + method + "Result></" + method + "Response>"));
    }

    private void rest(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        String body = read(ex);
        RestMethod target = rest.get(path);
        JsonObject reply;
        if (target == null) {
            send(ex, 404, "application/json; charset=utf-8", Store.reply(404, "unknown method " + path, null).toString());
            return;
        }
        try {
            JsonObject params = parse(body);
            String expected = Signature.sign(params, store.apiSecret());
            if (!expected.equals(ex.getRequestHeaders().getFirst("signature"))) {
                reply = Store.reply(401, "签名错误", null);
            } else {
                reply = target.call(params, ex.getRequestHeaders().getFirst("jeeztoken"));
            }
        } catch (Exception e) {
            reply = Store.reply(500, "服务器错误：" + e.getMessage(), null);
        }
        log("API " + path + " " + body + " -> " + reply);
        send(ex, 200, "application/json; charset=utf-8", reply.toString());
    }

    private void page(HttpExchange ex) throws IOException {
        read(ex);
        File file = new File(pages, ex.getRequestURI().getPath());
        if (!file.getCanonicalPath().startsWith(pages.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>");
            return;
        }
        String type = file.getName().endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The web app's entry (StaticBean.WFH5URL + "pages/public/jump/index"): a plain page naming the page asked for and the customer. */
    private void jump(HttpExchange ex) throws IOException {
        read(ex);
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        JsonObject user = store.first("users", "CustGuid", q.getOrDefault("custguid", ""));
        String customer = user == null ? q.getOrDefault("custguid", "") : AccountMethods.str(user, "CustomerName");
        send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + xml(q.getOrDefault("path", ""))
                + "</title></head><body><p>页面：" + xml(q.getOrDefault("path", "")) + "</p><p>客户：" + xml(customer) + "</p></body></html>");
    }

    /** The fields of a URL query or a posted form. */
    static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : (text == null ? "" : text).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    /** Lenient JSON: the app's SOAP callers may leave a comma before the closing brace. */
    static JsonObject parse(String json) {
        JsonReader reader = new JsonReader(new StringReader(json.replaceAll(",\\s*}", "}")));
        reader.setLenient(true);
        return JsonParser.parseReader(reader).getAsJsonObject();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
