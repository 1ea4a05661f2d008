package com.mitevia.jzsq.webservice;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A one-path HTTP endpoint on localhost for the request-layer tests: it keeps what arrived and answers a set text. */
public class LocalEndpoint implements AutoCloseable {
    private final HttpServer server;
    public volatile String reply = "";
    public volatile Headers headers;
    public volatile String body;

    public LocalEndpoint() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            headers = exchange.getRequestHeaders();
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                body = out.toString("UTF-8");
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** Answers a SOAP 1.1 reply whose one result element holds the given JSON text. */
    public void soapReply(String method, String json) {
        reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + json.replace("&", "&amp;").replace("<", "&lt;") + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
