/*
 * Runs AdManagerHttpClient against a local JDK HTTP server that answers /ads with the request
 * method and two lines of text. It checks the joined body on success and null on failure.
 */
package com.zenlelor.ads.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdManagerHttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " line one\nline two\r\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aGetReturnsTheBodyWithoutLineBreaks() {
        // Both the LF and the CRLF line breaks are dropped, and the GET prefix shows which method
        // the client used.
        assertEquals("GET line oneline two", AdManagerHttpClient.getInstance().makeHttpRequest(base + "/ads"));
    }

    @Test
    public void anHttpErrorOrAMalformedUrlGivesNull() {
        // No context serves /missing, so the server answers 404, and the client returns null; it
        // does the same for a string that is not a URL.
        assertNull(AdManagerHttpClient.getInstance().makeHttpRequest(base + "/missing"));
        assertNull(AdManagerHttpClient.getInstance().makeHttpRequest("not a url"));
    }
}
