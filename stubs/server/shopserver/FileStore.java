// Stand-in of the shop's server: a plain stand-in for tests and local runs, not the real server.
package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The file store that stands in for Aliyun OSS: PUT and GET of /oss/<bucket>/<object>. The OSS
 * Android client, given an IP endpoint, addresses a bucket path-style and drops the endpoint's
 * path unless told otherwise, so /<bucket>/<object> is served too. Files live in memory; the cloud
 * dishes' pictures that seed.json names are plain placeholders, one solid colour each.
 */
final class FileStore {

    static final String BUCKET = "shop-files";

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    boolean handles(String path) {
        return path.startsWith("/oss/") || path.startsWith("/" + BUCKET + "/");
    }

    /** The public address of a stored key ("<bucket>/<object>"). */
    static String url(ShopServer server, String key) {
        return server.host() + "oss/" + key;
    }

    /** Stores an uploaded file under upload/<shopId>/; answers its key "<bucket>/<object>". */
    String save(int shopId, String filename, byte[] bytes, String contentType) {
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
        String key = BUCKET + "/upload/" + shopId + "/" + md5(bytes) + ext.toLowerCase();
        objects.put(key, bytes);
        types.put(key, contentType == null ? "application/octet-stream" : contentType);
        return key;
    }

    /** Stores under key a plain JPEG of one solid colour, the n-th of a run of hues. */
    void placeholder(String key, int n) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(n * 0.618f % 1, 0.45f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        objects.put(key, out.toByteArray());
        types.put(key, "image/jpeg");
    }

    void clear() {
        objects.clear();
        types.clear();
    }

    void serve(HttpExchange ex, ShopServer server) throws IOException {
        String path = ex.getRequestURI().getPath();
        String key = path.startsWith("/oss/") ? path.substring("/oss/".length()) : path.substring(1);
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] bytes = ShopServer.readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(key, bytes);
            types.put(key, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().set("ETag", "\"" + md5(bytes).toUpperCase() + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
            ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(bytes)));
            ShopServer.log(method + " " + path + " (" + bytes.length + " 字节)");
            ShopServer.send(ex, 200, null, null);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] bytes = objects.get(key);
            if (bytes == null) {
                ShopServer.send(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(bytes).toUpperCase() + "\"");
            ShopServer.send(ex, 200, types.get(key), bytes);
        } else if ("DELETE".equals(method)) {
            objects.remove(key);
            types.remove(key);
            ShopServer.send(ex, 204, null, null);
        } else {
            ShopServer.send(ex, 405, null, null);
        }
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/XZ (ECMA-182, reflected), the checksum OSS reports in x-oss-hash-crc64ecma. */
    static long crc64(byte[] bytes) {
        long crc = -1L;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
