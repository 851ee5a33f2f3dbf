package floating;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanix.xclxx.fview.FloatingMagnetView;
import com.evsanix.xclxx.view.custom.CustomApplication;

/**
 * Keeps one floating button (a {@link FloatingMagnetView} holding a given layout) and moves it into
 * the content frame of the activity it is attached to: the reading screens attach it in onStart and
 * detach it in onStop, the SDK feeds attach it to the landing page they track.
 */
public class FloatMagnetHelper {
    private int layoutId;
    private int edgeMargin;
    private boolean stickToEdge;
    private boolean draggable = true;
    private boolean visible = true;
    private FrameLayout.LayoutParams layoutParams;
    private FloatClickListener listener;
    private FloatingMagnetView view;
    private FrameLayout container;

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setEdgeMargin(int margin) {
        edgeMargin = margin;
        if (view != null) view.setEdgeMargin(margin);
    }

    public void setAutoStickToEdge(boolean stick) {
        stickToEdge = stick;
        if (view != null) view.setStickToEdge(stick);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        if (view != null) view.setDraggable(draggable);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLayoutParams(FrameLayout.LayoutParams params) {
        layoutParams = params;
        if (view != null) view.setLayoutParams(params);
    }

    public void setListener(FloatClickListener listener) {
        this.listener = listener;
        if (view != null) view.setListener(listener);
    }

    /** The floating view; made (from the layout set) on first use, before any activity if need be. */
    public FloatingMagnetView getView() {
        if (view == null) {
            Context context = container != null ? container.getContext() : CustomApplication.getAppContext();
            view = new FloatingMagnetView(context);
            if (layoutId != 0) LayoutInflater.from(context).inflate(layoutId, view, true);
            view.setEdgeMargin(edgeMargin);
            view.setStickToEdge(stickToEdge);
            view.setDraggable(draggable);
            view.setListener(listener);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            view.setLayoutParams(layoutParams != null ? layoutParams
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /** Makes the view and puts it into the container it is attached to (if any). */
    public void add() {
        getView();
        if (container == null || view.getParent() == container) return;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
    }

    /** The content frame of the activity, where the floating view and overlays go. */
    public FrameLayout getContainer(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void attach(Activity activity) {
        container = getContainer(activity);
        add();
    }

    public void detach(Activity activity) {
        FrameLayout frame = getContainer(activity);
        if (view != null && view.getParent() == frame) frame.removeView(view);
        if (container == frame) container = null;
    }
}
