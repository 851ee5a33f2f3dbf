package scene;

/**
 * Whether this app supports the ad scene that the "vf" ad requests report for a signed-in user
 * (ad_scene_type 1 when it does, 2 when it does not). Nothing in the app turns that scene on.
 */
public final class SceneHelper {

    private static final SceneHelper INSTANCE = new SceneHelper();

    private boolean supported;

    private SceneHelper() {
    }

    public static SceneHelper getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        return supported;
    }
}
