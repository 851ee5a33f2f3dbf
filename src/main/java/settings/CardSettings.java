package settings;

/** Per card type settings of the video card (from the server's settings). */
public final class CardSettings {

    private CardSettings() {
    }

    /** Whether the card of this type shows every video, filtered ones too. */
    public static boolean isAllVideoEnabled(int cardType) {
        return AppSettings.getInstance().getBoolean("card_all_video_" + cardType, false);
    }

    /** Whether the card of this type opens a single video instead of the whole strip. */
    public static boolean isSingleVideoEnabled(int cardType) {
        return AppSettings.getInstance().getBoolean("card_single_video_" + cardType, false);
    }
}
