/*
 * Stand-in for the app's REST backend, which can't be had here.
 * A small HTTP server (NanoHTTPD) that answers the app's calls from in-memory state (Store),
 * seeded from stubs/server/seed.json. The app reaches it through the system property
 * buildapp.server, which replaces scheme and host of every URL the app names, so this server
 * serves the app's paths as they are:
 *   /admin/Tender/<endpoint>      the Retrofit calls (form-encoded or multipart, GET for lists)
 *   /buildadmin/Contractor/faq    the FAQ list
 *   /admin/Noti/getToken          Volley: push token of the signed-in user (recorded)
 *   /admin/Noti                   Volley: chat message notification (recorded)
 *   /media/...                    uploaded pictures and PDFs, and seed media
 * Uploaded files are copied to a temporary folder and served back under baseUrl() + "/media/".
 * Seed media (paths under media/seed/) is drawn on request (a plain PNG, or a one-page PDF for .pdf
 * names), so that the app can load and re-send it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import fi.iki.elonen.NanoHTTPD;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String TENDER = "/admin/Tender/";
    private static final Pattern NUMBERED = Pattern.compile("(.*?)(\\d*)");

    private final Store store;
    private final Http http;
    private final Path mediaDir;
    private final AtomicInteger uploads = new AtomicInteger();
    private volatile boolean verbose;
    private volatile CountDownLatch held;

    private BackendServer(int port, Path seed) throws IOException {
        Data.Seed data;
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, Data.Seed.class);
        } catch (JsonParseException e) {
            throw new IOException("Cannot read seed " + seed + ": " + e.getMessage(), e);
        }
        if (data == null) throw new IOException("Empty seed " + seed);
        store = new Store(data);
        mediaDir = Files.createTempDirectory("buildapp-media-");
        http = new Http(port);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free port) with the seed stubs/server/seed.json,
     * relative to the working directory.
     */
    public static BackendServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/server/seed.json"));
    }

    public static BackendServer start(int port, Path seed) throws IOException {
        BackendServer server = new BackendServer(port, seed);
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        server.store.setBase(server.baseUrl());
        return server;
    }

    public int getPort() {
        return http.getListeningPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Holds every answer from now until release() (tests: an answer that comes after its screen is gone). */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        CountDownLatch h = held;
        held = null;
        if (h != null) h.countDown();
    }

    /** Stops serving and removes the uploaded files. */
    public void stop() {
        release();
        http.stop();
        try (Stream<Path> files = Files.walk(mediaDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // temporary files only
        }
    }

    /** Form fields of every POST /admin/Noti/getToken so far, in order. */
    public List<Map<String, String>> tokens() {
        return store.tokens();
    }

    /** Form fields of every POST /admin/Noti (chat notifications) so far, in order. */
    public List<Map<String, String>> notifyPosts() {
        return store.notifyPosts();
    }

    /** Port from args[0] (default 8080); prints the URL and serves until the process ends. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on " + server.baseUrl());
        System.out.println("Run the app with -Dbuildapp.server=" + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private final class Http extends NanoHTTPD {
        Http(int port) {
            super("127.0.0.1", port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            if (verbose) System.out.println(session.getMethod() + " " + uri);
            try {
                CountDownLatch h = held;
                if (h != null) h.await();
                if (uri.startsWith("/media/")) return media(uri.substring("/media/".length()));
                Map<String, String> params = new LinkedHashMap<>();
                Map<String, List<String>> files = new LinkedHashMap<>();
                readRequest(session, params, files);
                Object answer = null;
                if (uri.startsWith(TENDER)) {
                    answer = store.tender(trimSlash(uri.substring(TENDER.length())), params, files);
                } else if (trimSlash(uri).equals("/buildadmin/Contractor/faq")) {
                    answer = store.faq();
                } else if (trimSlash(uri).equals("/admin/Noti/getToken")) {
                    answer = store.token(params);
                } else if (trimSlash(uri).equals("/admin/Noti")) {
                    answer = store.notifyPost(params);
                }
                if (answer == null) return json(Response.Status.NOT_FOUND, Store.reply(0, "No such endpoint: " + uri, null));
                return json(Response.Status.OK, answer);
            } catch (ResponseException e) {
                return json(e.getStatus(), Store.reply(0, e.getMessage(), null));
            } catch (IOException | RuntimeException | InterruptedException e) {
                e.printStackTrace();
                return json(Response.Status.INTERNAL_ERROR, Store.reply(0, "Server error: " + e, null));
            }
        }
    }

    private static String trimSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    private static NanoHTTPD.Response json(NanoHTTPD.Response.IStatus status, Object body) {
        return NanoHTTPD.newFixedLengthResponse(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    /**
     * Fills params with the query and form fields (url-encoded or multipart text parts) and files
     * with the uploaded file parts, copied to the media folder: name without "[]" to media paths in
     * the order sent.
     */
    private void readRequest(NanoHTTPD.IHTTPSession s, Map<String, String> params, Map<String, List<String>> files)
            throws IOException, NanoHTTPD.ResponseException {
        Map<String, String> parts = new HashMap<>();
        if (s.getMethod() == NanoHTTPD.Method.POST || s.getMethod() == NanoHTTPD.Method.PUT) {
            String type = s.getHeaders().get("content-type");
            // Without a charset NanoHTTPD reads multipart text as US-ASCII; the app sends UTF-8.
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/") && !type.toLowerCase(Locale.ROOT).contains("charset")) {
                s.getHeaders().put("content-type", type + "; charset=UTF-8");
            }
            s.parseBody(parts);
        }
        Map<String, List<String>> fields = s.getParameters();
        // NanoHTTPD keeps a part with its own Content-Type (Retrofit's text/plain parts and the
        // files) in a temporary file; file parts carry their file name as field value, and the
        // second and later file parts get a running number appended to their name.
        List<Object[]> uploaded = new ArrayList<>();
        for (Map.Entry<String, String> e : parts.entrySet()) {
            if (e.getKey().equals("postData") || e.getKey().equals("content")) continue;
            List<String> values = fields.get(e.getKey());
            String fileName = values == null ? null : values.stream().filter(v -> v != null).findFirst().orElse(null);
            Path tmp = Paths.get(e.getValue());
            if (fileName == null) {
                params.put(e.getKey(), Files.readString(tmp, StandardCharsets.UTF_8));
            } else {
                Matcher m = NUMBERED.matcher(e.getKey());
                m.matches();
                String name = m.group(1).replace("[]", "");
                int order = m.group(2).isEmpty() ? 0 : Integer.parseInt(m.group(2));
                uploaded.add(new Object[] {order, name, tmp, fileName});
            }
        }
        uploaded.sort(Comparator.comparing(o -> (Integer) o[0]));
        for (Object[] u : uploaded) {
            String name = (String) u[1];
            files.computeIfAbsent(name, k -> new ArrayList<>()).add(store((Path) u[2], (String) u[3], name.equals("media_url")));
        }
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            if (parts.containsKey(e.getKey()) || params.containsKey(e.getKey())) continue;
            for (String v : e.getValue()) {
                if (v != null) {
                    params.put(e.getKey(), v);
                    break;
                }
            }
        }
    }

    /** Copies an upload into the media folder; returns its media path ("media/u/<n>-<name>"). */
    private String store(Path tmp, String fileName, boolean pdf) throws IOException {
        String name = fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.length() > 60) name = name.substring(name.length() - 60);
        String lower = name.toLowerCase(Locale.ROOT);
        if (pdf && !lower.endsWith(".pdf")) name += ".pdf";
        if (!pdf && !lower.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) name += ".jpg";
        String rel = "u/" + uploads.incrementAndGet() + "-" + name;
        Path target = mediaDir.resolve(rel);
        Files.createDirectories(target.getParent());
        Files.copy(tmp, target);
        return "media/" + rel;
    }

    // ---------------------------------------------------------------- media

    private NanoHTTPD.Response media(String rel) throws IOException {
        if (rel.isEmpty() || rel.contains("..") || rel.startsWith("/")) return notFound(rel);
        byte[] bytes = null;
        Path f = mediaDir.resolve(rel).normalize();
        if (f.startsWith(mediaDir) && Files.isRegularFile(f)) bytes = Files.readAllBytes(f);
        String lower = rel.toLowerCase(Locale.ROOT);
        if (bytes == null && rel.startsWith("seed/")) bytes = lower.endsWith(".pdf") ? pdf(rel) : png(rel);
        if (bytes == null) return notFound(rel);
        String mime = lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".png") || bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' ? "image/png"
                : lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".webp") ? "image/webp"
                : lower.matches(".*\\.(jpe?g)") ? "image/jpeg" : "application/octet-stream";
        InputStream in = new ByteArrayInputStream(bytes);
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime, in, bytes.length);
    }

    private static NanoHTTPD.Response notFound(String rel) {
        return json(NanoHTTPD.Response.Status.NOT_FOUND, Store.reply(0, "No such media: " + rel, null));
    }

    /** A 120x90 PNG in a colour taken from the name, with a lighter band, standing in for a photo. */
    static byte[] png(String name) throws IOException {
        int w = 120, h = 90, hash = name.hashCode();
        int r = 60 + (hash & 0x7f), g = 60 + ((hash >> 8) & 0x7f), b = 60 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean band = Math.abs(x - y - 15) < 12;
                raw.write(band ? Math.min(255, r + 80) : r);
                raw.write(band ? Math.min(255, g + 80) : g);
                raw.write(band ? Math.min(255, b + 80) : b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A one-page PDF whose page shows the file name. */
    static byte[] pdf(String name) {
        String text = name.replaceAll(".*/", "").replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 60 760 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
