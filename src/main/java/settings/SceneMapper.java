package settings;

/** The feed source (category) the server configured for a host scene, or "" for none. */
public final class SceneMapper {

    private SceneMapper() {
    }

    public static String getSource(String scene) {
        return AppSettings.getInstance().getSceneSource(scene);
    }
}
