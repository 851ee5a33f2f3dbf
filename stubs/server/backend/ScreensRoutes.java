package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Routes of the host's other screens (shared/notes/host.md §6): reading and watching for coins,
 * the lucky bag, the task centres and trial tasks, sign-in, withdrawal, the lottery wheel, the
 * help campaign, the red-packet group, "kankan" pages, the balance lists and the lucky draw. Each
 * caller's state is kept per account ({@link HostRoutes#user}); balances are the account's.
 */
final class ScreensRoutes {
    private ScreensRoutes() {
    }

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Read/watch rules: coins per full ring, rings a day, rings per red envelope, envelopes a day. */
    static final int RING_COINS = 10, RINGS_A_DAY = 20, RINGS_PER_ENVELOPE = 5, ENVELOPES_A_DAY = 3;
    static final int ENVELOPE_COINS = 50, POCKETS_A_DAY = 3, POCKET_GAP_SECONDS = 600, POCKET_COINS = 100;
    static final int SDK_TASK_MAX = 5, SDK_READ_SECONDS = 2, LOTTERY_A_DAY = 3;
    /** The trial-install task that unlocks larger withdrawals and the 7th sign-in day. */
    static final int TRIAL_TASK = 27;
    /** The install-and-try task (videodown2): coins for the install, then the rest after this many seconds' use. */
    static final int TRIAL_INSTALL_COINS = 100, TRIAL_SECONDS = 60;
    /** The trial's coupons (提现券), a whole number as its dialogs read them: a cent each of the coupon balance (kept in yuan). */
    static final int TRIAL_COUPONS = 30;
    /** The coupons, counted the same way, that a reward video for a task (videodown: 6, 11, 13) pays. */
    static final int VIDEO_COUPONS = 5;
    static final int NEWCOMER_USED = 40361, SIGN_FIRST = 40305, TASK_FIRST = 40360, TIP = 40306, NOT_ENOUGH = 40354;

    /** One reading or watching counter (news or video). */
    static final class Reading {
        int rings, coins, ringsSinceEnvelope, envelopes, articles, secondsRead;
        long startedAt;
        String ticket = newTicket();
        final Set<String> sdkItems = new HashSet<>();
    }

    /** A user's state on these screens, reset daily where the rules are daily. */
    static final class Player {
        final HostRoutes.Account account;
        LocalDate day;
        final Map<String, Reading> reading = new HashMap<>();
        int pockets;
        long pocketAt;
        final Set<Integer> tasksClaimed = new HashSet<>();
        final Map<String, Integer> tickets = new HashMap<>();
        int lotteries;
        String lotteryTicket = newTicket();
        final Set<Integer> trialsDone = new HashSet<>();
        final Map<Integer, Long> trialStarted = new HashMap<>();
        // videodown2: the latest ad click's ticket, whether its app was installed since, seconds each installed app was used
        String trialClick = "";
        boolean trialInstalled;
        final Map<Integer, Long> trialUsed = new HashMap<>();
        // doubling offers: ecpm id -> the coins its video's reward claim pays
        final Map<String, Integer> doubles = new HashMap<>();
        final Set<Integer> qunClaimed = new HashSet<>();
        final Set<Integer> kanClaimed = new HashSet<>();
        final Map<String, Integer> kanTickets = new HashMap<>();
        int videoAds;
        // the sign-in reminders were fetched by the app holding calendar access (it sets them then)
        boolean calendarSet;
        // sign-in
        int signDays;
        LocalDate lastSign;
        // the sign-in page's small tasks done today: task id -> times
        final Map<Integer, Integer> signTasks = new HashMap<>();
        final Map<Integer, Double> envelopes = new HashMap<>();
        // withdrawal
        boolean newcomerUsed;
        final Set<Integer> withdrewToday = new HashSet<>();
        int speedUps;
        // help campaign (yuan gathered toward 100)
        double helpCoin;
        LocalDateTime helpEnds;
        final Set<Integer> helpClaimed = new HashSet<>();
        // coupons (tixianquan) and ledgers
        double coupon;
        final List<Map<String, Object>> coinLog = new ArrayList<>(), redbagLog = new ArrayList<>(),
                couponLog = new ArrayList<>(), fragmentLog = new ArrayList<>(), withdrawals = new ArrayList<>(),
                helpLog = new ArrayList<>();

        Player(HostRoutes.Account account) {
            this.account = account;
        }

        Reading reading(String kind) {
            return reading.computeIfAbsent(kind, k -> new Reading());
        }

        /** Starts a new day: daily counters go back to zero. */
        Player today() {
            LocalDate now = LocalDate.now(ZONE);
            if (!now.equals(day)) {
                day = now;
                reading.clear();
                pockets = 0;
                pocketAt = 0;
                tasksClaimed.clear();
                lotteries = 0;
                qunClaimed.clear();
                kanClaimed.clear();
                withdrewToday.clear();
                speedUps = 0;
                videoAds = 0;
                signTasks.clear();
            }
            return this;
        }

        boolean signedToday() {
            return LocalDate.now(ZONE).equals(lastSign);
        }

        /** A new ticket for a reward to be claimed later, kept with what it pays for. */
        String issueTicket(int purpose) {
            String t = newTicket();
            tickets.put(t, purpose);
            return t;
        }
    }

    private static final Map<Integer, Player> PLAYERS = new HashMap<>();

    static synchronized Player player(ReplacementServer.Request req) throws ReplacementServer.Failure {
        HostRoutes.Account a = HostRoutes.user(req);
        return PLAYERS.computeIfAbsent(a.uuid, k -> new Player(a)).today();
    }

    /** The caller's player, or null when the request names no logged-in user. */
    static Player loggedIn(ReplacementServer.Request req) {
        try {
            return player(req);
        } catch (ReplacementServer.Failure notLoggedIn) {
            return null;
        }
    }

    static String newTicket() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String now() {
        return LocalDateTime.now(ZONE).format(TIME);
    }

    static int intParam(ReplacementServer.Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Credits coins, red-packet cash (yuan), coupons and phone fragments, each with a ledger line. */
    static void credit(Player p, int coins, double cash, double coupon, double fragment, String category) {
        HostRoutes.Account a = p.account;
        String t = now();
        if (coins != 0) {
            a.point += coins;
            p.coinLog.add(0, m("category", category, "num", (coins > 0 ? "+" : "") + coins, "time", t));
        }
        if (cash != 0) {
            a.cashBalance = round2(a.cashBalance + cash);
            p.redbagLog.add(0, m("category", category, "num", (cash > 0 ? "+" : "") + round2(cash), "time", t));
        }
        if (coupon != 0) {
            p.coupon = round2(p.coupon + coupon);
            p.couponLog.add(0, m("category", category, "num", round2(coupon), "time", t));
        }
        if (fragment != 0) {
            a.fragment = round2(a.fragment + fragment);
            p.fragmentLog.add(0, m("category", category, "num", round2(fragment), "time", t));
        }
        a.balance = round2(a.point / 10000.0);
    }

    /** One page {current_page, per_page, total, data[]} of a list, wrapped as the lists read it (data.data). */
    static Map<String, Object> paged(ReplacementServer.Request req, List<?> rows) {
        int page = Math.max(1, intParam(req, "page", 1));
        int per = Math.max(1, intParam(req, "per_page", 15));
        int from = Math.min(rows.size(), (page - 1) * per);
        List<?> slice = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + per)));
        return m("data", m("current_page", page, "per_page", per, "total", rows.size(), "data", slice));
    }

    static void register(ReplacementServer s) {
        channels(s);
        reading(s, "news", 30);
        reading(s, "video", 20);
        pocket(s);
        pages(s);
        tasks(s);
        trials(s);
        sign(s);
        cash(s);
        lottery(s);
        help(s);
        qun(s);
        kan(s);
        lists(s);
        voice(s);
        Draws.register(s);
    }

    // ---------------------------------------------------------------- channels

    private static void channels(ReplacementServer s) {
        String[][] news = {{"推荐", "tuijian"}, {"娱乐", "yule"}, {"财经", "caijing"}, {"体育", "tiyu"}};
        int[] sdkNews = {1022, 1001, 1006, 1002};
        s.on("GET", "/api/v2/news/channels/android", req -> {
            int catid = intParam(req, "catid", 0);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < news.length; i++) {
                // catid 0: pages of the news site; 1 and 2: channels of the content SDK
                list.add(m("title", news[i][0], "channel", catid == 0 ? i : sdkNews[i],
                        "url", "https://news.app.example/channel/" + news[i][1] + "?from=app",
                        "pattern", "news\\.app\\.example/channel/"));
            }
            return m("list", list);
        });
        s.on("GET", "/api/v2/video/channels/android", req -> m("list", Collections.singletonList(
                m("title", "推荐", "url", "https://video.app.example/feed?from=app", "pattern", "video\\.app\\.example/feed"))));
    }

    // ---------------------------------------------------------------- read / watch for coins

    /** The ring's state: type 1 coins / 2 a red envelope is due; status 0 / 1 day's max reached / 2 no more envelopes. */
    static Map<String, Object> readingState(String kind, Reading r, int seconds) {
        boolean envelopeDue = r.ringsSinceEnvelope >= RINGS_PER_ENVELOPE && r.envelopes < ENVELOPES_A_DAY;
        int status = r.rings >= RINGS_A_DAY ? 1 : r.envelopes >= ENVELOPES_A_DAY ? 2 : 0;
        Map<String, Object> m = m("type", envelopeDue ? 2 : 1, "status", status, "time", seconds, "ticket", r.ticket,
                "count", Math.min(r.ringsSinceEnvelope, RINGS_PER_ENVELOPE), "target", RINGS_PER_ENVELOPE, "single_num", 5,
                "tip", status == 1 ? "今日奖励已领完，明天再来" : "转满一圈得" + RING_COINS + "金币，今日还可领" + (RINGS_A_DAY - r.rings) + "次");
        m.put("today_" + kind + "_coin", r.coins);
        m.put("today_" + kind + "_total", r.rings);
        return m;
    }

    private static void reading(ReplacementServer s, String kind, int seconds) {
        String p = "/api/v2/" + kind + "/";
        s.on("GET", p + "coin", req -> {
            Player pl = player(req);
            synchronized (pl) {
                Reading r = pl.reading(kind);
                String ticket = req.param("ticket");
                if (ticket == null) return readingState(kind, r, seconds);
                if (!ticket.equals(r.ticket)) throw new ReplacementServer.Failure(40002, "奖励已领取");
                if (r.rings >= RINGS_A_DAY) throw new ReplacementServer.Failure(40003, "今日奖励已领完，明天再来");
                r.rings++;
                r.ringsSinceEnvelope++;
                r.coins += RING_COINS;
                r.ticket = newTicket();
                credit(pl, RING_COINS, 0, 0, 0, kind.equals("news") ? "阅读资讯" : "观看视频");
                Map<String, Object> m = readingState(kind, r, seconds);
                m.put("reward", RING_COINS);
                return m;
            }
        });
        s.on("GET", p + "redenv", req -> {
            Player pl = player(req);
            synchronized (pl) {
                Reading r = pl.reading(kind);
                if (r.ringsSinceEnvelope < RINGS_PER_ENVELOPE || r.envelopes >= ENVELOPES_A_DAY) {
                    throw new ReplacementServer.Failure(40004, "暂无红包可领");
                }
                r.envelopes++;
                r.ringsSinceEnvelope = 0;
                // the envelope's cash grows with each one opened today: 0.05, 0.10, 0.15 yuan
                double coupon = round2(0.05 * r.envelopes);
                credit(pl, ENVELOPE_COINS, coupon, 0, 0, "随机红包");
                Map<String, Object> m = readingState(kind, r, seconds);
                m.put("reward", ENVELOPE_COINS);
                m.put("coupon", coupon);
                return m;
            }
        });
        s.on("GET", p + "cost", req -> {
            Player pl = player(req);
            synchronized (pl) {
                Reading r = pl.reading(kind);
                long t = System.currentTimeMillis();
                if ("1".equals(req.param("end"))) {
                    if (r.startedAt > 0) r.secondsRead += (int) ((t - r.startedAt) / 1000);
                    r.startedAt = 0;
                } else {
                    r.startedAt = t;
                }
                return m("seconds", r.secondsRead);
            }
        });
        s.on("GET", p + "count", req -> {
            Player pl = player(req);
            synchronized (pl) {
                Reading r = pl.reading(kind);
                r.articles += Math.max(0, intParam(req, "v", 0));
                return m("count", r.articles);
            }
        });
        // the content-SDK task: read (watch) SDK_TASK_MAX different items a day; the web-view lists
        // name no item: each of their full countdowns (isfirstopen=0) is one read
        s.on("GET", p + "sdk/zhuan/count", req -> {
            Player pl = player(req);
            synchronized (pl) {
                // the content-SDK news page (task 26) sends fid on each call, the Baidu lists (task 24) none
                Reading r = pl.reading("sdk_" + kind + (req.param("fid") != null ? "_dp" : ""));
                String item = req.param(kind.equals("news") ? "fid" : "vid");
                if (item == null && "0".equals(req.param("isfirstopen"))) item = newTicket();
                if (!"1".equals(req.param("isfirstopen")) && item != null && !"-1".equals(item) && !"null".equals(item)
                        && r.sdkItems.size() < SDK_TASK_MAX) {
                    r.sdkItems.add(item);
                }
                return m("count", r.sdkItems.size(), "max", SDK_TASK_MAX, "interval", SDK_READ_SECONDS);
            }
        });
    }

    // ---------------------------------------------------------------- lucky bag

    static Map<String, Object> pocketState(Player p) {
        long wait = Math.max(0, (p.pocketAt - System.currentTimeMillis() + 999) / 1000);
        return m("status", p.pockets >= POCKETS_A_DAY ? 0 : 1, "interval", wait, "coin", POCKET_COINS, "coupon", 0.01);
    }

    private static void pocket(ReplacementServer s) {
        s.on("GET", "/api/v2/reward/pocket", req -> {
            Player p = player(req);
            synchronized (p) {
                return pocketState(p);
            }
        });
        s.on("POST", "/api/v2/reward/pocket", req -> {
            Player p = player(req);
            synchronized (p) {
                if (p.pockets >= POCKETS_A_DAY) throw new ReplacementServer.Failure(40005, "明天再领");
                if (p.pocketAt > System.currentTimeMillis()) throw new ReplacementServer.Failure(40006, "福袋还未开启");
                p.pockets++;
                p.pocketAt = System.currentTimeMillis() + POCKET_GAP_SECONDS * 1000L;
                credit(p, POCKET_COINS, 0.01, 0, 0, "开启福袋");
                return pocketState(p);
            }
        });
    }

    // ---------------------------------------------------------------- outside pages the tasks open

    private static void pages(ReplacementServer s) {
        s.on("GET", "/api/v2/douyin/index", req -> {
            player(req);
            return m("url", "https://www.douyin.com/jingxuan", "coin", 30);
        });
        // the takeaway mini-program's code for this user, as an image (a data: URL the app loads like any other)
        s.on("GET", "/api/v2/zhuan/mp", req -> m("url", "data:image/png;base64," + codeImage("waimai:" + player(req).account.uuid)));
        s.on("GET", "/api/v2/zhuan/mt", req -> m("url", "https://i.meituan.com/"));
        s.on("GET", "/api/v2/zhuan/aliaaa", req -> m("url", "alipays://platformapi/startapp?appId=20000067"));
    }

    /** A 21x21 black-and-white code image (PNG, 4 px a module) drawn from the text's MD5. */
    static String codeImage(String text) {
        String bits = new java.math.BigInteger(1, md5(text).getBytes()).toString(2);
        int n = 21, px = 4, w = n * px;
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int i = (y / px) * n + x / px;
                raw.write(bits.charAt(i % bits.length()) == '1' ? 0 : 255);
            }
        }
        try {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            pngChunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).array());
            java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            pngChunk(png, "IDAT", z.toByteArray());
            pngChunk(png, "IEND", new byte[0]);
            return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pngChunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- task centres

    /** A task: id, title, reward coins / red-packet yuan, and its progress and target. */
    static Map<String, Object> task(Player p, int id, String title, String desc, int coins, double redbag, int done, int target, String text) {
        int st;
        if (p == null) st = 0;
        else if (p.tasksClaimed.contains(id) || p.trialsDone.contains(id)) st = 2; // a trial pays through its own flow
        else st = done >= target ? 1 : 0;
        Map<String, Object> m = m("id", id, "st", st, "title", title, "desc", desc, "jinbi", coins, "redbag", redbag == 0 ? "" : redbag,
                "high", coins >= 100 ? 1 : 0, "text", st == 2 ? "已完成" : text, "time", 0);
        if (target > 1) m.put("rate", (p == null ? 0 : Math.min(done, target)) + "$" + target);
        return m;
    }

    static List<Object> taskList(Player p) {
        Reading news = p == null ? null : p.reading("news"), video = p == null ? null : p.reading("video");
        List<Object> items = new ArrayList<>();
        items.add(m("id", 10, "st", p != null && p.signedToday() ? 2 : 0, "title", "每日签到",
                "desc", "已连续签到" + (p == null ? 0 : p.signDays) + "天"));
        items.add(task(p, 8, "阅读资讯", "阅读资讯转满5圈", 100, 0, news == null ? 0 : news.rings, 5, "去阅读"));
        items.add(task(p, 7, "刷短视频", "观看视频转满5圈", 100, 0, video == null ? 0 : video.rings, 5, "去观看"));
        items.add(task(p, 4, "幸运转盘", "参与3次幸运转盘", 50, 0, p == null ? 0 : p.lotteries, LOTTERY_A_DAY, "去抽奖"));
        items.add(task(p, 24, "看百度资讯", "阅读5篇资讯", 80, 0, p == null ? 0 : p.reading("sdk_news").sdkItems.size(), SDK_TASK_MAX, "去阅读"));
        items.add(task(p, 22, "看百度视频", "观看5个视频", 80, 0, p == null ? 0 : p.reading("sdk_video").sdkItems.size(), SDK_TASK_MAX, "去观看"));
        items.add(task(p, 6, "看视频领金币", "观看激励视频", 60, 0, 0, 1, "去观看"));
        items.add(task(p, 15, "语音红包", "读广告语领红包", 10, 0, 0, 1, "去领取"));
        items.add(task(p, 17, "外卖红包", "扫码领外卖红包", 0, 0, 0, 1, "去领取"));
        items.add(task(p, TRIAL_TASK, "试玩赚", "下载并试玩应用", 300, 0.3, 0, 1, "去试玩"));
        items.add(task(p, 25, "截图任务", "按要求截图领奖励", 0, 0, 0, 1, "去截图"));
        items.add(task(p, 35, "领券中心", "做任务集提现券", 0, 0, 0, 1, "去领券"));
        items.add(task(p, 36, "百元现金助力", "集满100元可提现", 0, 0, 0, 1, "去助力"));
        items.add(task(p, 37, "红包群", "群里抢红包", 0, 0, p == null ? 0 : p.qunClaimed.size(), 6, "去抢"));
        items.add(task(p, 38, "幸运夺宝", "1金币参与抽大奖", 0, 0, 0, 1, "去夺宝"));
        items.add(task(p, 1, "分享好友", "分享给微信好友", 0, 0, 0, 1, "去分享"));
        items.add(task(p, 2, "绑定手机号", "绑定手机号领金币", 100, 0, p != null && p.account.phone != null ? 1 : 0, 1, "去绑定"));
        items.add(task(p, 3, "签到提醒", "开启日历签到提醒", 50, 0, p != null && p.calendarSet ? 1 : 0, 1, "去开启"));
        items.add(task(p, 9, "看激励视频", "观看3个激励视频", 100, 0, p == null ? 0 : p.videoAds, 3, "去观看"));
        items.add(task(p, 14, "抖音精选", "浏览抖音精选视频", 0, 0, 0, 1, "去浏览"));
        items.add(task(p, 16, "支付宝红包", "打开支付宝领红包", 0, 0, 0, 1, "去领取"));
        items.add(task(p, 18, "美团红包", "打开美团领红包", 0, 0, 0, 1, "去领取"));
        items.add(task(p, 21, "看看赚", "浏览3个页面", 50, 0, p == null ? 0 : p.kanClaimed.size(), KAN.length, "去浏览"));
        items.add(task(p, 26, "看头条资讯", "阅读5篇资讯", 80, 0, p == null ? 0 : p.reading("sdk_news_dp").sdkItems.size(), SDK_TASK_MAX, "去阅读"));
        for (int id : new int[]{30, 31}) {
            items.add(task(p, id, id == 30 ? "下载赚" : "下载体验", "下载应用并体验60秒", 300, 0.3, 0, 1, "去下载"));
        }
        return items;
    }

    private static void tasks(ReplacementServer s) {
        // logged out the list comes without progress (GET); logged in it is the caller's (POST)
        s.on("GET", "/api/v3/zhuan2/index", req -> m("items", taskList(null)));
        s.on("POST", "/api/v3/zhuan2/index", req -> {
            Player p = player(req);
            synchronized (p) {
                return m("items", taskList(p));
            }
        });
        s.on("POST", "/api/v3/zhuan2/done", req -> {
            Player p = player(req);
            synchronized (p) {
                int id = intParam(req, "id", -1);
                for (Object o : taskList(p)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> t = (Map<String, Object>) o;
                    if (((Integer) t.get("id")) != id) continue;
                    if ((Integer) t.get("st") == 2) throw new ReplacementServer.Failure(40007, "奖励已领取");
                    if ((Integer) t.get("st") != 1) throw new ReplacementServer.Failure(40008, "任务还未完成");
                    int coins = (Integer) t.get("jinbi");
                    double redbag = t.get("redbag") instanceof Double ? (Double) t.get("redbag") : 0;
                    p.tasksClaimed.add(id);
                    credit(p, coins, redbag, 0, 0, "完成任务：" + t.get("title"));
                    return offerDouble(p, coins, newTicket(), m("coin", coins, "redbag", redbag));
                }
                throw new ReplacementServer.Failure(40009, "任务不存在");
            }
        });
        // a ticket for a reward video; the ad's reward is claimed with it on the ad routes
        s.on("POST", "/api/v3/zhuan2/video", req -> {
            Player p = player(req);
            synchronized (p) {
                return m("ticket", p.issueTicket(9), "reward", 60, "redbag", 0.01);
            }
        });
        s.on("POST", "/api/v2/zhuan/video", req -> {
            Player p = player(req);
            synchronized (p) {
                return m("ticket", p.issueTicket(2), "reward", 60, "coupon", 0.05);
            }
        });
        // the coupon task centre: coupons gathered toward 1 yuan
        s.on("POST", "/api/v2/zhuan/coupon", req -> {
            Player p = player(req);
            synchronized (p) {
                List<Object> items = new ArrayList<>();
                for (Object o : taskList(p)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> t = new LinkedHashMap<>((Map<String, Object>) o);
                    int id = (Integer) t.get("id");
                    // what the row's task pays in coupons, as the whole number the row reads (0: none)
                    t.put("coupon", id == TRIAL_TASK ? TRIAL_COUPONS : id == 6 || id == 11 || id == 13 ? VIDEO_COUPONS : 0);
                    items.add(t);
                }
                int cents = (int) Math.round(Math.min(p.coupon, 1) * 100);
                return m("coupon", m("desc", "集满1元提现券可提现", "tip", "已有" + p.coupon + "元提现券", "rate", cents + "$100"), "items", items);
            }
        });
        s.on("GET", "/api/v2/calendar/index", req -> {
            Player p = player(req);
            synchronized (p) {
                p.calendarSet = true;
                // a daily sign-in reminder at 8:00, from tomorrow for 30 days; dropped once the week is complete
                LocalDateTime at = LocalDate.now(ZONE).plusDays(1).atTime(8, 0);
                long start = at.atZone(ZONE).toEpochSecond();
                return Collections.singletonList(m("title", "签到领金币提醒", "description", "今天还没签到，快来领金币",
                        "remindertime", start, "enddate", start + 30 * 86400L, "previousdate", 5, "is_repeat", 1,
                        "is_del", p.signDays >= 7 ? 1 : 0));
            }
        });
    }

    // ---------------------------------------------------------------- trial tasks (install and use an app)

    private static void trials(ReplacementServer s) {
        // videodown: watch a reward video for a task (6, 11, 13)
        s.on("GET", "/api/v2/videodown/index", req -> {
            player(req);
            return m("id", intParam(req, "id", 0), "coin", 60, "coupon", VIDEO_COUPONS / 100.0, "title", "看视频领奖励", "desc", "完整观看一个视频");
        });
        s.on("POST", "/api/v2/videodown/index", req -> {
            Player p = player(req);
            synchronized (p) {
                if (!AdsRoutes.redeemWatchTicket(String.valueOf(req.param("ticket")))) {
                    throw new ReplacementServer.Failure(40010, "请先完整观看视频");
                }
                p.tasksClaimed.add(intParam(req, "id", 0)); // the task's payment: its row reads done
                credit(p, 60, 0, VIDEO_COUPONS / 100.0, 0, "看视频领奖励");
                return m("coin", 60, "coupon", VIDEO_COUPONS / 100.0);
            }
        });
        // videodown2 / videodown3: install an app and use it for a while
        for (String v : new String[]{"videodown2", "videodown3"}) {
            String base = (v.equals("videodown3") ? "/api/v3/" : "/api/v2/") + v + "/";
            s.on("GET", base + "start", req -> {
                Player p = player(req);
                synchronized (p) {
                    int id = intParam(req, "id", TRIAL_TASK);
                    // videodown2 times the use of the app that its ad installed
                    if (v.equals("videodown2") && !p.trialUsed.containsKey(id)) throw new ReplacementServer.Failure(40013, "请先下载安装应用");
                    p.trialStarted.put(id, System.currentTimeMillis());
                    return m("ticket", p.issueTicket(id), "time", 30);
                }
            });
        }
        // videodown2: the ad's click gets a ticket; an install seen after it (down) is settled with that
        // ticket when the ad closes (POST index): the install's coins now, the rest once the app has
        // been used TRIAL_SECONDS in all, timed by the server from each start to its end
        s.on("GET", "/api/v2/videodown2/click", req -> {
            Player p = player(req);
            synchronized (p) {
                if (p.trialsDone.contains(intParam(req, "id", TRIAL_TASK))) throw new ReplacementServer.Failure(40007, "奖励已领取");
                p.trialClick = newTicket();
                p.trialInstalled = false;
                return m("ticket", p.trialClick);
            }
        });
        s.on("GET", "/api/v2/videodown2/down", req -> {
            Player p = player(req);
            synchronized (p) {
                p.trialInstalled = !p.trialClick.isEmpty();
                return m("id", intParam(req, "id", TRIAL_TASK));
            }
        });
        s.on("GET", "/api/v2/videodown2/index", req -> {
            Player p = player(req);
            return m("coin", 300, "coupon", TRIAL_COUPONS, "budget_coin", 300, "budget_coupon", TRIAL_COUPONS, "time", 30,
                    "done", p.trialsDone.contains(intParam(req, "id", TRIAL_TASK)) ? 1 : 0);
        });
        ReplacementServer.Route finish = req -> {
            Player p = player(req);
            synchronized (p) {
                int id = intParam(req, "id", TRIAL_TASK);
                Integer ticketFor = p.tickets.remove(String.valueOf(req.param("ticket")));
                if (ticketFor == null || ticketFor != id) throw new ReplacementServer.Failure(40011, "请先开始试玩");
                if (!p.trialsDone.add(id)) throw new ReplacementServer.Failure(40007, "奖励已领取");
                credit(p, 300, 0.3, 0, 0, "试玩应用");
                return m("coin", 300, "coupon", 0.3, "redbag", 0.3);
            }
        };
        s.on("POST", "/api/v2/videodown2/index", req -> {
            Player p = player(req);
            synchronized (p) {
                int id = intParam(req, "id", TRIAL_TASK);
                if (p.trialClick.isEmpty() || !p.trialClick.equals(req.param("ticket"))) throw new ReplacementServer.Failure(40011, "请先点击广告下载应用");
                p.trialClick = "";
                if (!p.trialInstalled) throw new ReplacementServer.Failure(40013, "请先下载安装广告里的应用");
                if (p.trialsDone.contains(id)) throw new ReplacementServer.Failure(40007, "奖励已领取");
                int coins = p.trialUsed.putIfAbsent(id, 0L) == null ? TRIAL_INSTALL_COINS : 0;
                credit(p, coins, 0, 0, 0, "下载试玩应用");
                return trialBudget(p, id, coins);
            }
        });
        s.on("POST", "/api/v2/videodown2/end", req -> {
            Player p = player(req);
            synchronized (p) {
                int id = intParam(req, "id", TRIAL_TASK);
                Integer ticketFor = p.tickets.remove(String.valueOf(req.param("ticket")));
                Long started = p.trialStarted.remove(id);
                if (ticketFor == null || ticketFor != id || started == null) throw new ReplacementServer.Failure(40011, "请先开始试玩");
                long used = p.trialUsed.get(id) + (System.currentTimeMillis() - started) / 1000;
                p.trialUsed.put(id, used);
                if (used < TRIAL_SECONDS) return trialBudget(p, id, 0);
                if (!p.trialsDone.add(id)) throw new ReplacementServer.Failure(40007, "奖励已领取");
                // the coupons paid in yuan, as the reward dialog shows them ("+0.3元")
                credit(p, 300 - TRIAL_INSTALL_COINS, 0, TRIAL_COUPONS / 100.0, 0, "试玩应用");
                return m("coin", 300 - TRIAL_INSTALL_COINS, "coupon", TRIAL_COUPONS / 100.0);
            }
        });
        // videodown3: t = milliseconds used + 2 random digits + the user's uuid; a minute's use pays,
        // a shorter one is answered with the seconds used so far (the app shows what is left)
        ReplacementServer.Route settle3 = req -> {
            Player p = player(req);
            // without t it is the task's offer, which the task dialog shows before the start
            if (req.param("t") == null) return m("coin", 300, "redbag", 0.3);
            String t = String.valueOf(req.param("t"));
            String uuid = String.valueOf(p.account.uuid);
            if (!t.endsWith(uuid) || t.length() < uuid.length() + 3) throw new ReplacementServer.Failure(40012, "试玩数据有误");
            long used = Long.parseLong(t.substring(0, t.length() - uuid.length() - 2)) / 1000;
            if (used < 60) return m("time", used);
            return finish.answer(req);
        };
        // the offer is fetched with GET, the settlement is sent with POST and its values in the URL
        s.on("GET", "/api/v3/videodown3/index", settle3);
        s.on("POST", "/api/v3/videodown3/index", settle3);
    }

    /** videodown2's reply while the trial is unpaid: the coins paid now, what is still to come, the seconds used so far. */
    static Map<String, Object> trialBudget(Player p, int id, int coins) {
        return m("coin", coins, "coupon", 0, "budget_coin", 300 - TRIAL_INSTALL_COINS, "budget_coupon", TRIAL_COUPONS, "time", p.trialUsed.get(id));
    }

    /** Lets time pass in the app a user is trying (the start of its running use moves back). */
    static synchronized void passTrialTime(int uuid, int id, long millis) {
        Player p = PLAYERS.get(uuid);
        synchronized (p) {
            p.trialStarted.computeIfPresent(id, (k, at) -> at - millis);
        }
    }

    // ---------------------------------------------------------------- sign-in

    /** The week's rewards: day, coins, red envelope (yuan), phone fragment, WeChat cash. */
    static final int[] SIGN_COINS = {100, 0, 200, 300, 0, 500, 0};
    static final double[] SIGN_ENVELOPE = {0, 0.3, 0, 0, 0, 0, 1};
    static final double[] SIGN_FRAGMENT = {0, 0, 0, 0, 1, 0, 0};
    static final double[] SIGN_WX = {0, 0, 0, 0, 0, 0.5, 0};

    /** The sign-in page's small tasks (ids as the dialog acts on them): id, name, note. Each is done once a day. */
    static final Object[][] SIGN_TASKS = {{1, "观看一个视频", "看完视频即可完成"}, {4, "分享给好友", "分享到微信好友或朋友圈"}};
    /** The ad type of the video the sign-in dialog's task 1 plays (no other screen uses it). */
    static final int SIGN_TASK_AD_TYPE = 5;

    /** Counts a sign-in task the caller did: the task's video watched (1) or the share link taken (4). */
    static void signTaskDone(ReplacementServer.Request req, int task) {
        Player p = loggedIn(req);
        if (p == null) return;
        synchronized (p) {
            p.signTasks.merge(task, 1, Integer::sum);
        }
    }

    static int signStreak(Player p) {
        if (p.lastSign == null) return 0;
        LocalDate today = LocalDate.now(ZONE);
        return p.lastSign.equals(today) || p.lastSign.equals(today.minusDays(1)) ? p.signDays : 0;
    }

    private static void sign(ReplacementServer s) {
        s.on("GET", "/api/v3/reward/sign", req -> {
            Player p = player(req);
            synchronized (p) {
                int streak = signStreak(p);
                int signedInWeek = streak == 0 ? 0 : (streak - 1) % 7 + 1;
                List<Object> items = new ArrayList<>();
                for (int d = 0; d < 7; d++) {
                    // the screen puts "第" before the day itself; the day to sign today is "今天"
                    String day = d == signedInWeek && !p.signedToday() ? "今天" : (d + 1) + "天";
                    items.add(m("days", day, "status", d < signedInWeek, "wx", SIGN_WX[d],
                            "fragment", SIGN_FRAGMENT[d] > 0, "coin", SIGN_COINS[d] > 0, "re", SIGN_ENVELOPE[d]));
                }
                // The server has no rule of its own for which days need the small tasks; the page's rules
                // text ("需完成页面指定的小任务才能成功签到") asks for them on every sign-in, so every day has them.
                List<Object> tasks = new ArrayList<>();
                int done = 0;
                for (Object[] t : SIGN_TASKS) {
                    int progress = Math.min(1, p.signTasks.getOrDefault((Integer) t[0], 0));
                    tasks.add(m("id", t[0], "name", t[1], "note", t[2], "num", 1, "progress", progress));
                    done += progress;
                }
                return m("days", streak, "state", p.signedToday(), "adv", 0, "task_total", tasks.size(), "task_progress", done,
                        "task", tasks, "items", items);
            }
        });
        s.on("POST", "/api/v3/reward/sign", req -> {
            Player p = player(req);
            synchronized (p) {
                if (p.signedToday()) throw new ReplacementServer.Failure(40014, "今天已经签过到了");
                int day = signStreak(p) % 7; // 0-based day of the week being signed
                if (day == 6 && !p.trialsDone.contains(TRIAL_TASK)) {
                    throw new ReplacementServer.Failure(TASK_FIRST, "完成试玩任务后可领取第7天大奖",
                            m("title", "还差一步", "vdown_id", TRIAL_TASK));
                }
                p.signDays = signStreak(p) + 1;
                p.lastSign = LocalDate.now(ZONE);
                credit(p, SIGN_COINS[day], SIGN_WX[day], 0, SIGN_FRAGMENT[day], "签到第" + (day + 1) + "天");
                Map<String, Object> r = offerDouble(p, SIGN_COINS[day], newTicket(), m("coin", SIGN_COINS[day], "fragment", SIGN_FRAGMENT[day], "amount", SIGN_WX[day],
                        "days", p.signDays));
                if (SIGN_ENVELOPE[day] > 0) {
                    int rid = p.envelopes.size() + 1;
                    p.envelopes.put(rid, SIGN_ENVELOPE[day]);
                    r.put("rid", rid);
                    r.put("amount_re", SIGN_ENVELOPE[day]);
                }
                return r;
            }
        });
        // the sign-in red envelope is paid to the user's WeChat as a withdrawal
        s.on("POST", "/api/v2/reward/sign/red_envelope/done", req -> {
            Player p = player(req);
            synchronized (p) {
                Double amount = p.envelopes.remove(intParam(req, "id", -1));
                if (amount == null) throw new ReplacementServer.Failure(40015, "红包已领取");
                if (p.account.wechat == null) throw new ReplacementServer.Failure(TIP, "请先绑定微信", m("title", "温馨提示"));
                Map<String, Object> w = withdrawal(p, amount, "签到红包");
                return m("status", w.get("status"), "amount", amount);
            }
        });
    }

    // ---------------------------------------------------------------- withdrawal

    /** Withdrawal amounts: coins list (pos 1) and red-packet list (pos 2), with their conditions. */
    static List<Map<String, Object>> cashItems(Player p, int pos) {
        List<Map<String, Object>> items = new ArrayList<>();
        double[] amounts = pos == 1 ? new double[]{0.3, 1, 5, 10, 20, 50} : new double[]{0.3, 0.5, 1, 5, 10, 20};
        for (double jine : amounts) {
            Map<String, Object> m = m("jine", jine, "badge", 0, "num", 1, "tip", "");
            if (jine == 0.3) {
                m.put("badge", p.newcomerUsed ? 0 : 1);
                m.put("tip", "新人专享");
            } else if (jine == amounts[amounts.length - 1]) {
                m.put("badge", 4);
                m.put("tip", "最高");
            }
            if (pos == 1) {
                m.put("cond_type", "jinbi");
                m.put("cond", (int) Math.round(jine * 10000));
            } else if (jine == 0.5) {
                m.put("cond_type", "sign");
                m.put("cond", 3);
            } else {
                m.put("cond_type", "jinbi");
                m.put("cond", jine);
            }
            items.add(m);
        }
        return items;
    }

    static Map<String, Object> withdrawal(Player p, double amount, String note) {
        Map<String, Object> w = m("note", note + amount + "元", "amount", amount, "status", 1, "remark", "微信处理中",
                "time", now(), "at", System.currentTimeMillis());
        p.withdrawals.add(0, w);
        return w;
    }

    private static void cash(ReplacementServer s) {
        s.on("GET", "/api/v3/cash/union", req -> {
            Player p = player(req);
            synchronized (p) {
                HostRoutes.Account a = p.account;
                return m("has_wechat", a.wechat == null ? 0 : 1, "nickname", a.nickname, "avatar", a.avatar, "point", a.point,
                        "cash_balance", a.cashBalance, "caref_tip", "每天每个列表可提现1次，新人专享仅1次", "sign_in_days", signStreak(p),
                        "sign_in_status", p.signedToday() ? 1 : 0, "eliminate_c", 0, "items_1", cashItems(p, 1), "items_2", cashItems(p, 2));
            }
        });
        s.on("POST", "/api/v3/cash/union", req -> {
            Player p = player(req);
            synchronized (p) {
                HostRoutes.Account a = p.account;
                int pos = intParam(req, "pos", 0);
                double amount;
                try {
                    amount = Double.parseDouble(req.param("amount"));
                } catch (RuntimeException e) {
                    throw new ReplacementServer.Failure(40016, "提现金额有误");
                }
                Map<String, Object> item = null;
                if (pos == 1 || pos == 2) {
                    for (Map<String, Object> i : cashItems(p, pos)) if ((Double) i.get("jine") == amount) item = i;
                }
                if (item == null) throw new ReplacementServer.Failure(40016, "提现金额有误");
                if (a.wechat == null) throw new ReplacementServer.Failure(TIP, "请先绑定提现微信", m("title", "温馨提示"));
                if (p.withdrewToday.contains(pos)) throw new ReplacementServer.Failure(TIP, "今天已提现过了，明天再来吧", m("title", "温馨提示"));
                if (amount == 0.3 && p.newcomerUsed) {
                    throw new ReplacementServer.Failure(NEWCOMER_USED, "新人专享已领取，去首页看资讯赚更多", m("title", "温馨提示"));
                }
                if ("sign".equals(item.get("cond_type")) && signStreak(p) < (Integer) item.get("cond")) {
                    throw new ReplacementServer.Failure(SIGN_FIRST, "连续签到" + item.get("cond") + "天可提现，已签到" + signStreak(p) + "天",
                            m("title", "签到提现"));
                }
                if (amount >= 1 && !p.trialsDone.contains(TRIAL_TASK)) {
                    throw new ReplacementServer.Failure(TASK_FIRST, "完成一次试玩任务即可提现" + amount + "元",
                            m("title", "还差一步", "vdown_id", TRIAL_TASK));
                }
                if (pos == 1 ? a.point < amount * 10000 : a.cashBalance < amount) {
                    throw new ReplacementServer.Failure(NOT_ENOUGH, pos == 1 ? "金币不足，看视频可加速" : "红包余额不足，看视频可加速",
                            m("title", "余额不足", "count", Math.max(0, 5 - p.speedUps)));
                }
                if (pos == 1) credit(p, -(int) Math.round(amount * 10000), 0, 0, 0, "金币提现");
                else credit(p, 0, -amount, 0, 0, "红包提现");
                if (amount == 0.3) p.newcomerUsed = true;
                p.withdrewToday.add(pos);
                Map<String, Object> w = withdrawal(p, amount, pos == 1 ? "金币提现" : "红包提现");
                return m("amount", amount, "status", w.get("status"), "balance", pos == 1 ? a.point : a.cashBalance);
            }
        });
        // the latest withdrawal's state: 1 being paid, 3 paid (payment takes a second)
        s.on("GET", "/api/v2/cash/exchange/state", req -> {
            Player p = player(req);
            synchronized (p) {
                if (p.withdrawals.isEmpty()) return m("state", 0);
                Map<String, Object> w = p.withdrawals.get(0);
                if ((Integer) w.get("status") == 1 && System.currentTimeMillis() - (Long) w.get("at") >= 1000) {
                    w.put("status", 3);
                    w.put("remark", "已到账");
                }
                return m("state", w.get("status"));
            }
        });
        s.on("GET", "/api/v3/speed/index", req -> {
            Player p = player(req);
            synchronized (p) {
                if (p.speedUps >= 5) throw new ReplacementServer.Failure(TIP, "今日加速次数已用完");
                p.speedUps++;
                return m("ticket", p.issueTicket(34), "reward", 100, "redbag", 0.01);
            }
        });
    }

    // ---------------------------------------------------------------- lottery wheel

    private static void lottery(ReplacementServer s) {
        s.on("GET", "/api/v2/reward/lottery/index", req -> {
            Player p = player(req);
            synchronized (p) {
                return m("lottery_count", LOTTERY_A_DAY - p.lotteries, "show_ad", 0, "show_sign", p.signedToday() ? 0 : 1,
                        "sign_in_days", signStreak(p), "state", p.signedToday() ? 1 : 0, "ticket", p.lotteryTicket);
            }
        });
        s.on("POST", "/api/v2/reward/lottery/index", req -> {
            Player p = player(req);
            synchronized (p) {
                if (p.lotteries >= LOTTERY_A_DAY) throw new ReplacementServer.Failure(40017, "今日抽奖次数已用完");
                if (!p.lotteryTicket.equals(req.param("ticket"))) throw new ReplacementServer.Failure(40002, "请刷新后再试");
                p.lotteries++;
                p.lotteryTicket = newTicket();
                // the wheel's slots: 1 phone fragments, 2 coins, 3 a gift box (an ad follows, no balance)
                int type = 1 + new Random(p.account.uuid * 31L + p.day.toEpochDay() * 7 + p.lotteries).nextInt(3);
                Object num = type == 1 ? (Object) 0.5 : (Object) (type == 2 ? 88 : 0);
                if (type == 1) credit(p, 0, 0, 0, 0.5, "幸运转盘");
                else if (type == 2) credit(p, 88, 0, 0, 0, "幸运转盘");
                // the next spin's ticket is also the ecpm id of the coins' doubling
                return offerDouble(p, type == 2 ? 88 : 0, p.lotteryTicket, m("type", type, "num", num,
                        "lottery_count", LOTTERY_A_DAY - p.lotteries));
            }
        });
    }

    // ---------------------------------------------------------------- 100-yuan help campaign

    static final double HELP_TARGET = 100;

    static Map<String, Object> helpState(Player p) {
        if (p.helpEnds == null) p.helpEnds = LocalDateTime.now(ZONE).plusDays(3);
        long left = Math.max(0, java.time.Duration.between(LocalDateTime.now(ZONE), p.helpEnds).getSeconds());
        int status = left == 0 ? 2 : p.helpCoin >= HELP_TARGET ? 1 : 0;
        List<Object> login = new ArrayList<>();
        for (int d = 1; d <= 5; d++) {
            int id = 100 + d;
            int st = p.helpClaimed.contains(id) ? 1 : d <= Math.max(1, signStreak(p)) ? 3 : 0;
            login.add(m("id", id, "jine", d * 2, "st", st, "txt", st == 0 ? "第" + d + "天" : st == 1 ? "已领" : "可领"));
        }
        List<Object> zhuan = new ArrayList<>();
        Reading news = p.reading("news");
        zhuan.add(m("id", 201, "title", "阅读资讯5次", "desc", "+5元", "st", p.helpClaimed.contains(201) ? 1 : news.rings >= 5 ? 2 : 0));
        // the invite task has the id the page opens sharing for (8); friends who came by the user's link count
        long invited = HostRoutes.accounts().stream().filter(a -> Integer.valueOf(p.account.uuid).equals(a.invitedBy)).count();
        zhuan.add(m("id", 8, "title", "邀请好友", "desc", "+10元", "st", p.helpClaimed.contains(8) ? 1 : invited > 0 ? 2 : 0));
        return m("btn_st", status == 0 ? 0 : 1, "coin", round2(p.helpCoin), "diff_coin", round2(Math.max(0, HELP_TARGET - p.helpCoin)),
                "sum_coin", HELP_TARGET, "num", Math.max(0, 10 - p.helpLog.size()), "status", status, "time", left,
                "task_login", login, "task_zhuan", zhuan);
    }

    static Map<String, Object> helpAdd(Player p, double yuan, String title) {
        p.helpCoin = round2(Math.min(HELP_TARGET, p.helpCoin + yuan));
        p.helpLog.add(0, m("title", title, "category", "助力", "coin", "+" + yuan, "username", p.account.nickname, "done_date", now()));
        Map<String, Object> r = helpState(p);
        r.put("coin", yuan);
        return r;
    }

    private static void help(ReplacementServer s) {
        String b = "/api/v2/reward/help2/";
        s.on("GET", b + "index", req -> {
            Player p = player(req);
            synchronized (p) {
                return helpState(p);
            }
        });
        s.on("GET", b + "logs", req -> {
            Player p = player(req);
            synchronized (p) {
                return paged(req, p.helpLog).get("data");
            }
        });
        s.on("GET", b + "tx", req -> {
            List<Object> done = new ArrayList<>();
            synchronized (ScreensRoutes.class) {
                for (Player p : PLAYERS.values()) {
                    if (p.helpCoin >= HELP_TARGET) done.add(m("title", p.account.nickname + "提现100元", "avatar", p.account.avatar, "done_date", now()));
                }
            }
            return m("data", done);
        });
        s.on("GET", b + "task", req -> {
            Player p = player(req);
            synchronized (p) {
                int id = intParam(req, "id", -1);
                Map<String, Object> st = helpState(p);
                for (String list : new String[]{"task_login", "task_zhuan"}) {
                    for (Object o : (List<?>) st.get(list)) {
                        Map<?, ?> t = (Map<?, ?>) o;
                        if (((Integer) t.get("id")) != id) continue;
                        int need = list.equals("task_login") ? 3 : 2;
                        if ((Integer) t.get("st") != need) throw new ReplacementServer.Failure(40008, "任务还未完成");
                        p.helpClaimed.add(id);
                        double yuan = list.equals("task_login") ? ((Integer) t.get("jine")) : id == 201 ? 5 : 10;
                        return helpAdd(p, yuan, list.equals("task_login") ? "登录红包" : String.valueOf(t.get("title")));
                    }
                }
                throw new ReplacementServer.Failure(40009, "任务不存在");
            }
        });
        // a help by watching a video: the ad's reward carries the campaign's new state (see adRewardExtras)
        s.on("GET", b + "click", req -> {
            Player p = player(req);
            synchronized (p) {
                if (p.helpLog.size() >= 10) throw new ReplacementServer.Failure(40017, "今日助力次数已用完");
                return m("ticket", p.issueTicket(12));
            }
        });
    }

    // ---------------------------------------------------------------- red-packet group

    private static void qun(ReplacementServer s) {
        s.on("GET", "/api/v2/qun/index", req -> {
            Player p = player(req);
            synchronized (p) {
                List<Object> items = new ArrayList<>();
                for (int id = 1; id <= 6; id++) {
                    boolean claimed = p.qunClaimed.contains(id);
                    items.add(m("id", id, "coin", 10 * id, "state", claimed ? 1 : 0, "status", claimed ? 1 : 0, "adv", id % 3 == 0 ? 1 : 0));
                }
                return m("item", items, "status", p.qunClaimed.size() < 6 ? 0 : 1);
            }
        });
        s.on("POST", "/api/v2/qun/index", req -> {
            Player p = player(req);
            synchronized (p) {
                int id = intParam(req, "id", -1);
                if (id < 1 || id > 6) throw new ReplacementServer.Failure(40009, "红包不存在");
                if (!p.qunClaimed.add(id)) throw new ReplacementServer.Failure(40007, "红包已领取");
                credit(p, 10 * id, 0, 0, 0, "群红包");
                return m("coin", 10 * id, "status", p.qunClaimed.size() < 6 ? 0 : 1);
            }
        });
    }

    // ---------------------------------------------------------------- "kankan": read a page for coins

    static final String[] KAN = {"看看新闻热点", "看看今日好物", "看看本地生活"};

    private static void kan(ReplacementServer s) {
        s.on("GET", "/api/v2/kan/index", req -> {
            Player p = player(req);
            synchronized (p) {
                List<Object> rows = new ArrayList<>();
                for (int i = 0; i < KAN.length; i++) {
                    rows.add(m("id", i + 1, "name", KAN[i], "desc_str", "浏览页面30秒", "point", 50, "is_ok", p.kanClaimed.contains(i + 1) ? 1 : 0,
                            "received_num", 1000 + i * 37, "imgurl", "", "url", "https://kan.app.example/page/" + (i + 1)));
                }
                return rows;
            }
        });
        s.on("GET", "/api/v2/kan/click", req -> {
            Player p = player(req);
            synchronized (p) {
                int id = intParam(req, "id", -1);
                if (id < 1 || id > KAN.length) throw new ReplacementServer.Failure(40009, "页面不存在");
                String t = newTicket();
                p.kanTickets.put(t, id);
                return m("id", id, "ticket", t, "click_time", 10, "scroll_time", 5, "default_time", 30, "max_time", 30,
                        "require_str", "浏览满30秒可得50金币");
            }
        });
        s.on("POST", "/api/v2/kan/index", req -> {
            Player p = player(req);
            synchronized (p) {
                Integer id = p.kanTickets.remove(String.valueOf(req.param("ticket")));
                if (id == null || id != intParam(req, "id", -1)) throw new ReplacementServer.Failure(40002, "请重新打开页面");
                if (!p.kanClaimed.add(id)) throw new ReplacementServer.Failure(40007, "今日已领取，明天再来");
                credit(p, 50, 0, 0, 0, "看看赚");
                return offerDouble(p, 50, newTicket(), m("coin", 50, "message", "获得50金币"));
            }
        });
    }

    // ---------------------------------------------------------------- voice red-packet task

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void voice(ReplacementServer s) {
        // a ticket for one voice ad; its reward is asked for with the ad's tag and eCPM, signed md5(tagid + icpm)
        s.on("GET", "/api/v2/voice/index", req -> {
            Player p = player(req);
            synchronized (p) {
                return m("ticket", p.issueTicket(15));
            }
        });
        s.on("POST", "/api/v2/voice/index", req -> {
            Player p = player(req);
            synchronized (p) {
                String tagid = String.valueOf(req.param("tagid")), icpm = String.valueOf(req.param("icpm"));
                if (!md5(tagid + icpm).equals(req.param("sign"))) throw new ReplacementServer.Failure(40023, "签名错误");
                Integer purpose = p.tickets.get(String.valueOf(req.param("ticket")));
                if (purpose == null || purpose != 15) throw new ReplacementServer.Failure(40002, "奖励已领取");
                p.tickets.remove(req.param("ticket"));
                float ecpm;
                try {
                    ecpm = Float.parseFloat(icpm);
                } catch (NumberFormatException e) {
                    throw new ReplacementServer.Failure(40016, "参数有误");
                }
                // each step pays what the app's reward rule showed for the ad's eCPM; the coupons are a
                // cent each of the coupon balance (kept in yuan, as the other tasks' coupons are)
                int coin = voiceCoins(ecpm);
                double coupon = voiceCoupons(ecpm) / 100.0;
                credit(p, coin, 0, coupon, 0, "语音红包");
                return m("coin", coin, "coupon", coupon, "message", "语音红包+" + coin + "金币");
            }
        });
    }

    /** The app's voice reward rule (its voice listeners' getRewardInfo): half an ad's price per view in coins... */
    static int voiceCoins(float ecpm) {
        return Math.round(ecpm / 1000.0f * 10000.0f * 0.5f);
    }

    /** ...and, above an eCPM of 10, that many coupons too. */
    static int voiceCoupons(float ecpm) {
        return ecpm > 10.0f ? Math.round(ecpm / 1000.0f * 800.0f * 0.5f) : 0;
    }

    // ---------------------------------------------------------------- balance lists

    private static void lists(ReplacementServer s) {
        ownList(s, "/api/v2/member/coin", p -> p.coinLog);
        ownList(s, "/api/v3/member/redbag", p -> p.redbagLog);
        ownList(s, "/api/v2/member/ticket", p -> p.couponLog);
        ownList(s, "/api/v2/member/fragment", p -> p.fragmentLog);
        s.on("GET", "/api/v2/member/invite", req -> {
            Player me = player(req);
            List<Object> rows = new ArrayList<>();
            for (HostRoutes.Account a : HostRoutes.accounts()) {
                if (Integer.valueOf(me.account.uuid).equals(a.invitedBy)) {
                    rows.add(m("nickname", a.nickname, "avatar", a.avatar, "time", a.created));
                }
            }
            return paged(req, rows);
        });
        ownList(s, "/api/v2/cash/exchange/logs", p -> p.withdrawals);
    }

    /** A route that gives one of the player's own lists, a page at a time. */
    private static void ownList(ReplacementServer s, String path, Function<Player, List<?>> list) {
        s.on("GET", path, req -> {
            Player p = player(req);
            synchronized (p) {
                return paged(req, list.apply(p));
            }
        });
    }

    /**
     * The server's rule for doubling: a reward that pays coins may be doubled once by watching a
     * video. The reply offers it ("double" 1) with the ecpm id ("ticket") that the video's reward
     * claim names; that claim pays the coins once more ({@link #takeDouble}).
     */
    static Map<String, Object> offerDouble(Player p, int coins, String ecpmId, Map<String, Object> reply) {
        reply.put("double", coins > 0 ? 1 : 0);
        reply.put("ticket", ecpmId);
        if (coins > 0) p.doubles.put(ecpmId, coins);
        return reply;
    }

    /** The coins that the caller's doubling offered under this ecpm id pays (once), or null. */
    static Integer takeDouble(ReplacementServer.Request req, String ecpmId) {
        Player p = loggedIn(req);
        if (p == null) return null;
        synchronized (p) {
            return p.doubles.remove(ecpmId);
        }
    }

    /**
     * What a watched reward video adds to the ad route's reward reply, found by the ticket these
     * routes issued: the help campaign's new state (help2) or a lucky-draw code (draw_code).
     */
    static Map<String, Object> adRewardExtras(ReplacementServer.Request req, String ticket) {
        Player p = loggedIn(req);
        if (p == null) return m();
        synchronized (p) {
            Integer purpose = p.tickets.remove(ticket);
            if (purpose == null) return Draws.redeem(p, ticket);
            if (purpose == 12) return m("help2", helpAdd(p, 1.5, "看视频助力"));
            if (purpose == 9 || purpose == 2) p.videoAds++;
            return m();
        }
    }

    // ---------------------------------------------------------------- lucky draw

    /**
     * The lucky draw: one period at a time. Each entry gets the next code from 10000001; the first
     * entry costs coins, up to MY_MAX more come from watching videos. When ENTRIES codes are out
     * the period is drawn: A is the sum of the last ten entries' times (HHmmssSSS), the winning
     * code is 10000001 + A mod the number of entries; a new period opens.
     */
    static final class Draws {
        static final int FIRST_CODE = 10000001, ENTRIES = 20, MY_MAX = 5, COST = 100;
        static final String[] PRIZES = {"华为手机", "蓝牙耳机", "100元话费"};

        static final class Entry {
            final Player player;
            final int code;
            final LocalDateTime at;

            Entry(Player player, int code, LocalDateTime at) {
                this.player = player;
                this.code = code;
                this.at = at;
            }
        }

        static final class Period {
            final int id;
            final List<Entry> entries = new ArrayList<>();
            Entry winner;
            long numa;
            LocalDateTime openedAt;
            final Map<Integer, Map<String, Object>> claims = new HashMap<>();

            Period(int id) {
                this.id = id;
            }

            String title() {
                return "第" + id + "期 " + PRIZES[(id - 1) % PRIZES.length];
            }

            List<Integer> codes(Player p) {
                List<Integer> mine = new ArrayList<>();
                for (Entry e : entries) if (e.player == p) mine.add(e.code);
                return mine;
            }
        }

        static final List<Period> PERIODS = new ArrayList<>();
        static final Map<String, Player> AD_TICKETS = new HashMap<>();

        static synchronized Period current() {
            if (PERIODS.isEmpty() || PERIODS.get(PERIODS.size() - 1).winner != null) PERIODS.add(new Period(PERIODS.size() + 1));
            return PERIODS.get(PERIODS.size() - 1);
        }

        static synchronized Period period(int id) {
            return id >= 1 && id <= PERIODS.size() ? PERIODS.get(id - 1) : null;
        }

        static synchronized int enter(Player p, Period d) {
            Entry e = new Entry(p, FIRST_CODE + d.entries.size(), LocalDateTime.now(ZONE));
            d.entries.add(e);
            if (d.entries.size() >= ENTRIES) {
                List<Entry> last = d.entries.subList(d.entries.size() - 10, d.entries.size());
                long a = 0;
                for (Entry x : last) a += Long.parseLong(x.at.format(DateTimeFormatter.ofPattern("HHmmssSSS")));
                d.numa = a;
                d.winner = d.entries.get((int) (a % d.entries.size()));
                d.openedAt = LocalDateTime.now(ZONE);
            }
            return e.code;
        }

        static Map<String, Object> index(Player p) {
            Period d = current();
            List<Integer> mine = d.codes(p);
            List<Object> prods = new ArrayList<>();
            for (int i = 0; i < PRIZES.length; i++) {
                prods.add(m("id", i + 1, "name", PRIZES[i], "imgurl", ""));
            }
            int st = mine.isEmpty() ? 0 : mine.size() < MY_MAX ? 1 : 2;
            return m("id", d.id, "title", d.title(), "open_date", "满" + ENTRIES + "人开奖", "num", d.entries.size(), "coin", COST,
                    "st", st, "rule_link", "https://draw-api.example/draw/rule.html", "my", mine, "prods", prods);
        }

        /** The code a watched video earns, for a ticket of draw/index. */
        static Map<String, Object> redeem(Player p, String ticket) {
            synchronized (Draws.class) {
                if (AD_TICKETS.remove(ticket) != p) return m();
                Period d = current();
                return m("draw_code", enter(p, d));
            }
        }

        static Map<String, Object> past(Period d) {
            List<Object> ten = new ArrayList<>();
            for (Entry e : d.entries.subList(d.entries.size() - 10, d.entries.size())) {
                ten.add(m("nickname", e.player.account.nickname, "created_at", e.at.format(TIME)));
            }
            return m("title", d.title(), "nickname", d.winner.player.account.nickname, "avatar", d.winner.player.account.avatar,
                    "draw_code", d.winner.code, "num", d.entries.size(), "numa", d.numa, "mod_num", d.numa % d.entries.size(),
                    "first_num", FIRST_CODE, "ten", ten);
        }

        static void register(ReplacementServer s) {
            s.page("/draw/rule.html", "<html><body><h1>夺宝规则</h1><p>满" + ENTRIES + "人开奖，中奖码 = 10000001 + 数值A % 参与人次</p></body></html>");
            s.on("GET", "/api/v2/draw/index", req -> {
                Player p = player(req);
                synchronized (Draws.class) {
                    return index(p);
                }
            });
            s.on("POST", "/api/v2/draw/index", req -> {
                Player p = player(req);
                synchronized (Draws.class) {
                    Period d = current();
                    if (intParam(req, "id", -1) != d.id) throw new ReplacementServer.Failure(40300, "本期已开奖，请参与新一期");
                    List<Integer> mine = d.codes(p);
                    if (mine.size() >= MY_MAX) throw new ReplacementServer.Failure(40300, "本期参与次数已满");
                    if (mine.isEmpty()) {
                        if (p.account.point < COST) throw new ReplacementServer.Failure(40018, "金币不足");
                        credit(p, -COST, 0, 0, 0, "参与夺宝");
                        return m("message", "参与成功", "draw_code", enter(p, d), "ticket", "");
                    }
                    String t = newTicket();
                    AD_TICKETS.put(t, p);
                    return m("message", "观看视频获得夺宝码", "draw_code", "", "ticket", t);
                }
            });
            s.on("GET", "/api/v2/draw/notice", req -> {
                List<Object> notes = new ArrayList<>();
                synchronized (Draws.class) {
                    for (Period d : PERIODS) {
                        if (d.winner != null) notes.add(m("note", "恭喜" + d.winner.player.account.nickname + "获得" + d.title()));
                    }
                }
                return m("data", notes);
            });
            s.on("GET", "/api/v2/draw/log", req -> {
                player(req);
                List<Object> rows = new ArrayList<>();
                synchronized (Draws.class) {
                    Period d = period(intParam(req, "id", -1));
                    if (d != null) {
                        for (int i = d.entries.size() - 1; i >= 0; i--) {
                            Entry e = d.entries.get(i);
                            rows.add(m("avatar", e.player.account.avatar, "nickname", e.player.account.nickname, "draw_code", e.code,
                                    "time", e.at.format(TIME)));
                        }
                    }
                }
                return paged(req, rows);
            });
            s.on("GET", "/api/v2/draw/past", req -> {
                player(req);
                List<Object> rows = new ArrayList<>();
                synchronized (Draws.class) {
                    for (int i = PERIODS.size() - 1; i >= 0; i--) if (PERIODS.get(i).winner != null) rows.add(past(PERIODS.get(i)));
                }
                return paged(req, rows);
            });
            s.on("GET", "/api/v2/member/draw", req -> {
                Player p = player(req);
                List<Object> rows = new ArrayList<>();
                synchronized (Draws.class) {
                    for (int i = PERIODS.size() - 1; i >= 0; i--) {
                        Period d = PERIODS.get(i);
                        List<Integer> mine = d.codes(p);
                        if (mine.isEmpty()) continue;
                        boolean drawn = d.winner != null;
                        // st: 0 running, 1 full and waiting for the draw (never here: a full period is drawn at once), 2 drawn
                        rows.add(m("title", d.title(), "st", drawn ? 2 : 0, "open_date", drawn ? d.openedAt.format(TIME) : "",
                                "lucky", drawn && d.winner.player == p ? 1 : 0, "draw_code", drawn ? d.winner.code : 0, "my", mine));
                    }
                }
                return paged(req, rows);
            });
            // the prize claim of a won period not yet claimed
            s.on("POST", "/api/v2/draw/addr", req -> {
                Player p = player(req);
                String name = req.param("true_name"), phone = req.param("phone"), addr = req.param("addr");
                if (name == null || name.trim().isEmpty() || addr == null || addr.trim().isEmpty()) {
                    throw new ReplacementServer.Failure(40019, "请填写姓名和地址");
                }
                if (phone == null || !phone.matches("1\\d{10}")) throw new ReplacementServer.Failure(40020, "请输入正确手机号码");
                int prod = intParam(req, "prod_id", 0);
                if (prod < 1 || prod > PRIZES.length) throw new ReplacementServer.Failure(40021, "请选择奖品");
                synchronized (Draws.class) {
                    for (Period d : PERIODS) {
                        if (d.winner != null && d.winner.player == p && !d.claims.containsKey(d.winner.code)) {
                            d.claims.put(d.winner.code, m("true_name", name, "phone", phone, "addr", addr, "prod_id", prod));
                            return m("message", "提交成功，奖品" + PRIZES[prod - 1] + "将尽快寄出");
                        }
                    }
                }
                throw new ReplacementServer.Failure(40022, "您没有待领取的奖品");
            });
        }
    }
}
