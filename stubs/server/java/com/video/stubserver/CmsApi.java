/*
 * Stand-in for the source list host (config-host.example /main/source_1.2.json) and for the
 * CMS-style XML video APIs the listed sources point at, answering from cms.json.
 */
package com.video.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A source with key K lives at /cms/K/api.php/provide/vod/ and answers:
 * ?ac=list (first page of all videos plus the categories in class/ty),
 * ?ac=videolist&t=ID&pg=N (a category's page, full videos), ?wd=WORD&pg=N (a page of matching
 * videos, short form: the app reads their ids), ?ac=videolist&ids=A,B, (those videos).
 */
class CmsApi {

    static final int PAGE = 4;

    private final JsonObject data;

    CmsApi(StubServer server) {
        data = server.readJson("cms.json");
        server.route("/main/source_1.2.json", this::sourceList);
        server.routePrefix("/cms/", this::cms);
    }

    /** The source list: each api points at this server's CMS handler. */
    private StubServer.Reply sourceList(StubServer.Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("sources")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("api", req.base + "/cms/" + s.get("key").getAsString() + "/api.php/provide/vod/");
            o.addProperty("download", "");
            o.addProperty("group", s.get("group").getAsString());
            o.addProperty("jiexiUrl", "");
            o.addProperty("name", s.get("name").getAsString());
            list.add(o);
        }
        return StubServer.Reply.text(200, "application/json", list.toString());
    }

    private StubServer.Reply cms(StubServer.Request req) {
        String[] parts = req.path.split("/");
        JsonObject source = null;
        for (JsonElement e : data.getAsJsonArray("sources")) {
            if (parts.length > 2 && e.getAsJsonObject().get("key").getAsString().equals(parts[2])) {
                source = e.getAsJsonObject();
            }
        }
        if (source == null) return StubServer.Reply.text(404, "text/plain", "no such source");
        String ac = req.param("ac");
        int pg = 1;
        try {
            pg = Math.max(1, Integer.parseInt(req.param("pg")));
        } catch (NumberFormatException ignored) {
            // first page
        }
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : source.getAsJsonArray("videos")) videos.add(e.getAsJsonObject());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"5.1\">");
        if (req.has("ids")) {
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : req.param("ids").split(",")) {
                for (JsonObject v : videos) {
                    if (!id.isEmpty() && v.get("id").getAsString().equals(id)) chosen.add(v);
                }
            }
            list(xml, req, source, chosen, 1, Math.max(chosen.size(), 1), true);
        } else {
            String t = req.param("t");
            String wd = req.param("wd").trim().toLowerCase();
            videos.removeIf(v -> !t.isEmpty() && !v.get("tid").getAsString().equals(t)
                    || !wd.isEmpty() && !v.get("name").getAsString().toLowerCase().contains(wd));
            boolean full = "videolist".equals(ac) || "detail".equals(ac);
            list(xml, req, source, videos, pg, PAGE, full);
            if (!full && req.param("wd").isEmpty()) {
                xml.append("<class>");
                for (JsonElement c : source.getAsJsonArray("categories")) {
                    xml.append("<ty id=\"").append(esc(c.getAsJsonObject().get("id").getAsString())).append("\">")
                            .append(esc(c.getAsJsonObject().get("name").getAsString())).append("</ty>");
                }
                xml.append("</class>");
            }
        }
        xml.append("</rss>");
        return StubServer.Reply.text(200, "text/xml", xml.toString());
    }

    /** One page of videos in a list element; full adds pictures, people, text and play lists. */
    private void list(StringBuilder xml, StubServer.Request req, JsonObject source, List<JsonObject> videos,
                      int pg, int size, boolean full) {
        int from = Math.min((pg - 1) * size, videos.size());
        int to = Math.min(from + size, videos.size());
        xml.append("<list page=\"").append(pg).append("\" pagecount=\"").append((videos.size() + size - 1) / size)
                .append("\" pagesize=\"").append(size).append("\" recordcount=\"").append(videos.size()).append("\">");
        String key = source.get("key").getAsString();
        List<String> flags = new ArrayList<>();
        for (JsonElement f : source.getAsJsonArray("flags")) flags.add(f.getAsString());
        for (JsonObject v : videos.subList(from, to)) {
            String id = v.get("id").getAsString();
            xml.append("<video>");
            // Unlike a real CMS, the update time is made up from the video's year, always June 1
            // at noon.
            tag(xml, "last", v.get("year").getAsString() + "-06-01 12:00:00");
            tag(xml, "id", id);
            tag(xml, "tid", v.get("tid").getAsString());
            tag(xml, "name", v.get("name").getAsString());
            tag(xml, "type", category(source, v.get("tid").getAsString()));
            if (full) {
                // Picture and play URLs point back at this server: its /img/ and /media/ handlers
                // return generated images and bytes rather than real posters or video.
                tag(xml, "pic", req.base + "/img/cms-" + key + "-" + id + ".png");
                for (String f : Arrays.asList("lang", "area", "year")) tag(xml, f, v.get(f).getAsString());
                tag(xml, "state", "");
            } else {
                tag(xml, "dt", String.join(",", flags));
            }
            tag(xml, "note", v.get("note").getAsString());
            if (full) {
                tag(xml, "actor", v.get("actor").getAsString());
                tag(xml, "director", v.get("director").getAsString());
                xml.append("<dl>");
                for (int f = 0; f < flags.size(); f++) {
                    StringBuilder dd = new StringBuilder();
                    for (int ep = 1; ep <= v.get("episodes").getAsInt(); ep++) {
                        String name = String.format("%02d", ep);
                        if (dd.length() > 0) dd.append('#');
                        dd.append(name).append('$').append(req.base).append("/media/cms-").append(key).append('-')
                                .append(id).append('-').append(f + 1).append('-').append(name).append(".mp4");
                    }
                    xml.append("<dd flag=\"").append(esc(flags.get(f))).append("\">").append(esc(dd.toString())).append("</dd>");
                }
                xml.append("</dl>");
                tag(xml, "des", v.get("des").getAsString());
            }
            xml.append("</video>");
        }
        xml.append("</list>");
    }

    private static String category(JsonObject source, String tid) {
        for (JsonElement c : source.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(tid)) return c.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    private static void tag(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append('>');
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
