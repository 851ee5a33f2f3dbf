package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The content-feed module's server (shared/notes/content.md §6). Articles come from
 * backend/content-feed.json; what each user was served, disliked, liked, followed and commented is
 * kept per access token, which the server issues per device.
 */
final class ContentRoutes {

    static final int PAGE_SIZE = 6;
    private static final long GROUP_BASE = 7_000_000_000L;

    private static JsonObject data;
    private static long lastCommentId = 6_000_000L;
    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<String, String> SHORT_URLS = new HashMap<>();
    /** The access token issued to each device (device_id). */
    private static final Map<String, String> TOKENS = new HashMap<>();

    private static final class User {
        final Map<String, Integer> cursor = new HashMap<>();
        final Set<Long> disliked = new LinkedHashSet<>();
        final Set<Long> digged = new LinkedHashSet<>();
        final Set<String> followed = new LinkedHashSet<>();
        final Map<Long, List<Map<String, Object>>> comments = new HashMap<>();
    }

    private ContentRoutes() {
    }

    static void register(ReplacementServer s) {
        data = load();
        // the account call: a signed request of a device gets the device's access token (issued once)
        s.on("POST", "/dp/api/token", req -> {
            signed(req);
            String device = required(req, "device_id");
            Map<String, Object> out = new LinkedHashMap<>();
            synchronized (USERS) {
                out.put("access_token", TOKENS.computeIfAbsent(device, k -> java.util.UUID.randomUUID().toString().replace("-", "")));
            }
            return out;
        });
        // the same for every user: sent as the SDK starts, while its token may be on its way
        s.on("POST", "/dp/api/settings", req -> {
            signed(req);
            Map<String, Object> out = new LinkedHashMap<>();
            Map<String, Object> settings = new LinkedHashMap<>();
            settings.put("news_first_ad_pos", 4);
            settings.put("news_ad_sep", 6);
            settings.put("first_ad_wait_time", 0);
            out.put("settings", settings);
            out.put("channels", data.getAsJsonArray("channels"));
            return out;
        });
        s.on("POST", "/dp/api/news/feed", ContentRoutes::feed);
        registerWidgetRoutes(s);
        s.on("POST", "/dp/api/item/detail", req -> {
            User u = user(req);
            int index = articleIndex(required(req, "gid"));
            return item(u, index, req.param("category"));
        });
        s.on("POST", "/dp/api/dislike", req -> {
            User u = user(req);
            long gid = Long.parseLong(required(req, "item_id"));
            articleIndex(String.valueOf(gid));
            synchronized (USERS) {
                u.disliked.add(gid);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("item_id", gid);
            out.put("filter_words", req.param("filter_words"));
            return out;
        });
        s.on("POST", "/dp/api/digg", plain(req -> {
            User u = user(req);
            long gid = Long.parseLong(required(req, "group_id"));
            articleIndex(String.valueOf(gid));
            boolean digg = !"undigg".equals(req.param("action"));
            boolean existed;
            synchronized (USERS) {
                existed = digg ? !u.digged.add(gid) : !u.digged.remove(gid);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("action_exist", existed ? "1" : "0");
            out.put("digg_count", diggCount(gid));
            out.put("bury_count", 0);
            return out;
        }));
        s.on("POST", "/dp/api/user/follow", req -> follow(req, true));
        s.on("POST", "/dp/api/user/unfollow", req -> follow(req, false));
        s.on("POST", "/dp/api/user/follow/list", plain(req -> {
            User u = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (USERS) {
                for (String id : u.followed) {
                    Map<String, Object> info = userInfo(id);
                    info.put("follow", true);
                    list.add(info);
                }
            }
            return page(req, list);
        }));
        // the user's favourites are the videos and articles they liked
        s.on("POST", "/dp/api/favorite/videos", plain(req -> {
            User u = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (USERS) {
                for (long gid : u.digged) {
                    list.add(item(u, articleIndex(String.valueOf(gid)), null));
                }
            }
            return page(req, list);
        }));
        // of the ids sent, the ones no longer among the favourites are cleaned, unknown ones fail
        s.on("POST", "/dp/api/favorite/invalid", plain(req -> {
            User u = user(req);
            List<String> failed = new ArrayList<>();
            int cleaned = 0;
            for (String id : req.param("group_ids") == null ? new String[0] : req.param("group_ids").split(",")) {
                if (id.isEmpty()) continue;
                long gid = parseLong(id);
                if (gid < GROUP_BASE || gid >= GROUP_BASE + articles().size()) {
                    failed.add(id);
                } else {
                    synchronized (USERS) {
                        if (!u.digged.contains(gid)) cleaned++;
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("fail_count", failed.size());
            out.put("clean_count", cleaned);
            out.put("fail_group_ids", failed);
            return out;
        }));
        // an author's videos form one mix (collection), numbered by the author
        s.on("POST", "/dp/api/mix/list", plain(req -> {
            User u = user(req);
            if ("1".equals(req.param("platform_source"))) {
                String author = required(req, "user_id");
                List<Map<String, Object>> mixes = new ArrayList<>();
                int videos = authorVideos(u, author.replaceFirst("^u", "")).size();
                if (videos > 0) {
                    Map<String, Object> mix = new LinkedHashMap<>();
                    mix.put("mix_id", parseLong(author.replaceFirst("^u", "")));
                    mix.put("mix_name", userInfo(author).get("name") + "的合集");
                    mix.put("total", videos);
                    mixes.add(mix);
                }
                return page(req, mixes);
            }
            return page(req, authorVideos(u, required(req, "mix_id")));
        }));
        s.on("POST", "/dp/api/user/profile", plain(req -> {
            User u = user(req);
            Map<String, Object> out = new LinkedHashMap<>();
            String token = req.token();
            out.put("name", "用户" + token.substring(0, Math.min(6, token.length())));
            out.put("avator", "https://content-api.example/avatar/" + token + ".png");
            out.put("bg_pic", "https://content-api.example/cover/" + token + ".png");
            synchronized (USERS) {
                out.put("total_digg_count", u.digged.size());
                out.put("total_following_count", u.followed.size());
            }
            return out;
        }));
        s.on("POST", "/dp/api/comment/publish", req -> {
            User u = user(req);
            long gid = Long.parseLong(required(req, "group_id"));
            articleIndex(String.valueOf(gid));
            String text = required(req, "text");
            Map<String, Object> c = new LinkedHashMap<>();
            synchronized (USERS) {
                List<Map<String, Object>> list = u.comments.computeIfAbsent(gid, k -> new ArrayList<>());
                c.put("comment_id_str", String.valueOf(++lastCommentId));
                c.put("comment_text", text);
                c.put("create_time", System.currentTimeMillis() / 1000);
                list.add(c);
            }
            return c;
        });
        s.on("POST", "/dp/api/comment/list", req -> {
            User u = user(req);
            long gid = Long.parseLong(required(req, "group_id"));
            articleIndex(String.valueOf(gid));
            synchronized (USERS) {
                return new ArrayList<>(u.comments.getOrDefault(gid, new ArrayList<>()));
            }
        });
        // the draw player's feed: the videos the user has not disliked, a page at a time after the
        // given cursor (max, a video's cursor); its last page ends with a live room (the live plug-in
        // plays it), whose cursor is past every video's, so nothing comes after it
        s.on("POST", "/dp/api/feed", req -> {
            User u = user(req);
            long max = req.param("max") == null ? 0 : Long.parseLong(req.param("max"));
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (USERS) {
                for (int i = 0; i < articles().size() && items.size() < PAGE_SIZE; i++) {
                    if (i + 1 > max && shownVideo(u, i)) {
                        items.add(item(u, i, req.param("category")));
                    }
                }
            }
            if (items.size() < PAGE_SIZE && max <= articles().size()) {
                Map<String, Object> room = liveRoom(req, 0, req.param("category"));
                room.put("cursor", String.valueOf(articles().size() + 1));
                items.add(room);
            }
            return items;
        });
        s.on("POST", "/dp/api/comment/delete", req -> {
            User u = user(req);
            String id = required(req, "id");
            synchronized (USERS) {
                for (List<Map<String, Object>> list : u.comments.values()) {
                    if (list.removeIf(c -> id.equals(c.get("comment_id_str")))) {
                        return java.util.Collections.singletonMap("comment_id", parseLong(id));
                    }
                }
            }
            throw new ReplacementServer.Failure(404, "no comment " + id);
        });
        // a reported item leaves the reporter's feed, like a disliked one
        s.on("POST", "/dp/api/report", plain(req -> {
            User u = user(req);
            required(req, "report_type");
            long gid = GROUP_BASE + articleIndex(required(req, "group_id"));
            synchronized (USERS) {
                u.disliked.add(gid);
            }
            return new LinkedHashMap<String, Object>();
        }));
        // the copy link's short links (an unsigned call, read as {code, message, now, data[]}): one
        // link a target (targets come comma-separated), served as a page that forwards to it
        s.on("POST", "/dp/api/short_url", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String target : required(req, "targets").split(",")) {
                String code;
                synchronized (SHORT_URLS) {
                    code = SHORT_URLS.get(target);
                    if (code == null) {
                        code = Long.toString(36L * 36 * 36 + SHORT_URLS.size(), 36);
                        SHORT_URLS.put(target, code);
                        s.page("/s/" + code, "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"></head></html>");
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("short_url", "https://content-api.example/s/" + code);
                item.put("status", 0);
                item.put("target", target);
                list.add(item);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 0);
            out.put("message", "success");
            out.put("now", System.currentTimeMillis() / 1000);
            out.put("data", list);
            return new ReplacementServer.Plain(out);
        });
        // what is new from the authors the user follows
        s.on("POST", "/dp/api/play/count", req -> {
            User u = user(req);
            int count = 0;
            synchronized (USERS) {
                for (JsonElement e : articles()) {
                    if (u.followed.contains("u" + Math.abs(e.getAsJsonObject().get("source").getAsString().hashCode()))) {
                        count++;
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("count", count);
            out.put("tip", count == 0 ? "" : "关注的作者有" + count + "条内容");
            return out;
        });
        // the play info of a video ("v" + its group id)
        s.on("POST", "/dp/api/video/model", plain(req -> {
            user(req);
            String vid = required(req, "video_id");
            int index = articleIndex(vid.replaceFirst("^v", ""));
            JsonObject a = articles().get(index).getAsJsonObject();
            if (!a.has("has_video") || !a.get("has_video").getAsBoolean()) {
                throw new ReplacementServer.Failure(404, "no video " + vid);
            }
            int duration = a.get("video_duration").getAsInt();
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("main_url", "https://content-api.example/video/" + vid + ".mp4");
            video.put("size", duration * 150_000L);
            video.put("vwidth", 720);
            video.put("vheight", 1280);
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("status", 10);
            model.put("message", "success");
            model.put("enable_ssl", true);
            model.put("video_id", vid);
            model.put("video_duration", duration);
            model.put("media_type", "video");
            model.put("fallback_api", "");
            model.put("key_seed", "");
            model.put("video_list", java.util.Collections.singletonMap("video_1", video));
            return java.util.Collections.singletonMap("data", model);
        }));
    }

    // ---- author helper: the live card feed (category saas_live_square_sati), the grid's videos (hotsoon_video), the author page's works and block
    private static final Map<String, Set<String>> BLOCKED = new HashMap<>();

    static void registerWidgetRoutes(ReplacementServer s) {
        s.on("POST", "/dp/api/news/feed", req -> "saas_live_square_sati".equals(req.param("category")) ? liveFeed(req)
                : "hotsoon_video".equals(req.param("category")) ? videoFeed(req) : feed(req));
        s.on("POST", "/dp/api/user/feed", plain(ContentRoutes::authorFeed));
        s.on("POST", "/dp/api/user/block", plain(req -> {
            user(req);
            String author = required(req, "user_id");
            synchronized (USERS) {
                Set<String> blocked = BLOCKED.computeIfAbsent(req.token(), k -> new LinkedHashSet<>());
                if ("1".equals(req.param("block"))) {
                    blocked.add(author);
                } else {
                    blocked.remove(author);
                }
            }
            return new LinkedHashMap<String, Object>();
        }));
    }

    /**
     * The author's works, newest first: those published before the cursor (a publish time; 1 or
     * less for the first page), a page at a time, with the author's total and is_block for this user.
     */
    private static Object authorFeed(ReplacementServer.Request req) throws ReplacementServer.Failure {
        User u = user(req);
        String author = required(req, "user_id");
        long cursor = parseLong(req.param("cursor") == null ? "0" : req.param("cursor"));
        List<Map<String, Object>> works = new ArrayList<>();
        int total = 0;
        synchronized (USERS) {
            boolean blocked = BLOCKED.getOrDefault(req.token(), new HashSet<>()).contains(author);
            for (int i = 0; i < articles().size(); i++) {
                Map<String, Object> item = item(u, i, req.param("category"));
                @SuppressWarnings("unchecked")
                Map<String, Object> user = (Map<String, Object>) item.get("user_info");
                if (!author.equals(user.get("user_id"))) {
                    continue;
                }
                total++;
                user.put("is_block", blocked);
                if ((cursor <= 1 || (Long) item.get("publish_time") < cursor) && works.size() < PAGE_SIZE) {
                    works.add(item);
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", works);
        out.put("total", total);
        out.put("has_more", !works.isEmpty() && (Long) works.get(works.size() - 1).get("publish_time") > minPublishTime(author, u));
        return out;
    }

    private static long minPublishTime(String author, User u) {
        long min = Long.MAX_VALUE;
        for (int i = 0; i < articles().size(); i++) {
            Map<String, Object> item = item(u, i, null);
            if (author.equals(((Map<?, ?>) item.get("user_info")).get("user_id"))) {
                min = Math.min(min, (Long) item.get("publish_time"));
            }
        }
        return min;
    }

    /** Live rooms of the data file as cell type 3. */
    private static Object liveFeed(ReplacementServer.Request req) throws ReplacementServer.Failure {
        User u = user(req);
        JsonArray rooms = data.getAsJsonArray("live_rooms");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            all.add(liveRoom(req, i, "saas_live_square_sati"));
        }
        return feedPage(u, req, all);
    }

    /** The data file's live room i as an item of cell type 3. */
    private static Map<String, Object> liveRoom(ReplacementServer.Request req, int i, String category) {
        JsonObject room = data.getAsJsonArray("live_rooms").get(i).getAsJsonObject();
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("group_id", 8_000_000_000L + i);
        item.put("cell_type", 3);
        item.put("title", room.get("title").getAsString());
        item.put("category", category);
        item.put("request_id", req.param("nonce"));
        item.put("user_info", userInfo(room.get("anchor").getAsString()));
        return item;
    }

    /** Whether article i is a video the user has not disliked (nor reported). */
    private static boolean shownVideo(User u, int i) {
        JsonObject a = articles().get(i).getAsJsonObject();
        return a.has("has_video") && a.get("has_video").getAsBoolean() && !u.disliked.contains(GROUP_BASE + i);
    }

    /** The videos the user has not disliked. */
    private static Object videoFeed(ReplacementServer.Request req) throws ReplacementServer.Failure {
        User u = user(req);
        List<Map<String, Object>> all = new ArrayList<>();
        synchronized (USERS) {
            for (int i = 0; i < articles().size(); i++) {
                if (shownVideo(u, i)) {
                    all.add(item(u, i, req.param("category")));
                }
            }
        }
        return feedPage(u, req, all);
    }

    /** "loadmore" continues the user's page of the category and ends empty; the other types start over. */
    private static List<Map<String, Object>> feedPage(User u, ReplacementServer.Request req, List<Map<String, Object>> all) {
        synchronized (USERS) {
            String key = req.param("category");
            int start = "loadmore".equals(req.param("type")) ? u.cursor.getOrDefault(key, 0) : 0;
            int end = Math.min(all.size(), start + PAGE_SIZE);
            u.cursor.put(key, end);
            return new ArrayList<>(all.subList(start, end));
        }
    }
    // ---- end of the author helper's block

    /**
     * The content server's own reply form, which the signed calls read at the top level: {ret, msg,
     * req_id} and the answer's fields (a list answer goes under data); ret is the code of a failure.
     */
    private static ReplacementServer.Route plain(ReplacementServer.Route route) {
        return req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                Object answer = route.answer(req);
                out.put("ret", 0);
                out.put("msg", "success");
                if (answer instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) answer).entrySet()) {
                        out.put(String.valueOf(e.getKey()), e.getValue());
                    }
                } else {
                    out.put("data", answer);
                }
            } catch (ReplacementServer.Failure f) {
                out.put("ret", f.code);
                out.put("msg", f.getMessage());
            }
            out.put("req_id", java.util.UUID.randomUUID().toString());
            return new ReplacementServer.Plain(out);
        };
    }

    /** The page of the list that the request's cursor and count (20 when not sent) ask for. */
    private static Map<String, Object> page(ReplacementServer.Request req, List<?> all) throws ReplacementServer.Failure {
        int cursor = Math.max(0, (int) parseLong(req.param("cursor") == null ? "0" : req.param("cursor")));
        int count = Math.max(1, (int) parseLong(req.param("count") == null ? "20" : req.param("count")));
        int end = Math.min(all.size(), cursor + count);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("total", all.size());
        out.put("cursor", end);
        out.put("has_more", end < all.size());
        out.put("data", cursor < end ? all.subList(cursor, end) : new ArrayList<>());
        return out;
    }

    private static long parseLong(String value) throws ReplacementServer.Failure {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Failure(22, "参数错误: " + value);
        }
    }

    /** The videos of the author whose user id is "u" + number. */
    private static List<Map<String, Object>> authorVideos(User u, String number) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < articles().size(); i++) {
            JsonObject a = articles().get(i).getAsJsonObject();
            boolean video = a.has("has_video") && a.get("has_video").getAsBoolean();
            if (video && number.equals(String.valueOf(Math.abs(a.get("source").getAsString().hashCode())))) {
                list.add(item(u, i, null));
            }
        }
        return list;
    }

    private static JsonObject load() {
        try (InputStream in = ContentRoutes.class.getClassLoader().getResourceAsStream("backend/content-feed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend/content-feed.json", e);
        }
    }

    /** The user of a signed request: 1 without a token that the server issued, 22 without the signing fields. */
    private static User user(ReplacementServer.Request req) throws ReplacementServer.Failure {
        String token = req.token();
        synchronized (USERS) {
            if (token == null || !TOKENS.containsValue(token)) {
                throw new ReplacementServer.Failure(1, "access_token验证失败");
            }
        }
        signed(req);
        synchronized (USERS) {
            return USERS.computeIfAbsent(token, k -> new User());
        }
    }

    /** 22 without the signing fields. */
    private static void signed(ReplacementServer.Request req) throws ReplacementServer.Failure {
        if (req.param("nonce") == null || req.param("timestamp") == null || req.param("signature") == null) {
            throw new ReplacementServer.Failure(22, "缺少必要参数");
        }
    }

    private static String required(ReplacementServer.Request req, String name) throws ReplacementServer.Failure {
        String v = req.param(name);
        if (v == null || v.isEmpty()) {
            throw new ReplacementServer.Failure(22, "缺少必要参数: " + name);
        }
        return v;
    }

    private static JsonArray articles() {
        return data.getAsJsonArray("articles");
    }

    private static int articleIndex(String gid) throws ReplacementServer.Failure {
        try {
            long index = Long.parseLong(gid) - GROUP_BASE;
            if (index >= 0 && index < articles().size()) {
                return (int) index;
            }
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new ReplacementServer.Failure(404, "no item " + gid);
    }

    /**
     * A page of the category: "open" starts at the top, "refresh" gives the next items (from the
     * top again once all were served), "loadmore" continues and ends empty. Disliked items are left
     * out; 8000 for a category the server does not have.
     */
    private static Object feed(ReplacementServer.Request req) throws ReplacementServer.Failure {
        User u = user(req);
        String category = req.param("category") == null ? "__all__" : req.param("category");
        // the universal (traffic) card's channel carries the videos
        boolean videosOnly = "open_sv_daoliu_card".equals(category);
        List<Integer> pool = new ArrayList<>();
        for (int i = 0; i < articles().size(); i++) {
            JsonObject article = articles().get(i).getAsJsonObject();
            String c = article.get("category").getAsString();
            boolean video = article.has("has_video") && article.get("has_video").getAsBoolean();
            if ("__all__".equals(category) || c.equals(category) || videosOnly && video) {
                synchronized (USERS) {
                    if (!u.disliked.contains(GROUP_BASE + i)) {
                        pool.add(i);
                    }
                }
            }
        }
        if (pool.isEmpty() && !"__all__".equals(category) && !knownCategory(category)) {
            throw new ReplacementServer.Failure(8000, "内容定制频道异常: " + category);
        }
        String type = req.param("type") == null ? "open" : req.param("type");
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (USERS) {
            int start = "open".equals(type) ? 0 : u.cursor.getOrDefault(category, 0);
            if ("refresh".equals(type) && start >= pool.size()) {
                start = 0;
            }
            int end = Math.min(pool.size(), start + PAGE_SIZE);
            for (int i = start; i < end; i++) {
                items.add(item(u, pool.get(i), category));
            }
            u.cursor.put(category, end);
            // the first page of the recommended channel carries a strip of the videos (cell 1871)
            if ("__all__".equals(category) && "open".equals(type) && items.size() > 3) {
                items.add(3, videoCard(u));
            }
        }
        return items;
    }

    private static boolean knownCategory(String category) {
        for (JsonElement c : data.getAsJsonArray("channels")) {
            if (category.equals(c.getAsJsonObject().get("category").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> item(User u, int index, String category) {
        JsonObject a = articles().get(index).getAsJsonObject();
        long gid = GROUP_BASE + index;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("group_id", gid);
        item.put("item_id", gid);
        item.put("cell_type", a.has("cell_type") ? a.get("cell_type").getAsInt() : 0);
        item.put("title", a.get("title").getAsString());
        String source = a.get("source").getAsString();
        item.put("source", source);
        item.put("category", category == null ? a.get("category").getAsString() : category);
        item.put("category_server", a.get("category").getAsString());
        boolean video = a.has("has_video") && a.get("has_video").getAsBoolean();
        item.put("has_video", video);
        int coverMode = a.get("cover_mode").getAsInt();
        item.put("cover_mode", coverMode);
        List<Map<String, Object>> images = new ArrayList<>();
        for (int n = 0; n < (coverMode == 2 ? 3 : coverMode == 0 ? 0 : 1); n++) {
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("url", "https://content-api.example/img/" + gid + "_" + n + ".jpg");
            img.put("width", 640);
            img.put("height", 360);
            images.add(img);
        }
        item.put("cover_image_list", images);
        if (video) {
            item.put("video_id", "v" + gid);
            // where the draw feed goes on after this video, in every list that carries it
            item.put("cursor", String.valueOf(index + 1));
            item.put("video_duration", a.get("video_duration").getAsInt());
            item.put("video_size", a.get("video_duration").getAsInt() * 150_000L);
        }
        item.put("publish_time", 1_766_000_000L - index * 600L);
        synchronized (USERS) {
            List<Map<String, Object>> comments = u.comments.get(gid);
            item.put("comment_count", comments == null ? 0 : comments.size());
        }
        item.put("digg_count", diggCount(gid));
        item.put("share_url", "https://content-api.example/share/" + gid);
        item.put("user_info", userInfo("u" + Math.abs(source.hashCode())));
        List<Map<String, Object>> words = new ArrayList<>();
        Map<String, Object> bySource = new LinkedHashMap<>();
        bySource.put("id", "1:" + source);
        bySource.put("name", "来源: " + source);
        words.add(bySource);
        Map<String, Object> quality = new LinkedHashMap<>();
        quality.put("id", "2:quality");
        quality.put("name", "内容质量差");
        words.add(quality);
        item.put("filter_words", words);
        return item;
    }

    private static Map<String, Object> videoCard(User u) {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (int i = 0; i < articles().size(); i++) {
            if (shownVideo(u, i)) {
                Map<String, Object> video = item(u, i, "__all__");
                video.put("cell_type", 1);
                videos.add(video);
            }
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("group_id", GROUP_BASE + 1871);
        card.put("cell_type", 1871);
        card.put("title", "精彩视频");
        card.put("category", "__all__");
        card.put("video_card_items", videos);
        return card;
    }

    private static int diggCount(long gid) {
        int n = 0;
        synchronized (USERS) {
            for (User u : USERS.values()) {
                if (u.digged.contains(gid)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static Map<String, Object> userInfo(String id) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", id);
        String name = id;
        for (JsonElement e : articles()) {
            String source = e.getAsJsonObject().get("source").getAsString();
            if (id.equals("u" + Math.abs(source.hashCode()))) {
                name = source;
                break;
            }
        }
        user.put("name", name);
        user.put("avatar_url", "https://content-api.example/avatar/" + id + ".png");
        return user;
    }

    private static Object follow(ReplacementServer.Request req, boolean follow) throws ReplacementServer.Failure {
        User u = user(req);
        String id = required(req, "user_id");
        boolean changed;
        synchronized (USERS) {
            changed = follow ? u.followed.add(id) : u.followed.remove(id);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user_id", id);
        out.put("create", follow && changed);
        out.put("description", follow ? (changed ? "关注成功" : "已关注") : (changed ? "已取消关注" : "未关注"));
        Map<String, Object> info = userInfo(id);
        info.put("follow", follow);
        out.put("user_info", info);
        return out;
    }
}
