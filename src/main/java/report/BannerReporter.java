package report;

import event.EventBuilder;

/** Reports of the news banner. */
public final class BannerReporter {

    private BannerReporter() {
    }

    public static void reportBannerShow(String category, String scene, String tag, long fromGroupId, long groupId) {
        EventBuilder.create(category, "banner_show", scene, null)
                .putString("tag", tag)
                .putLong("from_gid", fromGroupId)
                .putLong("group_id", groupId)
                .send();
    }
}
