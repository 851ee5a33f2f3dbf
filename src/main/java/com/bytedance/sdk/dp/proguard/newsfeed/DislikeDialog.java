/*
 * Shows a bottom dialog that lists a feed item's dislike labels as a flowing set of tappable
 * chips. A caller builds it through create, which stores the item and a label listener before the
 * dialog is shown. When the dialog is created, onCreate inflates the layout and initViews wires a
 * RecyclerView with a LabelAdapter, but only when the item has a non-empty label list. Tapping a
 * chip reports the label to the stored listener and then dismisses the dialog. Tapping the outside
 * area or the close button only dismisses it. show stretches the window across the full width
 * after the base show has made it visible.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.dpsdk_lite.R$id;
import com.bytedance.sdk.dp.dpsdk_lite.R$layout;
import com.bytedance.sdk.dp.dpsdk_lite.R$style;
import com.bytedance.sdk.dp.host.core.flexlayout.FlexItemDecoration;
import com.bytedance.sdk.dp.host.core.flexlayout.FlexboxLayoutManager;

import java.util.List;

public class DislikeDialog extends Dialog {

    /**
     * Receives the label the user tapped; used by the dialog's caller and also between
     * LabelAdapter and the dialog itself.
     */
    interface OnLabelClickListener {
        void onLabelSelected(app.live.model.FilterWords label);
    }

    private app.live.model.DrawItem dislikeInfo;
    private OnLabelClickListener listener;

    /**
     * The setters return this, so the chain configures the instance before it is shown;
     * dislikeInfo is read only once, by initViews during onCreate, so setting it later does not
     * rebuild the list.
     */
    public static DislikeDialog create(Context context, app.live.model.DrawItem dislikeInfo, OnLabelClickListener listener) {
        return new DislikeDialog(context).setDislikeInfo(dislikeInfo).setListener(listener);
    }

    public DislikeDialog(@NonNull Context context) {
        super(context, R$style.ttdp_news_dislike_dialog);
    }

    public DislikeDialog setListener(OnLabelClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DislikeDialog setDislikeInfo(app.live.model.DrawItem dislikeInfo) {
        this.dislikeInfo = dislikeInfo;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.ttdp_layout_dislike_label_dialog);
        // Both tapping outside the content and pressing back close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R$id.ttdp_dislike_label_recyclerview);
        // With no item or an empty label list the RecyclerView gets no adapter and stays empty,
        // while the close handlers below are still attached.
        if (dislikeInfo != null) {
            List<app.live.model.FilterWords> labels = dislikeInfo.getDislikeLabels();
            if (labels != null && !labels.isEmpty()) {
                FlexboxLayoutManager lm = new FlexboxLayoutManager(getContext());
                lm.M(1);
                lm.D(0);
                lm.R(0);
                recyclerView.setLayoutManager(lm);
                LabelAdapter adapter = new LabelAdapter(labels);
                // The adapter calls back into the dialog rather than the caller, so a tap forwards
                // the label only when a listener is set but dismisses the dialog either way.
                adapter.setListener(new OnLabelClickListener() {
                    @Override
                    public void onLabelSelected(app.live.model.FilterWords label) {
                        if (listener != null) {
                            listener.onLabelSelected(label);
                        }
                        dismiss();
                    }
                });
                recyclerView.setAdapter(adapter);

                FlexItemDecoration itemDecor = new FlexItemDecoration(getContext());
                // A rectangle with intrinsic width 20 and alpha 0 acts as invisible spacing
                // between chips.
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                shapeDrawable.setIntrinsicWidth(20);
                shapeDrawable.setAlpha(0);
                itemDecor.setDrawable(shapeDrawable);
                recyclerView.addItemDecoration(itemDecor);
            }
        }
        findViewById(R$id.ttdp_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R$id.ttdp_news_dislike_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // The attributes are changed after super.show(), once the window is in use; any exception
        // here is swallowed and the dialog keeps its default placement.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = null;
            try {
                // 底部弹出，宽度铺满
                lp = getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Zero decor padding removes any gap between the window edge and the content.
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(lp);
            } catch (Throwable e) {
            }
        }
    }

    private static class LabelViewHolder extends RecyclerView.ViewHolder {

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds each FilterWords entry to a chip; the item layout must have a FrameLayout root whose
     * first child is a TextView, because onBindViewHolder casts it that way.
     */
    private static class LabelAdapter extends RecyclerView.Adapter<LabelViewHolder> {

        private final List<app.live.model.FilterWords> labels;
        private OnLabelClickListener listener;

        LabelAdapter(List<app.live.model.FilterWords> labels) {
            this.labels = labels;
        }

        @NonNull
        @Override
        public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R$layout.ttdp_dislike_label, parent, false);
            return new LabelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
            final app.live.model.FilterWords label = labels.get(position);
            FrameLayout container = (FrameLayout) holder.itemView;
            TextView tv = (TextView) container.getChildAt(0);
            // For a null entry the text is not set, yet the click handler is still attached and
            // passes null to the listener.
            if (label != null) {
                tv.setText(label.getText());
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLabelSelected(label);
                    }
                }
            });
        }

        public void setListener(OnLabelClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return labels == null ? 0 : labels.size();
        }
    }
}
