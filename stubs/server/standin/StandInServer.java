/*
 * Stand-in for the app's remote services, on the JDK's HttpServer, state in memory, seeded from
 * stubs/server/seed.json: the main SOAP web service (HEPMSProxy), the file-upload service
 * (FileHEPMSProxy, UpFile_FileStream), the video transcode chain (CourseTrans) with its media
 * files, the web pages the WebViews open, images and the payment preauthorisation.
 * Reached as the JVM's HTTP proxy: it dispatches on the request's host and path.
 */
package server.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {
    static final String NS_MAIN = "http://soap.service.example/";
    static final String NS_FILE = "http://tempuri.org/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Service service;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int fileSeq;

    private StandInServer(int port, File seed) throws IOException {
        service = new Service(Files.readString(seed.toPath(), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the given port (0 = a free one), seeded from stubs/server/seed.json. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port, findSeed());
    }

    public static StandInServer start(int port, File seed) throws IOException {
        return new StandInServer(port, seed);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent for this account (what the phone would show), or null. */
    public String lastSmsCode(String loginName) {
        return service.lastSmsCode(loginName);
    }

    /** The study records the service logged for a user (JSON: CourseID, CourseWare_id, finished, method, totalSec, playSec), oldest first. */
    public java.util.List<String> studyRecords(int userId) {
        java.util.List<String> r = new java.util.ArrayList<>();
        service.studyLog(userId).forEach(o -> r.add(Service.GSON.toJson(o)));
        return r;
    }

    /** The payment preauthorisations so far, each "tn courseid userid amount". */
    public List<String> preauths() {
        return service.preauths();
    }

    /** The service state, for tests that check or prepare it. */
    public Service service() {
        return service;
    }

    /** Bytes of an uploaded file, by the ResFileUrl the file service returned; null if unknown. */
    public byte[] uploadedFile(String resFileUrl) {
        return files.get(URI.create(resFileUrl).getPath());
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
    }

    private static File findSeed() {
        String p = System.getProperty("standin.seed");
        if (p != null) {
            return new File(p);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/seed.json");
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found (set -Dstandin.seed)");
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("POST".equals(ex.getRequestMethod())) {
                soap(ex, host, path, body);
            } else if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                get(ex, host, path, query);
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex, String host, String path, byte[] body) throws IOException {
        Element call;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            call = firstChild(firstChildNamed(doc.getDocumentElement(), "Body"));
        } catch (Exception e) {
            call = null;
        }
        if (call == null) {
            fault(ex, "soap:Client", "Bad SOAP request");
            return;
        }
        // The method name is taken from the local name of the first element inside the SOAP Body,
        // and the SOAPAction header is never read. An ASP.NET .asmx service routes on that header
        // by default, so a request whose SOAPAction is missing or wrong still succeeds in this
        // stub. The fault text below echoes the element name, not the header.
        String method = localName(call).trim();
        Map<String, String> params = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                boolean nil = "true".equals(e.getAttributeNS(XSI, "null")) || "true".equals(e.getAttributeNS(XSI, "nil"));
                params.put(localName(e).trim(), nil ? null : e.getTextContent());
            }
        }
        boolean fileService = host.startsWith("resfile.") || path.endsWith("FileOperator.asmx")
                || "UpFile_FileStream".equals(method);
        String json;
        String ns;
        if (fileService) {
            ns = NS_FILE;
            json = "UpFile_FileStream".equals(method) ? upFile(new Params(params)) : null;
        } else {
            ns = NS_MAIN;
            JsonObject r = service.call(method, new Params(params));
            json = r == null ? null : Service.GSON.toJson(r);
        }
        if (json == null) {
            fault(ex, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + method + ".");
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + ns + "\"><" + method + "Result>" + xmlEscape(json)
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private void fault(HttpExchange ex, String code, String text) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + xmlEscape(text)
                + "</faultstring><detail /></soap:Fault></soap:Body></soap:Envelope>";
        send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** UpFile_FileStream: stores the Base64 bytes and returns where they are served. */
    private String upFile(Params p) {
        JsonObject r = new JsonObject();
        String name = p.s("FileName");
        byte[] data = null;
        try {
            data = Base64.getMimeDecoder().decode(p.s("buffer") == null ? "" : p.s("buffer"));
        } catch (IllegalArgumentException e) {
            // reported below
        }
        if (data == null || data.length == 0 || name == null || name.isEmpty()) {
            r.addProperty("Code", -1);
            r.addProperty("result", "fail");
            r.addProperty("StateCode", "1");
            r.addProperty("ReMessage", data == null ? "文件内容无法解码" : "文件为空");
            return Service.GSON.toJson(r);
        }
        String id;
        synchronized (this) {
            id = "f" + (++fileSeq);
        }
        String safe = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/files/" + id + "/" + safe;
        files.put(path, data);
        r.addProperty("Code", 0);
        r.addProperty("result", "ok");
        r.addProperty("ResID", id);
        r.addProperty("ResFileUrl", "http://resfile.service.example" + path);
        r.addProperty("ReMessage", "上传成功");
        r.addProperty("StateCode", "0");
        return Service.GSON.toJson(r);
    }

    // ---------------------------------------------------------------- plain GETs

    private void get(HttpExchange ex, String host, String path, String query) throws IOException {
        byte[] up = files.get(path);
        if (up != null) {
            send(ex, 200, contentType(path), up);
            return;
        }
        String[] seg = path.split("/");
        if (path.startsWith("/hep/list/") && seg.length == 4 && service.knowsMedia(seg[3])) {
            String id = seg[3];
            if (query.contains("mobile") || query.contains("conv")) {
                // transcode request: where the record description is
                String link = "http://" + host + "/rec/" + id + "/record.xml";
                send(ex, 200, "application/json", ("{\"dl_link\":\"" + link + "\"}").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "audio/mpeg", Media.MP3);
            }
            return;
        }
        if (path.startsWith("/rec/") && seg.length >= 4 && service.knowsMedia(seg[2])) {
            String rest = path.substring(("/rec/" + seg[2] + "/").length());
            String text = Media.record(seg[2], service.mediaTitle(seg[2]), rest);
            if (text != null) {
                send(ex, 200, rest.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "text/xml", text.getBytes(StandardCharsets.UTF_8));
            } else if (rest.endsWith(".mp3")) {
                send(ex, 200, "audio/mpeg", Media.MP3);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
            return;
        }
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", Media.PNG);
            return;
        }
        if (path.endsWith("/UnionPay_AppPreauth")) {
            Params p = Params.ofQuery(query);
            String tn = service.preauth(p.s("courseid"), p.i("userid"), p.s("txnAmt"));
            if (tn == null) {
                send(ex, 400, "text/plain", "no enrolment for this course and user".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/plain", tn.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String page = service.page(host, path);
        if (page != null) {
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- helpers

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : (data.length == 0 ? -1 : data.length));
        if (!head && data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst("^.*:", "");
    }

    private static Element firstChild(Node parent) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstChildNamed(Node parent, String local) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && local.equals(localName(n))) {
                return (Element) n;
            }
        }
        return null;
    }

    static String xmlEscape(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
