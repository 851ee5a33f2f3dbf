package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice red-packet module's server (shared/notes/voice.md §6): POST /voice/NAME with a JSON body
 * that carries appId/userId/resourceId beside the call's own fields. Ads are made per request and
 * kept by log id and tag id, so later calls (over page, voice match, experience check, live chat,
 * reports) answer from what this user was given and did.
 */
final class VoiceRoutes {
    private VoiceRoutes() {
    }

    /** The kinds of ad the module's page router knows, in the order they are handed out. */
    static final List<String> KINDS = Arrays.asList("experience", "slogan", "sound", "video", "picture", "mall", "introduceWeb",
            "liveAd", "browseWeb", "live", "open", "clock", "clockPopup", "popup", "multipleRewardLanding",
            "appInfo", "popupFuzzy", "duplicatesQuestion");
    /** How long the advertised app is to be used in the experience task. */
    static final int EXPERIENCE_SECONDS = 3;
    /** How long the browse-web ad's page is to be read. */
    static final int BROWSE_SECONDS = 3;
    /** How long the live-ad's room is to be watched after the click on its enter button. */
    static final int LIVE_AD_SECONDS = 3;
    /** Recordings are the module's AudioRecorder's: 16 kHz mono 16-bit PCM, little-endian. */
    static final int SAMPLES_A_SECOND = 16000;
    /** A sample this loud or louder is voice, a quieter one silence (about -30 dB). */
    static final int SILENCE = 1000;
    /** A plain speaking rate, in characters read aloud a second. */
    static final double CHARS_A_SECOND = 4;
    /** How often a multiple-reward task's entry may be closed before closing it asks to give the task up. */
    static final int CLOSE_MAX_TIMES = 2;

    static final class Ad {
        final Map<String, Object> detail = new LinkedHashMap<>();
        final List<String> reports = new ArrayList<>();
        final long served = System.currentTimeMillis();
        long experienceStart;
        long experienceSeconds;
        long clicked;
        int keywordMatches;
        /** The user read the ad's slogan as it is (or opened its packet); the reading's reward was paid. */
        boolean read, readingPaid;
    }

    static final class User {
        int ads;
        final Map<String, Ad> byLog = new HashMap<>();
        final Map<String, Ad> byTag = new HashMap<>();
    }

    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> liveChat = new HashMap<>();

    static synchronized User user(ReplacementServer.Request req) {
        String id = req.param("userId");
        return users.computeIfAbsent(id == null ? "" : id, k -> new User());
    }

    static void register(ReplacementServer s) {
        s.on("POST", "/voice/requestVoiceAd", VoiceRoutes::requestVoiceAd);
        s.on("POST", "/voice/requestMultipleRewardAd", VoiceRoutes::multipleRewardAd);
        s.on("POST", "/voice/requestAd", req -> pageConfig());
        s.on("POST", "/voice/queryRetryInstall", req -> retryInstall(req));
        s.on("POST", "/voice/getOverPage", req -> overPage(ad(req, "logId")));
        // the user leaves the tag's task (gives it up, or closes it for good): it is not offered
        // again; true: another ad can be had
        s.on("POST", "/voice/queryTag", req -> {
            synchronized (VoiceRoutes.class) {
                Ad left = user(req).byTag.get(req.param("tagId"));
                if (left != null) {
                    synchronized (left) {
                        left.reports.add("left");
                    }
                }
                return left != null || KINDS.contains(req.param("tagId"));
            }
        });
        s.on("POST", "/voice/uploadVoice", VoiceRoutes::uploadVoice);
        s.on("POST", "/voice/matchContent", VoiceRoutes::matchContent);
        // the open ad's packet opened: its reading is done
        s.on("POST", "/voice/verifyReading", req -> {
            Ad ad = ad(req, "logId");
            synchronized (ad) {
                ad.read = true;
            }
            return null;
        });
        s.on("POST", "/voice/getExperiencePage", VoiceRoutes::experiencePage);
        s.on("POST", "/voice/startExperience", req -> {
            Ad ad = ad(req, "tagId");
            synchronized (ad) {
                ad.experienceStart = System.currentTimeMillis();
            }
            return null;
        });
        s.on("POST", "/voice/pauseExperience", req -> {
            Ad ad = ad(req, "tagId");
            synchronized (ad) {
                if (ad.experienceStart > 0) {
                    ad.experienceSeconds += (System.currentTimeMillis() - ad.experienceStart) / 1000;
                    ad.experienceStart = 0;
                }
            }
            return null;
        });
        s.on("POST", "/voice/checkExperience", VoiceRoutes::checkExperience);
        s.on("POST", "/voice/getLiveData", VoiceRoutes::liveData);
        s.on("POST", "/voice/sendLiveMessage", req -> {
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("msg", req.param("msg"));
            msg.put("nickname", req.param("nickname"));
            msg.put("msgType", 1);
            synchronized (liveChat) {
                List<Map<String, Object>> chat = liveChat.computeIfAbsent(req.param("adId"), k -> new ArrayList<>());
                msg.put("msgId", chat.size() + 1);
                chat.add(msg);
            }
            return null;
        });
        s.on("POST", "/voice/reportLiveReward", req -> {
            Ad ad = ad(req, "logId");
            Object live = ad.detail.get("advertLive");
            if (live == null) {
                return check(ad, "liveReward");
            }
            // the live-room ad: the user is to stay in the room the ad's duration from the click reported
            long left;
            synchronized (ad) {
                left = ((Number) ((Map<?, ?>) live).get("duration")).longValue() * 1000
                        - (ad.clicked == 0 ? 0 : System.currentTimeMillis() - ad.clicked);
            }
            if (left <= 0) {
                return check(ad, "liveReward");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", false);
            m.put("needSecond", (left + 999) / 1000);
            return m;
        });
        s.on("POST", "/voice/checkLandingSuccess", req -> {
            Ad ad = ad(req, "tagId");
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (ad) {
                // the reading (for goods, which are not read, their landing) pays once; an ad whose
                // reading pays nothing (its app task pays) never
                boolean give = !ad.readingPaid && !Integer.valueOf(1).equals(ad.detail.get("readingNoReward"))
                        && (ad.read || ad.reports.contains("landingPage"));
                ad.readingPaid |= give;
                m.put("giveReadingReward", give ? 1 : 0);
            }
            return m;
        });
        s.on("POST", "/voice/reportKeywordMatch", req -> {
            Ad ad = ad(req, "logId");
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (ad) {
                ad.keywordMatches++;
                m.put("needTimes", 3);
                m.put("userTimes", ad.keywordMatches);
                m.put("advertIsSuccess", ad.keywordMatches >= 3);
            }
            return m;
        });
        s.on("POST", "/voice/checkBrowse", req -> {
            // browsed: the page had the ad's browse time since the ad was served (a check before is refused)
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", System.currentTimeMillis() - ad(req, "logId").served >= BROWSE_SECONDS * 1000L);
            return m;
        });
        for (String name : Arrays.asList("reportVoiceAuth", "reportRewardExpired", "submitExcludeQuestion", "reserveTag",
                "openAppFail", "reportAppInfos", "reportInstallMd5", "reportDownloadClick")) {
            s.on("POST", "/voice/" + name, req -> null);
        }
        for (String name : Arrays.asList("show", "error", "installStart", "downloadStart", "downloadComplete", "click",
                "shopClick", "close", "giveUp", "landingPage", "event")) {
            s.on("POST", "/voice/report/" + name, req -> {
                String key = req.param("logId") != null ? req.param("logId") : req.param("tagId");
                synchronized (VoiceRoutes.class) {
                    User u = user(req);
                    Ad ad = key == null ? null : u.byLog.containsKey(key) ? u.byLog.get(key) : u.byTag.get(key);
                    if (ad != null) {
                        synchronized (ad) {
                            ad.reports.add("event".equals(name) ? String.valueOf(req.param("event")) : name);
                            if ("click".equals(name) && ad.clicked == 0) {
                                ad.clicked = System.currentTimeMillis();
                            }
                        }
                    }
                }
                return null;
            });
        }
        s.page("/voice/h5/landing", "<html><body><h1>landing</h1></body></html>");
    }

    /** The ad the request names by {@code key} (logId or tagId) among this user's ads. */
    static Ad ad(ReplacementServer.Request req, String key) throws ReplacementServer.Failure {
        String id = req.param(key);
        synchronized (VoiceRoutes.class) {
            User u = user(req);
            Ad ad = "logId".equals(key) ? u.byLog.get(id) : u.byTag.get(id);
            if (ad == null) {
                throw new ReplacementServer.Failure(8004, "no ad for " + key + " " + id);
            }
            return ad;
        }
    }

    static Object requestVoiceAd(ReplacementServer.Request req) throws ReplacementServer.Failure {
        String tag = req.param("tagId");
        if (req.param("userId") == null || req.param("userId").isEmpty()) {
            // an ad is paid to a user: no user, no ad
            throw new ReplacementServer.Failure(8001, "缺少用户");
        }
        synchronized (VoiceRoutes.class) {
            User u = user(req);
            int n = ++u.ads;
            String kind = KINDS.contains(tag) ? tag : KINDS.get((n - 1) % KINDS.size());
            Ad ad = new Ad();
            Map<String, Object> d = ad.detail;
            String user = String.valueOf(req.param("userId"));
            d.put("adId", "ad-" + kind + "-" + n);
            d.put("logId", "log-" + user + "-" + n);
            d.put("openLogId", "open-" + user + "-" + n);
            d.put("tagId", "tag-" + user + "-" + n);
            d.put("titleId", "title-" + n);
            d.put("sloganId", "slogan-" + n);
            d.put("pageId", "page-" + n);
            d.put("adName", "广告" + n);
            d.put("adContent", "语音红包天天领");
            d.put("iconUrl", "");
            d.put("packageName", "com.example.advertised" + n);
            d.put("downloadUrl", "https://cdn.example/app" + n + ".apk");
            // the price grows with the user's ads: 10, 12, 14... (the host's reward is computed from it)
            d.put("icpmOne", 10f + 2 * ((n - 1) % 5));
            d.put("icpmTwo", 5f + ((n - 1) % 5));
            d.put("deliveryType", 1);
            d.put("seatId", n);
            d.put("taskType", 1);
            d.put("mode", 0);
            d.put("showType", 1);
            d.put("sloganType", 1);
            d.put("readFirst", 0);
            d.put("advertType", "1");
            d.put("readingNoReward", 0);
            // the user left a try-the-app task with its reward to get: the module offers it first
            d.put("multipleReward", taskLeft(u) != null);
            Map<String, Object> voice = new LinkedHashMap<>();
            voice.put("audio", "https://cdn.example/voice" + n + ".mp3");
            voice.put("duration", 5);
            voice.put("infoList", new ArrayList<>());
            d.put("advertVoiceIntroduce", voice);
            Map<String, Object> appInfo = new LinkedHashMap<>();
            appInfo.put("hasAdvertAppInfo", false);
            appInfo.put("adAppInfoShowType", "h5");
            d.put("advertAppInfo", appInfo);
            // the landing's back leaves at once unless the ad asks to stay (video, picture)
            d.put("landingBackShow", java.util.Collections.singletonMap("isShow", false));
            // the tips the reading pages show at each step
            Map<String, Object> text = new LinkedHashMap<>();
            text.put("waiting", "按住按钮，读出下方广告语");
            text.put("reading", "正在录音，读完松开");
            text.put("verify", "正在识别...");
            text.put("success", "朗读成功");
            text.put("failed", "没有听清，请再读一次");
            text.put("noVoice", "没有听到声音，请大声朗读");
            text.put("noShortVoice", "按住时间太短，请读完整句");
            text.put("voiceRepeat", "请再读一次");
            d.put("text", text);
            switch (kind) {
                case "slogan":
                    d.put("advertType", "0");
                    d.put("readFirst", 1);
                    break;
                case "open":
                    d.put("advertType", "0");
                    d.put("readFirst", 1);
                    d.put("sloganType", 4);
                    // the voice the open page plays once the packet is opened
                    d.put("advertOpen", java.util.Collections.singletonMap("voiceUrl", "https://cdn.example/open" + n + ".mp3"));
                    break;
                case "video":
                case "picture":
                    d.put("showType", "video".equals(kind) ? 2 : 3);
                    Map<String, Object> video = new LinkedHashMap<>();
                    video.put("showType", 1);
                    video.put("videoUrl", "https://cdn.example/video" + n + ".mp4");
                    d.put("advertVideoIntroduce", video);
                    // the video page's download button text, and the stay-or-leave question of its landing's back
                    Map<String, Object> back = new LinkedHashMap<>();
                    back.put("isShow", true);
                    back.put("downloadText", "立即下载");
                    back.put("exitText", "狠心离开");
                    d.put("landingBackShow", back);
                    break;
                case "mall":
                    d.put("advertType", "2");
                    d.put("advertVideoIntroduce", java.util.Collections.singletonMap("videoUrl", "https://cdn.example/goods" + n + ".mp4"));
                    Map<String, Object> goods = new LinkedHashMap<>();
                    goods.put("goodsName", "好物" + n);
                    goods.put("subtitle", "限时特价");
                    goods.put("goodsIntroduction", "今日下单立减");
                    goods.put("goodPic", "");
                    goods.put("buyButton", "去购买");
                    goods.put("pageButton", "再看一遍");
                    goods.put("buyUrlType", 1);
                    goods.put("buyUrl", "https://shop.example/goods/" + n);
                    goods.put("packageNames", Arrays.asList("com.example.shop"));
                    goods.put("unInstallTips", "请先安装商城");
                    // the skip shows after 5 s of the video; the landing's back button (and its reward check) after 3 s
                    goods.put("videoJumpShowTime", 5);
                    goods.put("pageType", 1);
                    goods.put("pageCloseShowTime", 3);
                    goods.put("buyBtnAnimatorType", 1);
                    d.put("advertGoods", goods);
                    break;
                case "introduceWeb":
                    d.put("advertType", "4");
                    d.put("adUrl", "https://speech-api.example/voice/h5/landing");
                    break;
                case "liveAd":
                    d.put("advertType", "5");
                    Map<String, Object> live = new LinkedHashMap<>();
                    live.put("liveLink", "https://live.example/room/" + n);
                    live.put("unInstallTips", "请先安装直播App");
                    live.put("packageNames", Arrays.asList("com.example.live"));
                    live.put("duration", LIVE_AD_SECONDS);
                    d.put("advertLive", live);
                    break;
                case "browseWeb":
                    d.put("advertType", "6");
                    d.put("adUrl", "https://speech-api.example/voice/h5/landing");
                    d.put("browseConfig", java.util.Collections.singletonMap("browseSeconds", BROWSE_SECONDS));
                    break;
                case "live":
                    d.put("mode", 11);
                    d.put("livePageShowModel", 1);
                    break;
                case "experience":
                    d.put("advertType", "3");
                    d.put("experience", true);
                    d.put("readingNoReward", 1);
                    d.put("multipleReward", true);
                    break;
                case "clock":
                    d.put("mode", 1);
                    break;
                case "clockPopup":
                    // the popup stands over the ad's first red-packet poster
                    d.put("mode", 7);
                    d.put("packetImgList", Arrays.asList("https://cdn.example/poster" + n + ".png"));
                    break;
                case "popup":
                case "popupFuzzy":
                    // the popup's look is the over page's show model: 2 white, 1 fuzzy
                    d.put("mode", 6);
                    d.put("pageShowModel", "popup".equals(kind) ? 2 : 1);
                    break;
                case "duplicatesQuestion":
                    // the ad's voice asks at its start whether the app was installed before
                    d.put("advertType", "3");
                    d.put("showType", 3);
                    Map<String, Object> ask = new LinkedHashMap<>();
                    ask.put("timeLine", 0);
                    ask.put("text", "装过这个App吗");
                    ask.put("showDuplicatesExcludeQuestion", true);
                    voice.put("infoList", Arrays.asList(ask));
                    Map<String, Object> question = new LinkedHashMap<>();
                    question.put("show", true);
                    question.put("questionType", 1);
                    question.put("question", "您以前安装过" + d.get("adName") + "吗？");
                    List<Map<String, Object>> answers = new ArrayList<>();
                    for (String answer : Arrays.asList("安装过", "没安装过")) {
                        Map<String, Object> a = new LinkedHashMap<>();
                        a.put("key", answers.size() + 1);
                        a.put("text", answer);
                        answers.add(a);
                    }
                    question.put("answers", answers);
                    question.put("closeType", 1);
                    d.put("duplicatesExcludeQuestion", question);
                    break;
                case "appInfo":
                    appInfo.put("hasAdvertAppInfo", true);
                    appInfo.put("adAppInfoShowType", "sdk");
                    appInfo.put("downloadButtonText", "下载" + d.get("adName"));
                    break;
                case "multipleRewardLanding":
                    d.put("advertType", "3");
                    break;
                default:
                    d.put("introduceFullScreen", true);
            }
            u.byLog.put((String) d.get("logId"), ad);
            u.byTag.put((String) d.get("tagId"), ad);
            u.byTag.put(kind, ad);
            return d;
        }
    }

    static Map<String, Object> pageConfig() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("noviceGuidance", 0);
        m.put("useWebLanding", 0);
        m.put("useServiceReadSuccessAudio", false);
        Map<String, Object> spot = new LinkedHashMap<>();
        spot.put("microphoneHoldTime", 1);
        spot.put("showNewUserGuide", false);
        m.put("spotVoice", spot);
        return m;
    }

    static Object retryInstall(ReplacementServer.Request req) {
        synchronized (VoiceRoutes.class) {
            for (Ad ad : user(req).byLog.values()) {
                synchronized (ad) {
                    if (ad.reports.contains("downloadComplete") && !ad.reports.contains("installStart")) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("adId", ad.detail.get("adId"));
                        m.put("logId", ad.detail.get("logId"));
                        m.put("packageName", ad.detail.get("packageName"));
                        m.put("promptTiming", 1);
                        m.put("sponsorName", ad.detail.get("adName"));
                        return m;
                    }
                }
            }
        }
        return new LinkedHashMap<>();
    }

    static Object overPage(Ad ad) {
        Map<String, Object> d = ad.detail;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adName", d.get("adName"));
        m.put("adIntroduce", d.get("adContent"));
        m.put("appName", d.get("adName"));
        m.put("appButton", "立即下载");
        m.put("buttonMsg", "下载领取奖励");
        m.put("downloadUrl", d.get("downloadUrl"));
        m.put("downloadMethod", 1);
        m.put("liveStream", "https://cdn.example/live/" + d.get("adId") + ".m3u8");
        m.put("requestTime", 10);
        m.put("imPollMilliseconds", 3000);
        m.put("showClose", 1);
        m.put("closeShowTime", 3);
        m.put("pageShowModel", d.getOrDefault("pageShowModel", 2));
        if (Integer.valueOf(1).equals(d.get("mode"))) {
            // the clock page's reward steps: one a price step of the ad, with the reward the app gives for it
            List<Map<String, Object>> steps = new ArrayList<>();
            for (Object icpm : Arrays.asList(d.get("icpmOne"), d.get("icpmTwo"))) {
                Map<String, Object> step = new LinkedHashMap<>();
                float price = ((Number) icpm).floatValue();
                int coupons = ScreensRoutes.voiceCoupons(price);
                step.put("message", "领取" + ScreensRoutes.voiceCoins(price) + (coupons > 0 ? "金币+" + coupons + "提现券" : "金币") + "奖励");
                step.put("button", "已领取");
                steps.add(step);
            }
            m.put("rewardList", steps);
        }
        m.put("commonWords", Arrays.asList("主播好", "怎么领奖励"));
        m.put("chetTip", "说点什么...");
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String text : Arrays.asList("官方", "热门")) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("text", text);
            tag.put("icon", "");
            tags.add(tag);
        }
        m.put("adTags", tags);
        m.put("advertAppInfo", d.get("advertAppInfo"));
        return m;
    }

    static Object uploadVoice(ReplacementServer.Request req) throws ReplacementServer.Failure {
        // the multipart body: a voice file beside logId (read a char a byte); an upload with no sound in it is refused
        String body = new String(req.bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        String logId = part(body, "logId");
        Ad ad;
        synchronized (VoiceRoutes.class) {
            ad = null;
            for (User u : users.values()) {
                if (u.byLog.containsKey(logId)) {
                    ad = u.byLog.get(logId);
                }
            }
        }
        if (ad == null) {
            throw new ReplacementServer.Failure(8004, "no ad for logId " + logId);
        }
        String file = part(body, "file");
        int voiced = 0;
        for (int i = 0; file != null && i + 1 < file.length(); i += 2) {
            if (Math.abs((short) (file.charAt(i) | file.charAt(i + 1) << 8)) >= SILENCE) {
                voiced++;
            }
        }
        if (voiced == 0) {
            throw new ReplacementServer.Failure(9000, "没有听到声音");
        }
        // no speech recognizer here: what was heard is as much of the slogan as the recording's
        // voiced time holds at a plain speaking rate (a short press is only its first words)
        String slogan = String.valueOf(ad.detail.get("adContent"));
        int heard = (int) Math.min(slogan.length(), voiced / (double) SAMPLES_A_SECOND * CHARS_A_SECOND);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("voiceContent", slogan.substring(0, heard));
        return m;
    }

    /** The value of a multipart form field (or file) by its name. */
    static String part(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at);
        if (start < 0) {
            return null;
        }
        start += 4;
        int end = body.indexOf("\r\n--", start);
        return body.substring(start, end < 0 ? body.length() : end);
    }

    static Object matchContent(ReplacementServer.Request req) throws ReplacementServer.Failure {
        Ad ad = ad(req, "logId");
        String heard = String.valueOf(req.param("voiceContent")).replaceAll("[\\p{Punct}\\s，。！？]", "");
        String slogan = String.valueOf(ad.detail.get("adContent")).replaceAll("[\\p{Punct}\\s，。！？]", "");
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (ad) {
            ad.read |= heard.equals(slogan);
        }
        m.put("isVoiceCorrect", heard.equals(slogan) ? 1 : 0);
        m.put("audio", "https://cdn.example/read_success.mp3");
        return m;
    }

    static Object experiencePage(ReplacementServer.Request req) throws ReplacementServer.Failure {
        Ad ad = ad(req, "tagId");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adName", ad.detail.get("adName"));
        m.put("taskNeedSeconds", EXPERIENCE_SECONDS);
        synchronized (ad) {
            // the user has the task before them: it is theirs until it is rewarded or given up
            ad.reports.add("experiencePage");
            m.put("surplusNeedSeconds", Math.max(0, EXPERIENCE_SECONDS - ad.experienceSeconds));
        }
        m.put("enterTip", "试玩" + EXPERIENCE_SECONDS + "秒领取" + req.param("rewardInfo"));
        m.put("autoBeginExperienceWaitTime", 3);
        List<Map<String, Object>> guide = new ArrayList<>();
        for (String title : Arrays.asList("下载安装", "注册体验", "领取奖励")) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("title", title);
            g.put("stepName", title);
            g.put("content", "完成" + title + "，" + title + "后返回领取奖励");
            g.put("guideTip", title);
            guide.add(g);
        }
        m.put("guideList", guide);
        // what the task page shows: its header, step title and the ad's tags
        m.put("adIntroduce", ad.detail.get("adContent"));
        m.put("guideTip", "体验" + EXPERIENCE_SECONDS + "秒即可领取${rewardName}");
        m.put("advertTags", Arrays.asList("免费", "热门"));
        // what the user is told when they give the task up
        m.put("giveUpQuitTip", "${rewardName}已放弃，正在为您重新获取语音红包");
        // the guide shown when the user opens the app to try it
        Map<String, Object> experienceGuide = new LinkedHashMap<>();
        experienceGuide.put("taskRequirement1", "注册并体验" + EXPERIENCE_SECONDS + "秒");
        experienceGuide.put("taskRequirement2", "返回本页领取奖励");
        experienceGuide.put("guideTip", "体验满" + EXPERIENCE_SECONDS + "秒后返回");
        experienceGuide.put("button", "去体验");
        experienceGuide.put("subButton", "如何领奖");
        m.put("experienceGuide", experienceGuide);
        return m;
    }

    static Object checkExperience(ReplacementServer.Request req) throws ReplacementServer.Failure {
        Ad ad = ad(req, "tagId");
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (ad) {
            long played = ad.experienceSeconds + (ad.experienceStart > 0 ? (System.currentTimeMillis() - ad.experienceStart) / 1000 : 0);
            long need = Math.max(0, EXPERIENCE_SECONDS - played);
            if (need == 0) {
                ad.reports.add("experienced");
            }
            m.put("result", need == 0);
            m.put("needSecond", need);
            m.put("tipsSecond", need);
        }
        return m;
    }

    /** The latest try-the-app task of the user that still has its reward to get, or null. */
    static Ad taskLeft(User u) {
        Ad left = null;
        for (Ad ad : u.byLog.values()) {
            synchronized (ad) {
                if (ad.reports.contains("experiencePage") && !ad.reports.contains("experienced") && !ad.reports.contains("left")
                        && (left == null || ((Number) ad.detail.get("seatId")).intValue() > ((Number) left.detail.get("seatId")).intValue())) {
                    left = ad;
                }
            }
        }
        return left;
    }

    /** The multiple-reward task offered to the user: the task they left with its reward (none: null data). */
    static Object multipleRewardAd(ReplacementServer.Request req) {
        synchronized (VoiceRoutes.class) {
            Ad ad = taskLeft(user(req));
            if (ad == null) {
                return null;
            }
            Map<String, Object> d = ad.detail;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("tagId", d.get("tagId"));
            m.put("adName", d.get("adName"));
            m.put("adTitle", d.get("adName"));
            m.put("iconUrl", d.get("iconUrl"));
            m.put("btnText", "继续体验");
            m.put("btnGiveUpText", "放弃奖励");
            m.put("tipsThree", "体验" + EXPERIENCE_SECONDS + "秒即可领取");
            m.put("icpmOne", d.get("icpmOne"));
            m.put("icpmTwo", d.get("icpmTwo"));
            m.put("advertType", 3);
            m.put("taskType", d.get("taskType"));
            m.put("multipleReward", true);
            synchronized (ad) {
                m.put("closeTimes", java.util.Collections.frequency(ad.reports, "close"));
            }
            m.put("closeMaxTimes", CLOSE_MAX_TIMES);
            m.put("closeTips", "关闭后将不再保留【" + d.get("adName") + "】的奖励");
            m.put("adDetail", d);
            return m;
        }
    }

    static Object liveData(ReplacementServer.Request req) {
        long max = req.param("maxMsgId") == null ? 0 : Long.parseLong(req.param("maxMsgId"));
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (liveChat) {
            for (Map<String, Object> msg : liveChat.getOrDefault(req.param("adId"), new ArrayList<>())) {
                if (((Number) msg.get("msgId")).longValue() > max) {
                    out.add(msg);
                }
            }
        }
        // watching: the viewer and everyone who spoke in the room
        java.util.Set<Object> watching = new java.util.HashSet<>();
        synchronized (liveChat) {
            for (Map<String, Object> msg : liveChat.getOrDefault(req.param("adId"), new ArrayList<>())) {
                watching.add(msg.get("nickname"));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imPollMilliseconds", 3000);
        m.put("imList", out);
        m.put("numMap", java.util.Collections.singletonMap("userNum", watching.size() + 1));
        return m;
    }

    static Object check(Ad ad, String report) {
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (ad) {
            ad.reports.add(report);
        }
        m.put("result", true);
        m.put("needSecond", 0);
        m.put("showPopup", 1);
        return m;
    }
}
