package exposure;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows which adapter positions of a list are on screen and tells the callback each time one
 * comes into view (true) or leaves it (false).
 */
public class ExposureHelper {

    private final Set<Integer> visible = new HashSet<>();
    private RecyclerView.OnScrollListener scrollListener;

    public interface ExposureCallback {
        void onExposureChanged(boolean isVisible, int position);
    }

    public void attach(final RecyclerView recyclerView, final ExposureCallback callback) {
        if (recyclerView == null || callback == null) {
            return;
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                update(rv, callback);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    private void update(RecyclerView rv, ExposureCallback callback) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        int first = -1;
        int last = -2;
        if (lm instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] range = findStaggeredRange((StaggeredGridLayoutManager) lm);
            first = range[0];
            last = range[1];
        }
        Set<Integer> now = new HashSet<>();
        for (int i = Math.max(first, 0); i <= last; i++) {
            now.add(i);
        }
        for (Integer p : new HashSet<>(visible)) {
            if (!now.contains(p)) {
                visible.remove(p);
                callback.onExposureChanged(false, p);
            }
        }
        for (Integer p : now) {
            if (visible.add(p)) {
                callback.onExposureChanged(true, p);
            }
        }
    }

    /** First and last visible positions over all spans. */
    public static int[] findStaggeredRange(StaggeredGridLayoutManager lm) {
        int[] firsts = lm.findFirstVisibleItemPositions(null);
        int[] lasts = lm.findLastVisibleItemPositions(null);
        int first = Integer.MAX_VALUE;
        int last = -1;
        for (int f : firsts) {
            if (f >= 0) {
                first = Math.min(first, f);
            }
        }
        for (int l : lasts) {
            last = Math.max(last, l);
        }
        return new int[]{first == Integer.MAX_VALUE ? -1 : first, last};
    }
}
