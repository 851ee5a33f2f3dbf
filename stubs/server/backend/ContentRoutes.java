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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The content-feed module's server (shared/notes/content.md §6) and the host's read counter of the
 * news tabs. Articles come from backend/content-feed.json; what each user was served, disliked,
 * liked, followed, commented and read is kept per access token.
 */
final class ContentRoutes {

    static final int PAGE_SIZE = 6;
    private static final long GROUP_BASE = 7_000_000_000L;

    private static JsonObject data;
    private static final Map<String, User> USERS = new HashMap<>();

    private static final class User {
        final Map<String, Integer> cursor = new HashMap<>();
        final Set<Long> disliked = new LinkedHashSet<>();
        final Set<Long> digged = new LinkedHashSet<>();
        final Set<String> followed = new LinkedHashSet<>();
        final Set<String> read = new LinkedHashSet<>();
        final Map<Long, List<Map<String, Object>>> comments = new HashMap<>();
    }

    private ContentRoutes() {
    }

    static void register(ReplacementServer s) {
        data = load();
        s.on("POST", "/dp/api/settings", req -> {
            user(req);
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
        s.on("POST", "/dp/api/digg", req -> {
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
        });
        s.on("POST", "/dp/api/user/follow", req -> follow(req, true));
        s.on("POST", "/dp/api/user/unfollow", req -> follow(req, false));
        s.on("POST", "/dp/api/user/follow/list", req -> {
            User u = user(req);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (USERS) {
                for (String id : u.followed) {
                    list.add(userInfo(id));
                }
            }
            return list;
        });
        s.on("POST", "/dp/api/user/profile", req -> {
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
        });
        s.on("POST", "/dp/api/comment/publish", req -> {
            User u = user(req);
            long gid = Long.parseLong(required(req, "group_id"));
            articleIndex(String.valueOf(gid));
            String text = required(req, "text");
            Map<String, Object> c = new LinkedHashMap<>();
            synchronized (USERS) {
                List<Map<String, Object>> list = u.comments.computeIfAbsent(gid, k -> new ArrayList<>());
                c.put("comment_id_str", gid + "_" + (list.size() + 1));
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
        // the draw player's feed: the videos, a page at a time after the given cursor (max)
        s.on("POST", "/dp/api/feed", req -> {
            User u = user(req);
            long max = req.param("max") == null ? 0 : Long.parseLong(req.param("max"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = 0; i < articles().size() && items.size() < PAGE_SIZE; i++) {
                JsonObject a = articles().get(i).getAsJsonObject();
                if (a.has("has_video") && a.get("has_video").getAsBoolean() && i + 1 > max) {
                    Map<String, Object> item = item(u, i, req.param("category"));
                    item.put("cursor", String.valueOf(i + 1));
                    items.add(item);
                }
            }
            return items;
        });
        s.on("POST", "/dp/api/comment/delete", req -> {
            User u = user(req);
            String id = required(req, "id");
            synchronized (USERS) {
                for (List<Map<String, Object>> list : u.comments.values()) {
                    if (list.removeIf(c -> id.equals(c.get("comment_id_str")))) {
                        return java.util.Collections.singletonMap("comment_id", id);
                    }
                }
            }
            throw new ReplacementServer.Failure(404, "no comment " + id);
        });
        s.on("POST", "/dp/api/report", req -> {
            user(req);
            required(req, "group_id");
            return java.util.Collections.singletonMap("group_id", req.param("group_id"));
        });
        // the host's read counter of the news tabs (CsjNewsActivity)
        s.on("GET", "/api/v2/news/sdk/zhuan/count", req -> {
            String who = req.token() == null ? "guest" : req.token();
            User u;
            synchronized (USERS) {
                u = USERS.computeIfAbsent("host:" + who, k -> new User());
            }
            JsonObject read = data.getAsJsonObject("read");
            int max = read.get("max").getAsInt();
            String fid = req.param("fid");
            // the web-view lists name no item: each of their full countdowns is one read
            if (fid == null) fid = java.util.UUID.randomUUID().toString();
            synchronized (USERS) {
                if ("0".equals(req.param("isfirstopen")) && fid != null && !"-1".equals(fid)
                        && !"null".equals(fid) && u.read.size() < max) {
                    u.read.add(fid);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("interval", read.get("interval").getAsInt());
            out.put("max", max);
            out.put("count", u.read.size());
            return out;
        });
    }

    private static JsonObject load() {
        try (InputStream in = ContentRoutes.class.getClassLoader().getResourceAsStream("backend/content-feed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend/content-feed.json", e);
        }
    }

    /** The user of a signed request: 1 without a token, 22 without the signing fields. */
    private static User user(ReplacementServer.Request req) throws ReplacementServer.Failure {
        String token = req.token();
        if (token == null || token.isEmpty()) {
            throw new ReplacementServer.Failure(1, "access_token验证失败");
        }
        if (req.param("nonce") == null || req.param("timestamp") == null || req.param("signature") == null) {
            throw new ReplacementServer.Failure(22, "缺少必要参数");
        }
        synchronized (USERS) {
            return USERS.computeIfAbsent(token, k -> new User());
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
            JsonObject a = articles().get(i).getAsJsonObject();
            if (a.has("has_video") && a.get("has_video").getAsBoolean() && !u.disliked.contains(GROUP_BASE + i)) {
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
