package report;

import com.bytedance.sdk.dp.host.core.base.NewsPageFragment;

import java.util.Map;

import app.live.model.DrawItem;

/** What a report page reports (the video, its list position and category) and whom it tells. */
public class ReportParams {

    public interface Listener {
        void onOpen(NewsPageFragment page);

        void onClose(NewsPageFragment page);

        void onResult(boolean success, Map<String, Object> error);
    }

    float topPadding;
    int position;
    String category;
    DrawItem video;
    Listener listener;

    public static ReportParams create() {
        return new ReportParams();
    }

    public ReportParams topPadding(float topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    public ReportParams position(int position) {
        this.position = position;
        return this;
    }

    public ReportParams category(String category) {
        this.category = category;
        return this;
    }

    public ReportParams video(DrawItem video) {
        this.video = video;
        return this;
    }

    public ReportParams listener(Listener listener) {
        this.listener = listener;
        return this;
    }
}
