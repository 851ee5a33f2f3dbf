/*
 * A single-instance ExtractorsFactory that returns the extractors produced by ExoPlayer's
 * FlacExtractor.FACTORY.
 */
package media.extractor;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

/**
 * Factory for {@link FlacExtractor}.
 */
public final class FlacExtractorsFactory implements ExtractorsFactory {

    public static final FlacExtractorsFactory INSTANCE = new FlacExtractorsFactory();

    /**
     * The constructor is private, so the shared INSTANCE is the only way to get this factory.
     */
    private FlacExtractorsFactory() {
    }

    @Override
    public Extractor[] createExtractors() {
        // Delegates to the extractor's own factory.
        return FlacExtractor.FACTORY.createExtractors();
    }

}
