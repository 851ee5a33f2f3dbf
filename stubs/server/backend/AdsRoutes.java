package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The ad routes on the replacement server (shared/notes/rest.md §6, host.md §6): which ad slot to
 * load for an interstitial (with a daily cap per user), the show/click reports of those loads, the
 * custom-network price reports (ads/action/other), and the reward claimed after a reward video
 * (coins to the logged-in user's balance; a video that doubles a reward pays that reward's coins).
 */
final class AdsRoutes {
    private AdsRoutes() {
    }

    /** The slot the server hands out for an ad type: the network's code id and channel (3 = Baidu). */
    static final class Placement {
        final String aid;
        final int channel;

        Placement(String aid, int channel) {
            this.aid = aid;
            this.channel = channel;
        }
    }

    /** The mediation slot (channel 1); code ids are the app's placeholders. */
    static final Placement MEDIATION = new Placement("YOUR_INTERSTITIAL_CODE_ID", 1);
    /** Ad type → slot; types not listed get the mediation slot. */
    static final Map<Integer, Placement> PLACEMENTS = Collections.synchronizedMap(new HashMap<>());
    /** Interstitial loads one user may get per day. */
    static final int DAILY_LOADS = 30;

    /** Each report as received: {user, class, a, b} / {user, kind, tid, type, ecpm, platformname}. */
    static final List<Map<String, Object>> OTHER_REPORTS = Collections.synchronizedList(new ArrayList<>());
    static final List<Map<String, Object>> SHOW_CLICK_REPORTS = Collections.synchronizedList(new ArrayList<>());
    static final List<Map<String, Object>> REWARDS = Collections.synchronizedList(new ArrayList<>());

    private static final AtomicLong TIDS = new AtomicLong();
    private static final Map<String, Integer> LOADS_TODAY = new HashMap<>();
    private static final Map<String, String> TID_OWNER = new HashMap<>();
    private static final Set<String> REDEEMED_TICKETS = new HashSet<>();
    private static final Set<String> WATCH_TICKETS = new HashSet<>();

    private static String user(ReplacementServer.Request req) {
        String t = req.token();
        return t == null || t.isEmpty() ? "guest" : t;
    }

    private static int intParam(ReplacementServer.Request req, String name) throws ReplacementServer.Failure {
        String v = req.param(name);
        try {
            return (int) Double.parseDouble(v);
        } catch (RuntimeException e) {
            throw new ReplacementServer.Failure(40001, "bad " + name + ": " + v);
        }
    }

    /** Whether a ticket from a watched reward video is valid; it is used up by this call. */
    static synchronized boolean redeemWatchTicket(String ticket) {
        return WATCH_TICKETS.remove(ticket);
    }

    static void register(ReplacementServer s) {
        s.on("GET", "/api/v2/ads/action/load", req -> {
            String user = user(req);
            int type = intParam(req, "type");
            int cls = intParam(req, "class");
            String day = java.time.LocalDate.now() + "|" + user + "|" + cls;
            String tid;
            synchronized (AdsRoutes.class) {
                int n = LOADS_TODAY.getOrDefault(day, 0);
                if (n >= DAILY_LOADS) {
                    throw new ReplacementServer.Failure(40303, "今日广告次数已用完");
                }
                LOADS_TODAY.put(day, n + 1);
                tid = String.valueOf(TIDS.incrementAndGet());
                TID_OWNER.put(tid, user);
            }
            Placement p = PLACEMENTS.getOrDefault(type, MEDIATION);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("aid", p.aid);
            data.put("tid", tid);
            data.put("channel", p.channel);
            return data;
        });
        for (String kind : new String[]{"showed", "clicked"}) {
            s.on("GET", "/api/v2/ads/action/" + kind, req -> {
                String tid = req.param("tid");
                String user = user(req);
                synchronized (AdsRoutes.class) {
                    if (tid != null && !"0".equals(tid) && !user.equals(TID_OWNER.get(tid))) {
                        throw new ReplacementServer.Failure(40004, "unknown tid " + tid);
                    }
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("user", user);
                r.put("kind", kind);
                r.put("tid", tid);
                r.put("type", intParam(req, "type"));
                r.put("ecpm", req.param("ecpm"));
                r.put("platformname", req.param("platformname"));
                SHOW_CLICK_REPORTS.add(r);
                return null;
            });
        }
        s.on("POST", "/api/v2/ads/action/other", req -> {
            int cls = intParam(req, "class");
            int a = intParam(req, "a");
            int b = intParam(req, "b");
            if (cls < 10000 || cls > 10002) throw new ReplacementServer.Failure(40001, "bad class " + cls);
            if (a < 1 || a > 5) throw new ReplacementServer.Failure(40001, "bad network " + a);
            if (b < 0) throw new ReplacementServer.Failure(40001, "bad price " + b);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("user", user(req));
            r.put("class", cls);
            r.put("a", a);
            r.put("b", b);
            OTHER_REPORTS.add(r);
            return null;
        });
        s.on("POST", "/api/v2/ads/action/reward", req -> {
            HostRoutes.Account account = HostRoutes.user(req);
            String user = String.valueOf(account.uuid);
            int type = intParam(req, "type");
            String ticket = req.param("ticket") == null ? "" : req.param("ticket");
            int ecpm;
            try {
                ecpm = Math.max(0, (int) Double.parseDouble(req.param("ecpm")));
            } catch (RuntimeException e) {
                ecpm = 0;
            }
            // coins from the ad's eCPM (cents per thousand shows): a tenth of it, at least 10; a video
            // watched to double a reward (its ecpm id is the ticket) pays the reward's coins instead
            Integer doubled = ticket.isEmpty() ? null : ScreensRoutes.takeDouble(req, ticket);
            int reward = doubled != null ? doubled : Math.max(10, ecpm / 10);
            String proof = UUID.randomUUID().toString().replace("-", "");
            int total;
            synchronized (AdsRoutes.class) {
                if (!ticket.isEmpty() && !REDEEMED_TICKETS.add(ticket)) {
                    throw new ReplacementServer.Failure(40302, "奖励已领取");
                }
                WATCH_TICKETS.add(proof);
                account.point += reward;
                total = account.point;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", type);
            data.put("reward", reward);
            data.put("redbag", reward / 1000.0);
            data.put("coupon", reward / 10000.0);
            data.put("coin", total);
            data.put("ticket", proof);
            if (!ticket.isEmpty()) data.putAll(ScreensRoutes.adRewardExtras(req, ticket));
            if (type == ScreensRoutes.SIGN_TASK_AD_TYPE) ScreensRoutes.signTaskDone(req, 1);
            Map<String, Object> rec = new LinkedHashMap<>(data);
            rec.put("user", user);
            rec.put("ticket_in", ticket);
            rec.put("platformname", req.param("platformname"));
            REWARDS.add(rec);
            return data;
        });
    }
}
