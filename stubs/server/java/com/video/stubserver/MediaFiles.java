/*
 * Stand-in for the media and image hosts behind the URLs the stub server hands out:
 * /media/NAME.mp4 (or .mp3) answers deterministic bytes made from the name, /img/NAME.png a small
 * one-colour PNG drawn in memory.
 */
package com.video.stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Media answers honour a single "Range: bytes=a-b" with 206, as download and player clients ask.
 */
class MediaFiles {

    static final int MEDIA_SIZE = 64 * 1024;

    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    MediaFiles(StubServer server) {
        server.routePrefix("/media/", this::media);
        server.routePrefix("/img/", this::image);
    }

    /** The bytes of a media file: a format header, then a generator seeded by the name. */
    static byte[] mediaBytes(String name) {
        // Unlike a real media host, every name gets the same 64 KiB length of pseudo-random bytes
        // behind a short MP4 or ID3 header, which is not decodable video or audio.
        byte[] out = new byte[MEDIA_SIZE];
        long seed = name.hashCode();
        for (int i = 0; i < out.length; i++) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            out[i] = (byte) (seed >>> 56);
        }
        byte[] head = name.endsWith(".mp3")
                ? new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0}
                : new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, out, 0, head.length);
        return out;
    }

    private StubServer.Reply media(StubServer.Request req) {
        String name = req.path.substring("/media/".length());
        if (name.isEmpty()) return StubServer.Reply.text(404, "text/plain", "no media name");
        String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        byte[] all = mediaBytes(name);
        String range = req.headers.getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] r = range.substring(6).split("-", -1);
            int from = r[0].isEmpty() ? Math.max(0, all.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
            int to = r[0].isEmpty() || r[1].isEmpty() ? all.length - 1 : Math.min(Integer.parseInt(r[1]), all.length - 1);
            if (from >= all.length || from > to) {
                return new StubServer.Reply(416, type, new byte[0]).header("Content-Range", "bytes */" + all.length);
            }
            return new StubServer.Reply(206, type, Arrays.copyOfRange(all, from, to + 1))
                    .header("Accept-Ranges", "bytes")
                    .header("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        return new StubServer.Reply(200, type, all).header("Accept-Ranges", "bytes");
    }

    private StubServer.Reply image(StubServer.Request req) throws Exception {
        String name = req.path.substring("/img/".length());
        byte[] png = images.get(name);
        if (png == null) {
            float hue = (name.hashCode() & 0xffff) / 65536f;
            // Every image, cover or banner alike, is a 90 by 120 one-colour PNG whose hue comes
            // from the name's hash, not a real picture.
            BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(hue, 0.5f, 0.8f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return new StubServer.Reply(200, "image/png", png);
    }
}
