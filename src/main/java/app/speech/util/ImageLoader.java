package app.speech.util;

/** The module's image loader: one shared {@link GlideImageLoader}. */
public class ImageLoader extends GlideImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }
}
