/*
 * Stand-in for the app's server: serves a folder's files and keeps what the app posts (path and params);
 * an uploaded file goes under upload/ and is answered with its URL. Run: java stubs/server/StubServer.java PORT FOLDER
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class StubServer {
    static final java.nio.charset.Charset RAW = StandardCharsets.ISO_8859_1;
    public final List<String> posts = Collections.synchronizedList(new ArrayList<>());
    public final String url;
    private final File root;
    private final HttpServer http;

    public StubServer(int port, File root) throws IOException {
        this.root = root;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), RAW);
        String answer = null;
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> params = new LinkedHashMap<>();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                    int gap = part.indexOf("\r\n\r\n");
                    if (gap < 0) continue;
                    String head = part.substring(0, gap), value = part.substring(gap + 4, part.length() - 2);
                    String name = field(head, "name"), filename = field(head, "filename");
                    if (filename != null) {
                        File file = new File(root, "upload/" + System.nanoTime() + "_" + new File(filename).getName());
                        file.getParentFile().mkdirs();
                        Files.write(file.toPath(), value.getBytes(RAW));
                        value = answer = url + "upload/" + file.getName();
                    }
                    params.put(name, new String(value.getBytes(RAW), StandardCharsets.UTF_8));
                }
            } else {
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            posts.add(path + " " + params);
            System.out.println("POST " + path + " " + params);
            if (answer == null) answer = String.valueOf(posts.size());
        }
        File file = new File(root, path);
        byte[] out = file.isFile() ? Files.readAllBytes(file.toPath()) : answer == null ? null : answer.getBytes(RAW);
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    private static String field(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        return at < 0 ? null : head.substring(at + name.length() + 3, head.indexOf('"', at + name.length() + 3));
    }

    public static void main(String[] args) throws IOException {
        System.out.println("serving " + args[1] + " at " + new StubServer(Integer.parseInt(args[0]), new File(args[1])).url);
    }
}
