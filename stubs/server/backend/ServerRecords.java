package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the ad routes recorded, for tests to read. */
public final class ServerRecords {
    private ServerRecords() {
    }

    public static Map<String, Object> lastReward() {
        synchronized (AdsRoutes.REWARDS) {
            return AdsRoutes.REWARDS.isEmpty() ? null : AdsRoutes.REWARDS.get(AdsRoutes.REWARDS.size() - 1);
        }
    }

    public static List<Map<String, Object>> otherReports() {
        synchronized (AdsRoutes.OTHER_REPORTS) {
            return new ArrayList<>(AdsRoutes.OTHER_REPORTS);
        }
    }

    public static List<Map<String, Object>> showClickReports() {
        synchronized (AdsRoutes.SHOW_CLICK_REPORTS) {
            return new ArrayList<>(AdsRoutes.SHOW_CLICK_REPORTS);
        }
    }

    /** Lets seconds pass in the app that a user (uuid) is trying for a trial task: its running use started that much earlier. */
    public static void passTrialTime(int uuid, int id, int seconds) {
        ScreensRoutes.passTrialTime(uuid, id, seconds * 1000L);
    }

    /** Makes the server hand out this slot for an ad type (channel 3 = Baidu); null = the mediation slot. */
    public static void place(int type, String aid, int channel) {
        if (aid == null) AdsRoutes.PLACEMENTS.remove(type);
        else AdsRoutes.PLACEMENTS.put(type, new AdsRoutes.Placement(aid, channel));
    }
}
