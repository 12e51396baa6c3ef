/*
 * Stand-in for the TikTok/Douyin link-parse service (api.video-app.example/link/parse) that the
 * downloader's HttpHelper calls: resolves a share link of its catalogue (links.json) to the item,
 * answering in the app's ResponseDataBean shape with media on /media/ and covers on /img/.
 */
package com.video.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /link/parse?url=LINK. A link is known when it is one of an item's short links (host and
 * path compared, query and trailing slash ignored) or a long link whose path holds the item's
 * aweme id (tiktok.com/@user/video/ID, douyin.com/video/ID, iesdouyin.com/share/video/ID).
 * Known: status "success" and the item's fields; unknown or malformed: status "failed" with only
 * the request fields. An item marked unstable_media has its media on /flaky/NAME, which answers
 * each name's first request with 503 and redirects later ones to /media/NAME (a download that
 * fails once and works when retried).
 */
class LinkParseApi {

    private final JsonObject data;
    private final Set<String> flakySeen = ConcurrentHashMap.newKeySet();

    LinkParseApi(StubServer server) {
        data = server.readJson("links.json");
        server.route("/link/parse", this::parse);
        server.routePrefix("/flaky/", this::flaky);
    }

    private StubServer.Reply parse(StubServer.Request req) {
        String url = req.param("url").trim();
        JsonObject item = find(url);
        JsonObject out = new JsonObject();
        out.addProperty("api_url", req.base + "/link/parse");
        out.addProperty("analyze_time", "0.01");
        if (item == null) {
            out.addProperty("status", "failed");
            out.addProperty("original_url", url);
            return StubServer.Reply.text(200, "application/json", out.toString());
        }
        String id = item.get("aweme_id").getAsString();
        // Media URLs point at this server's generated bytes, which do not decode, not at the
        // platform's video files.
        String media = req.base + (item.has("unstable_media") && item.get("unstable_media").getAsBoolean() ? "/flaky/" : "/media/");
        String img = req.base + "/img/";
        JsonObject counts = item.getAsJsonObject("counts");
        out.addProperty("status", "success");
        out.addProperty("platform", item.get("platform").getAsString());
        out.addProperty("url_type", "video");
        out.addProperty("original_url", item.get("long_url").getAsString());
        out.addProperty("video_aweme_id", id);
        out.addProperty("video_title", item.get("title").getAsString());
        out.addProperty("video_create_time", item.get("create_time").getAsString());
        out.add("video_hashtags", item.getAsJsonArray("hashtags"));
        out.addProperty("video_author", item.get("author").getAsString());
        out.addProperty("video_author_id", item.get("author_id").getAsString());
        out.addProperty("video_author_uid", item.get("author_uid").getAsString());
        out.addProperty("video_author_signature", item.get("author_signature").getAsString());
        out.addProperty("video_play_count", counts.get("play").getAsString());
        out.addProperty("video_digg_count", counts.get("digg").getAsString());
        out.addProperty("video_comment_count", counts.get("comment").getAsString());
        out.addProperty("video_share_count", counts.get("share").getAsString());
        out.addProperty("video_cover", img + id + "_cover.png");
        out.addProperty("video_origin_cover", img + id + "_origin.png");
        out.addProperty("video_dynamic_cover", img + id + "_dynamic.png");
        if (item.get("nwm").getAsBoolean()) {
            out.addProperty("nwm_video_url", media + id + "_nwm.mp4");
            out.addProperty("nwm_video_url_1080p", media + id + "_nwm_1080p.mp4");
        }
        if (item.get("wm").getAsBoolean()) {
            out.addProperty("wm_video_url", media + id + "_wm.mp4");
        }
        if (item.get("music").isJsonObject()) {
            JsonObject music = item.getAsJsonObject("music");
            out.addProperty("video_music", media + id + "_music.mp3");
            out.addProperty("video_music_id", music.get("id").getAsString());
            out.addProperty("video_music_mid", music.get("mid").getAsString());
            out.addProperty("video_music_title", music.get("title").getAsString());
            out.addProperty("video_music_author", music.get("author").getAsString());
        }
        return StubServer.Reply.text(200, "application/json", out.toString());
    }

    /** The catalogue item a share link names, or null. */
    private JsonObject find(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            return null;
        }
        if (uri.getHost() == null || uri.getPath() == null) return null;
        String host = uri.getHost().toLowerCase(Locale.ROOT);
        String path = trimSlashes(uri.getPath());
        // Only catalogue items are found, so any other share link answers failed, even one the
        // real service would parse.
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement s : item.getAsJsonArray("short_links")) {
                URI shortUri = URI.create(s.getAsString());
                if (host.equals(shortUri.getHost()) && path.equals(trimSlashes(shortUri.getPath()))) return item;
            }
            String id = item.get("aweme_id").getAsString();
            boolean tiktok = host.endsWith("tiktok.com") && path.matches("/@[^/]+/video/" + id);
            boolean douyin = (host.endsWith("douyin.com") && path.matches("/(share/)?video/" + id));
            if (tiktok || douyin) return item;
        }
        return null;
    }

    private static String trimSlashes(String path) {
        String p = path;
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private StubServer.Reply flaky(StubServer.Request req) {
        String name = req.path.substring("/flaky/".length());
        if (flakySeen.add(name)) {
            return StubServer.Reply.text(503, "text/plain", "media host busy, try again");
        }
        return new StubServer.Reply(302, "text/plain", new byte[0]).header("Location", req.base + "/media/" + name);
    }
}
