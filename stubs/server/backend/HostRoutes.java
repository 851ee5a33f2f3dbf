package backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host app's routes on the replacement server (shared/notes/host.md §6): accounts (by WeChat
 * code or phone), the tokens it issues, the profile, phone codes, contact and share settings.
 * Other areas' routes find the caller's account with {@link #user(ReplacementServer.Request)}.
 */
public final class HostRoutes {
    private HostRoutes() {
    }

    /** One user's state. */
    static final class Account {
        final int uuid;
        String nickname;
        String avatar = "";
        String wechat;
        String phone;
        Integer invitedBy;
        final String created = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        int point;
        double cashBalance;
        double balance;
        double fragment;
        int fragmentQuota = 200;
        int exchangeNeed = 10000;

        Account(int uuid) {
            this.uuid = uuid;
        }

        Map<String, Object> profile() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uuid", uuid);
            m.put("nickname", nickname);
            m.put("avatar", avatar);
            m.put("point", point);
            m.put("cash_balance", cashBalance);
            m.put("balance", balance);
            m.put("fragment", fragment);
            m.put("fragment_quota", fragmentQuota);
            m.put("has_wechat", wechat == null ? 0 : 1);
            m.put("has_phone", phone == null ? 0 : 1);
            m.put("exchange_need", exchangeNeed);
            m.put("exchange_need_desc", "金币满" + exchangeNeed + "可兑换");
            m.put("settings", new LinkedHashMap<>(SETTINGS));
            return m;
        }
    }

    /** The app's settings as the operator first leaves them: the web tabs and pages, the list look 0. */
    public static final Map<String, Object> DEFAULT_SETTINGS = Map.of("use_sdk_tabs", false, "use_custom_bd_news", false,
            "news_style", 0, "hide_video", false, "use_native_feed", false, "news_reward_enabled", true,
            "double_reward_text", "看视频翻倍领取", "agreed_by_default", false, "draw_ad_code_id", "", "draw_native_ad_code_id", "");
    /**
     * The app's settings that every profile carries under "settings" (the app reads them with
     * AppConfig.readSettings): putting e.g. "use_sdk_tabs" true here switches the content-SDK tabs on.
     */
    public static final Map<String, Object> SETTINGS = new ConcurrentHashMap<>(DEFAULT_SETTINGS);

    /** The invite marker that shared links carry and the login reads back from the clipboard. */
    static final String INVITE_MARKER = "￥ydlxx240424_";
    static final int NOT_LOGGED_IN = 40100;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Integer, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_WECHAT = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static int nextUuid = 100001;

    static void register(ReplacementServer s) {
        s.on("POST", "/api/v2/auth/wechat", HostRoutes::wechat);
        s.on("POST", "/api/v2/auth/sms", req -> {
            String phone = phone(req);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            SMS_CODES.put(phone, code);
            return new LinkedHashMap<>();
        });
        s.on("POST", "/api/v2/auth/phone", req -> {
            String phone = checkCode(req);
            return login(BY_PHONE.computeIfAbsent(phone, p -> newAccount("手机用户", null, null, p)), null);
        });
        s.on("POST", "/api/v2/auth/onekey", req -> {
            String token = req.param("token");
            if (token == null || !token.matches("onekey:\\+?\\d{6,15}")) throw new ReplacementServer.Failure(40002, "一键登录失败");
            String phone = token.substring(token.length() - 11);
            return login(BY_PHONE.computeIfAbsent(phone, p -> newAccount("手机用户", null, null, p)), null);
        });
        s.on("POST", "/api/v2/member/phone", req -> {
            Account a = user(req);
            String phone = checkCode(req);
            Account other = BY_PHONE.get(phone);
            if (other != null && other != a) throw new ReplacementServer.Failure(40003, "该手机号已绑定其他账号");
            if (a.phone != null) BY_PHONE.remove(a.phone);
            a.phone = phone;
            BY_PHONE.put(phone, a);
            return a.profile();
        });
        s.on("GET", "/api/v2/member/info", req -> user(req).profile());
        s.on("GET", "/api/v2/app/contract", req -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("qq", "800000001");
            m.put("email", "service@ydlxx.example");
            m.put("wechat_qr_url", "https://work.weixin.qq.com/kfid/kfc0000000000000000");
            m.put("wechat_qr_appid", "ww0000000000000000");
            return m;
        });
        s.file("/static/share.png", "image/png", sharePng());
        s.on("GET", "/api/v2/app/share", req -> {
            Account a = BY_TOKEN.get(String.valueOf(req.token()));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", "看新闻刷视频领红包，");
            m.put("desc", "邀请好友一起赚金币");
            // the share image is served by this server itself, at the address the app called
            m.put("img_url", "http://" + req.header("Host") + "/static/share.png");
            m.put("ref", "https://app.example/invite?code=" + INVITE_MARKER + (a == null ? "" : a.uuid));
            // the app tells the server nothing once WeChat has the share: the link taken to share is the sign-in's share task
            if (a != null) ScreensRoutes.signTaskDone(req, 4);
            return m;
        });
    }

    /** WeChat login (no token) or binding WeChat to the caller's account (with a token). */
    private static Object wechat(ReplacementServer.Request req) throws ReplacementServer.Failure {
        String code = req.param("code");
        if (code == null || code.isEmpty() || "null".equals(code)) throw new ReplacementServer.Failure(40001, "微信授权失败");
        // The stand-in for WeChat's code exchange: the code names the WeChat user.
        String openid = "wx_" + code;
        Account caller = BY_TOKEN.get(String.valueOf(req.token()));
        if (caller != null) {
            Account other = BY_WECHAT.get(openid);
            if (other != null && other != caller) throw new ReplacementServer.Failure(40004, "该微信已绑定其他账号");
            caller.wechat = openid;
            BY_WECHAT.put(openid, caller);
            return login(caller, req.token());
        }
        Account a = BY_WECHAT.get(openid);
        if (a == null) {
            Integer inviter = null;
            String ref = req.param("referrer");
            int at = ref == null ? -1 : ref.indexOf(INVITE_MARKER);
            if (at >= 0) {
                String digits = ref.substring(at + INVITE_MARKER.length()).replaceAll("\\D.*$", "");
                if (!digits.isEmpty() && ACCOUNTS.containsKey(Integer.parseInt(digits))) inviter = Integer.parseInt(digits);
            }
            a = newAccount("微信用户", openid, inviter, null);
        }
        return login(a, null);
    }

    private static synchronized Account newAccount(String name, String openid, Integer inviter, String phone) {
        Account a = new Account(nextUuid++);
        a.nickname = name + a.uuid;
        a.wechat = openid;
        a.phone = phone;
        a.invitedBy = inviter;
        ACCOUNTS.put(a.uuid, a);
        if (openid != null) BY_WECHAT.put(openid, a);
        return a;
    }

    private static Map<String, Object> login(Account a, String token) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            BY_TOKEN.put(token, a);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", token);
        return m;
    }

    private static String phone(ReplacementServer.Request req) throws ReplacementServer.Failure {
        String phone = req.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new ReplacementServer.Failure(40005, "手机号格式不正确");
        return phone;
    }

    /** The phone whose texted code the request gives (each code works once). */
    private static String checkCode(ReplacementServer.Request req) throws ReplacementServer.Failure {
        String phone = phone(req);
        String code = req.param("code");
        if (code == null || !code.equals(SMS_CODES.get(phone))) throw new ReplacementServer.Failure(40006, "验证码错误");
        SMS_CODES.remove(phone);
        return phone;
    }

    /** Every account (for the lists other routes give, e.g. a user's invited friends). */
    static java.util.Collection<Account> accounts() {
        return ACCOUNTS.values();
    }

    /** The caller's account, from its access token. */
    static Account user(ReplacementServer.Request req) throws ReplacementServer.Failure {
        Account a = BY_TOKEN.get(String.valueOf(req.token()));
        if (a == null) throw new ReplacementServer.Failure(NOT_LOGGED_IN, "请先登录");
        return a;
    }

    /** The last code texted to a phone (the SMS gateway isn't here: the start and tests read it). */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The share image: a plain 64x64 square in the app's red. */
    private static byte[] sharePng() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0xE53935);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
