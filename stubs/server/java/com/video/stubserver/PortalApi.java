/*
 * Stand-in for the video portal's signed APIs (api.video-service.example, api.videohub.example,
 * api.video-app.example, api.video.example): checks each request's signature and answers from
 * catalogue.json and home.json, with every body DES-encoded and hex-written as the app decodes it.
 */
package com.video.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every request carries the base query (device_id, app_version), its own params and sign =
 * md5("__QUERY::" + sorted non-empty k=v& except sign + "__BODY::" + "__KEY::" + key).
 * Paged lists take the cursor "start" (an offset; "" is the first page) and answer the next
 * cursor with more = 1 while items follow.
 */
class PortalApi {

    static final String DEVICE_ID = "device_id";
    static final String APP_VERSION = "app_version";
    static final int FILTER_PAGE = 6;
    static final int SEARCH_PAGE = 4;
    static final int FEED_PAGE = 2;

    private interface Body {
        JsonObject answer(StubServer.Request req) throws Exception;
    }

    private final String signKey;
    private final byte[] desKey = new byte[8];
    private final JsonObject catalogue;
    private final JsonObject home;
    private final Gson gson = new Gson();

    PortalApi(StubServer server, String signKey, String decodeKey) {
        this.signKey = signKey;
        byte[] k = decodeKey.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(k, 0, desKey, 0, Math.min(k.length, 8));
        catalogue = server.readJson("catalogue.json");
        home = server.readJson("home.json");
        // api.video-service.example
        server.route("/show/detail/ANDROID/1.1", signed(this::detail));
        server.route("/show/play/list/ANDROID/1.0", signed(this::playList));
        server.route("/show/play/info/ANDROID/1.0", signed(this::playInfo));
        server.route("/show/detail/recommend/ANDROID/1.0", signed(this::recommend));
        server.route("/show/filter/condition/ANDROID/1.1", signed(this::filterCondition));
        server.route("/show/filter/ANDROID/1.0", signed(this::filter));
        // api.videohub.example
        server.route("/global/config/ANDROID/1.0", signed(this::globalConfig));
        server.route("/show/channel/list/ANDROID/1.1", signed(this::channelList));
        // api.video-app.example
        server.route("/index/mobile/ANDROID/1.0", signed(this::indexMobile));
        // api.video.example
        server.route("/show/search/ANDROID/1.1", signed(this::search));
        server.route("/show/search/hotwords/ANDROID/1.0", signed(this::hotwords));
    }

    private StubServer.Route signed(Body body) {
        return req -> {
            JsonObject out;
            if (req.param(DEVICE_ID).isEmpty() || req.param(APP_VERSION).isEmpty()) {
                out = fail("missing " + (req.param(DEVICE_ID).isEmpty() ? DEVICE_ID : APP_VERSION));
            } else if (!sign(req.query).equals(req.param("sign"))) {
                out = fail("sign error");
            } else {
                try {
                    out = body.answer(req);
                } catch (NumberFormatException e) {
                    out = fail("bad param: " + e.getMessage());
                }
            }
            return StubServer.Reply.text(200, "text/plain", encode(gson.toJson(out)));
        };
    }

    String sign(Map<String, String> params) throws Exception {
        StringBuilder s = new StringBuilder("__QUERY::");
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().isEmpty() && !e.getValue().isEmpty() && !"sign".equals(e.getKey())) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        s.append("__BODY::").append("__KEY::").append(signKey);
        return hex(MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** DES (the JDK's default ECB/PKCS5 form) with the decode key's first 8 bytes, as hex. */
    String encode(String json) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(desKey, "DES"));
        return hex(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "ok");
        return o;
    }

    // ---- catalogue helpers ----

    private List<JsonObject> shows() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("shows")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject show(String id) {
        for (JsonObject s : shows()) {
            if (s.get("showIdCode").getAsString().equals(id)) return s;
        }
        return null;
    }

    private JsonObject channel(int id) {
        for (JsonElement e : catalogue.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("channelId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject source(JsonObject show, String sourceId) {
        for (JsonElement e : show.getAsJsonArray("sources")) {
            if (e.getAsJsonObject().get("sourceId").getAsString().equals(sourceId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private String langName(int id) {
        for (JsonElement e : catalogue.getAsJsonArray("langs")) {
            if (e.getAsJsonObject().get("langId").getAsInt() == id) return e.getAsJsonObject().get("langName").getAsString();
        }
        return "";
    }

    private static int maxEpisodes(JsonObject show) {
        int max = 0;
        for (JsonElement e : show.getAsJsonArray("sources")) max = Math.max(max, e.getAsJsonObject().get("episodes").getAsInt());
        return max;
    }

    /** Movies (with episode names) show their score; series their episode count. */
    private static String episodesTxt(JsonObject show) {
        if (show.has("episodeNames")) return show.get("score").getAsString() + "分";
        boolean ended = show.has("ended") && show.get("ended").getAsBoolean();
        return (ended ? "全" : "更新至") + maxEpisodes(show) + "集";
    }

    private static String episodeName(JsonObject show, int index) {
        if (show.has("episodeNames")) return show.getAsJsonArray("episodeNames").get(index - 1).getAsString();
        return String.format("第%02d集", index);
    }

    private static String img(StubServer.Request req, String name) {
        return req.base + "/img/" + name + ".png";
    }

    /** The card every show list holds. */
    private JsonObject card(StubServer.Request req, JsonObject show) {
        JsonObject o = new JsonObject();
        o.addProperty("showIdCode", show.get("showIdCode").getAsString());
        o.addProperty("showTitle", show.get("showTitle").getAsString());
        // Show images come from this server's /img/ handler, which draws a one-colour PNG per name
        // rather than serving a poster.
        o.addProperty("showImg", img(req, "show-" + show.get("showIdCode").getAsString()));
        o.addProperty("episodesTxt", episodesTxt(show));
        o.addProperty("channelId", show.get("channelId").getAsInt());
        return o;
    }

    private static JsonObject showRef(JsonObject show) {
        JsonObject o = new JsonObject();
        o.addProperty("showIdCode", show.get("showIdCode").getAsString());
        o.addProperty("channelId", show.get("channelId").getAsInt());
        o.addProperty("showTitle", show.get("showTitle").getAsString());
        return o;
    }

    /** Episodes of one source, language and resolution; the play id names all four. */
    private JsonArray episodes(JsonObject show, JsonObject source, String langId, String resolution) {
        JsonArray list = new JsonArray();
        String prefix = show.get("showIdCode").getAsString() + "-" + source.get("sourceId").getAsString() + "-"
                + langId + "-" + resolution + "-";
        for (int i = 1; i <= source.get("episodes").getAsInt(); i++) {
            JsonObject ep = new JsonObject();
            ep.addProperty("playIdCode", prefix + i);
            ep.addProperty("episodeName", episodeName(show, i));
            list.add(ep);
        }
        return list;
    }

    private static int offset(String start) {
        return start.isEmpty() ? 0 : Integer.parseInt(start);
    }

    /** Puts one page of items under "list" with the next cursor and the more flag. */
    private static JsonObject page(JsonObject out, List<JsonObject> items, String start, int size) {
        int from = Math.min(offset(start), items.size());
        int to = Math.min(from + size, items.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : items.subList(from, to)) list.add(o);
        out.addProperty("start", String.valueOf(to));
        out.addProperty("more", to < items.size() ? 1 : 0);
        out.add("list", list);
        return out;
    }

    // ---- endpoints ----

    /** show_id_code → entity with sources, languages, resolutions and the default episodes. */
    private JsonObject detail(StubServer.Request req) {
        JsonObject show = show(req.param("show_id_code"));
        if (show == null) return fail("show not found");
        JsonObject e = new JsonObject();
        for (String k : new String[]{"showIdCode", "showTitle", "channelId", "hot", "score", "year", "showDesc"}) {
            e.add(k, show.get(k));
        }
        e.addProperty("showImg", img(req, "show-" + show.get("showIdCode").getAsString()));
        JsonArray sources = new JsonArray();
        for (JsonElement s : show.getAsJsonArray("sources")) {
            JsonObject o = new JsonObject();
            o.add("sourceId", s.getAsJsonObject().get("sourceId"));
            o.add("sourceName", s.getAsJsonObject().get("sourceName"));
            sources.add(o);
        }
        e.add("playSources", sources);
        JsonArray langs = new JsonArray();
        for (JsonElement l : show.getAsJsonArray("langIds")) {
            JsonObject o = new JsonObject();
            o.addProperty("langId", l.getAsInt());
            o.addProperty("langName", langName(l.getAsInt()));
            langs.add(o);
        }
        e.add("playLangs", langs);
        JsonArray resolutions = show.getAsJsonArray("resolutions");
        e.add("playResolutions", resolutions);
        // the app starts on the first source and language and the last resolution
        e.add("plays", episodes(show, show.getAsJsonArray("sources").get(0).getAsJsonObject(),
                show.getAsJsonArray("langIds").get(0).getAsString(),
                resolutions.get(resolutions.size() - 1).getAsString()));
        JsonObject out = ok();
        out.add("entity", e);
        return out;
    }

    /** show_id_code, source_id, lang_id, resolution → the episodes. */
    private JsonObject playList(StubServer.Request req) {
        JsonObject show = show(req.param("show_id_code"));
        if (show == null) return fail("show not found");
        JsonObject source = source(show, req.param("source_id"));
        if (source == null) return fail("source not found");
        if (!contains(show.getAsJsonArray("langIds"), req.param("lang_id"))) return fail("language not found");
        if (!contains(show.getAsJsonArray("resolutions"), req.param("resolution"))) return fail("resolution not found");
        JsonObject out = ok();
        out.add("list", episodes(show, source, req.param("lang_id"), req.param("resolution")));
        return out;
    }

    /** play_id_code (show-source-lang-resolution-episode) → entity.playUrl on /media/. */
    private JsonObject playInfo(StubServer.Request req) {
        String code = req.param("play_id_code");
        String[] p = code.split("-");
        JsonObject show = p.length == 5 ? show(p[0]) : null;
        JsonObject source = show == null ? null : source(show, p[1]);
        if (source == null || !contains(show.getAsJsonArray("langIds"), p[2])
                || !contains(show.getAsJsonArray("resolutions"), p[3])
                || (req.has("show_id_code") && !req.param("show_id_code").equals(p[0]))) {
            return fail("play not found");
        }
        int episode;
        try {
            episode = Integer.parseInt(p[4]);
        } catch (NumberFormatException e) {
            return fail("play not found");
        }
        if (episode < 1 || episode > source.get("episodes").getAsInt()) return fail("play not found");
        JsonObject e = new JsonObject();
        e.addProperty("playIdCode", code);
        e.addProperty("episodeName", episodeName(show, episode));
        // The play URL points at this server's /media/ handler, so the episode serves generated
        // bytes, not a real stream.
        e.addProperty("playUrl", req.base + "/media/" + code + ".mp4");
        JsonObject out = ok();
        out.add("entity", e);
        return out;
    }

    /** show_id_code, count, channel_id → other shows, that channel's first, hottest first. */
    private JsonObject recommend(StubServer.Request req) {
        String self = req.param("show_id_code");
        String channel = req.param("channel_id");
        int count = req.param("count").isEmpty() ? 6 : Integer.parseInt(req.param("count"));
        List<JsonObject> list = shows();
        list.removeIf(s -> s.get("showIdCode").getAsString().equals(self));
        list.sort(Comparator.comparing((JsonObject s) -> !s.get("channelId").getAsString().equals(channel))
                .thenComparing(s -> -s.get("hot").getAsInt()));
        JsonArray array = new JsonArray();
        for (JsonObject s : list.subList(0, Math.min(count, list.size()))) array.add(card(req, s));
        JsonObject out = ok();
        out.add("list", array);
        return out;
    }

    private JsonObject filterCondition(StubServer.Request req) {
        JsonObject out = ok();
        out.add("typesMap", catalogue.get("types").deepCopy());
        for (String k : new String[]{"channels", "sorts", "regions", "langs", "yearRanges"}) {
            out.add(k, catalogue.get(k).deepCopy());
        }
        return out;
    }

    /**
     * channel_id, show_type_id, region_id, lang_id ("" or 0: any), year_range ("from-to", "": any),
     * sort_by (hot, new, score), start.
     */
    private JsonObject filter(StubServer.Request req) {
        String channel = req.param("channel_id");
        String type = req.param("show_type_id");
        String region = req.param("region_id");
        String lang = req.param("lang_id");
        String years = req.param("year_range");
        int from = Integer.MIN_VALUE;
        int to = Integer.MAX_VALUE;
        if (!years.isEmpty()) {
            String[] r = years.split("-");
            from = Integer.parseInt(r[0]);
            to = Integer.parseInt(r[r.length - 1]);
        }
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject s : shows()) {
            int year = s.get("year").getAsInt();
            if (any(channel) || s.get("channelId").getAsString().equals(channel)) {
                if ((any(type) || s.get("showTypeId").getAsString().equals(type))
                        && (any(region) || s.get("regionId").getAsString().equals(region))
                        && (any(lang) || contains(s.getAsJsonArray("langIds"), lang))
                        && year >= from && year <= to) {
                    matches.add(s);
                }
            }
        }
        String sort = req.param("sort_by");
        Comparator<JsonObject> order = Comparator.comparing((JsonObject s) -> -s.get("hot").getAsInt());
        if ("new".equals(sort)) {
            order = Comparator.comparing((JsonObject s) -> -s.get("year").getAsInt()).thenComparing(order);
        } else if ("score".equals(sort)) {
            order = Comparator.comparing((JsonObject s) -> -s.get("score").getAsDouble()).thenComparing(order);
        }
        matches.sort(order);
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject s : matches) cards.add(card(req, s));
        return page(ok(), cards, req.param("start"), FILTER_PAGE);
    }

    private static boolean any(String id) {
        return id.isEmpty() || "0".equals(id);
    }

    private JsonObject globalConfig(StubServer.Request req) {
        JsonObject out = ok();
        out.add("configs", home.get("config").deepCopy());
        return out;
    }

    private JsonObject channelList(StubServer.Request req) {
        JsonObject out = ok();
        out.add("list", catalogue.get("channels").deepCopy());
        return out;
    }

    /**
     * channel_id (0: recommended), start → banners (first page only) and sections of rows of
     * cells, FEED_PAGE sections a page.
     */
    private JsonObject indexMobile(StubServer.Request req) {
        String channelId = req.param("channel_id");
        JsonObject feeds = home.getAsJsonObject("feeds");
        if (!feeds.has(channelId)) {
            if (channelId.isEmpty() || channel(Integer.parseInt(channelId)) == null) return fail("channel not found");
            return page(ok(), new ArrayList<>(), req.param("start"), FEED_PAGE);
        }
        JsonObject feed = feeds.getAsJsonObject(channelId);
        List<JsonObject> sections = new ArrayList<>();
        for (JsonElement se : feed.getAsJsonArray("sections")) {
            JsonObject section = new JsonObject();
            section.add("title", se.getAsJsonObject().get("title"));
            JsonArray rows = new JsonArray();
            for (JsonElement re : se.getAsJsonObject().getAsJsonArray("rows")) {
                JsonArray cells = new JsonArray();
                for (JsonElement id : re.getAsJsonArray()) {
                    JsonObject show = show(id.getAsString());
                    JsonObject cell = new JsonObject();
                    cell.add("title", show.get("showTitle"));
                    cell.addProperty("bottomRightText", episodesTxt(show));
                    cell.addProperty("img", img(req, "show-" + id.getAsString()));
                    cell.add("show", showRef(show));
                    cells.add(cell);
                }
                JsonObject row = new JsonObject();
                row.add("cells", cells);
                rows.add(row);
            }
            section.add("rows", rows);
            sections.add(section);
        }
        JsonObject out = ok();
        JsonArray banners = new JsonArray();
        if (req.param("start").isEmpty()) {
            for (JsonElement id : feed.getAsJsonArray("banners")) {
                JsonObject show = show(id.getAsString());
                JsonObject b = new JsonObject();
                b.add("title", show.get("showTitle"));
                b.addProperty("imageUrl", img(req, "banner-" + id.getAsString()));
                b.add("show", showRef(show));
                banners.add(b);
            }
        }
        out.add("banners", banners);
        return page(out, sections, req.param("start"), FEED_PAGE);
    }

    /** keyword (in the title, any case), cat_id ("", 0 or -1: any; else the channel's catId), start. */
    private JsonObject search(StubServer.Request req) {
        String keyword = req.param("keyword").trim().toLowerCase();
        if (keyword.isEmpty()) return fail("keyword required");
        String catId = req.param("cat_id");
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject s : shows()) {
            JsonObject channel = channel(s.get("channelId").getAsInt());
            if (s.get("showTitle").getAsString().toLowerCase().contains(keyword)
                    && (catId.isEmpty() || catId.equals("0") || catId.equals("-1") || channel.get("catId").getAsString().equals(catId))) {
                cards.add(card(req, s));
            }
        }
        return page(ok(), cards, req.param("start"), SEARCH_PAGE);
    }

    private JsonObject hotwords(StubServer.Request req) {
        JsonObject out = ok();
        out.add("list", home.get("hotwords").deepCopy());
        return out;
    }
}
