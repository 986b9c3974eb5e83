// Stand-in for the outside speech recognition server that Recorder.recognize posts to, not the real
// thing: a plain local HTTP server whose text is computed from the audio it receives (its length
// and loudness), for runs and tests on this machine.
package com.quaravel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class AsrServer {
    private final HttpServer server;
    /** The last request received: query, Content-Type, app key and body. */
    public volatile String lastQuery;
    public volatile String lastContentType;
    public volatile String lastAppKey;
    public volatile byte[] lastBody;

    /** Listens on 127.0.0.1 at the given port (0 picks a free one). */
    public AsrServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/voice/api/asr", this::handle);
        server.start();
    }

    /** The address to give the recorder, e.g. as the yiwen.asr.url system property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/voice/api/asr";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                body.write(b, 0, n);
            }
        }
        lastQuery = exchange.getRequestURI().getQuery();
        lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
        lastAppKey = exchange.getRequestHeaders().getFirst("X-App-Key");
        lastBody = body.toByteArray();
        int status = 200;
        String text;
        if (!"POST".equals(exchange.getRequestMethod()) || lastBody.length < 2) {
            status = 400;
            text = "no audio";
        } else {
            text = transcribe(lastQuery, lastBody);
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Describes 16 kHz mono 16-bit little-endian PCM: language, seconds and loudness in dB. */
    static String transcribe(String query, byte[] pcm) {
        int samples = pcm.length / 2;
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            int s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double mean = sum / samples;
        int db = mean < 1 ? 0 : (int) (10 * Math.log10(mean));
        String lang = query != null && query.startsWith("lang=") ? query.substring(5) : "?";
        return String.format(Locale.ROOT, "%s %.1fs %ddB", lang, samples / 16000.0, db);
    }

    /** Runs the server until killed: java ... com.quaravel.stub.AsrServer [port]. */
    public static void main(String[] args) throws IOException {
        AsrServer server = new AsrServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
