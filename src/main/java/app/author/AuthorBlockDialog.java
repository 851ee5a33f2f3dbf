/*
 * Shows a bottom-anchored, full-width dialog that asks whether to block an author. Its texts
 * depend on the followed flag, which bindViews reads once in onCreate, so setFollowed has to be
 * called before the first show. Either cancel view just closes the dialog. The "no" view first
 * runs the block listener, if one is set, and then closes the dialog.
 */
package app.author;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.sdk.dp.dpsdk_lite.R;

import app.live.model.UserInfo;

public class AuthorBlockDialog extends Dialog {

    private TextView nameView;
    private TextView noButton;
    private View.OnClickListener blockListener;
    private boolean followed;
    private View cancelButton1;
    private View cancelButton2;

    /**
     * One shared listener that closes the dialog; it is attached to both cancel views.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public AuthorBlockDialog(@NonNull Context context) {
        super(context, R.style.ttdp_draw_share_dialog_style);
    }

    /**
     * Builds the dialog and attaches the block listener. The followed flag stays false unless
     * setFollowed is called before the dialog is first shown.
     */
    public static AuthorBlockDialog create(Context context, UserInfo user, View.OnClickListener blockListener) {
        return new AuthorBlockDialog(context).setAuthor(user).setBlockListener(blockListener);
    }

    public AuthorBlockDialog setAuthor(UserInfo user) {
        return this;
    }

    /**
     * Runs from onCreate after setContentView, because findViewById needs the inflated layout.
     * Later setFollowed calls do not update texts that are already set here.
     */
    private void bindViews() {
        cancelButton1 = findViewById(R.id.ttdp_author_follow_cancel1);
        cancelButton2 = findViewById(R.id.ttdp_author_follow_cancel2);
        cancelButton1.setOnClickListener(dismissListener);
        cancelButton2.setOnClickListener(dismissListener);
        noButton = findViewById(R.id.ttdp_author_follow_no);
        noButton.setText(followed ? R.string.ttdp_block_author_dialog_hint1 : R.string.ttdp_block_author_dialog_hint3);
        nameView = findViewById(R.id.ttdp_author_follow_name);
        // The block callback runs before dismiss, so it receives the clicked view while the dialog
        // is still open. A null listener only closes the dialog.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blockListener != null) {
                    blockListener.onClick(v);
                }
                dismiss();
            }
        });
        nameView.setText(followed ? R.string.ttdp_block_author_dialog_hint : R.string.ttdp_block_author_dialog_hint2);
    }

    public AuthorBlockDialog setBlockListener(View.OnClickListener blockListener) {
        this.blockListener = blockListener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public AuthorBlockDialog setFollowed(boolean followed) {
        this.followed = followed;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_author_block_dialog_layout);
        // The window can be null. Any failure while setting the animation is swallowed, so the
        // dialog still opens, just without the animation.
        if (getWindow() != null) {
            try {
                getWindow().setWindowAnimations(R.style.ttdp_animation_share_style);
            } catch (Throwable e) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        bindViews();
    }

    @Override
    public void show() {
        super.show();
        // The layout is set after super.show(), once the window is up. Gravity BOTTOM,
        // MATCH_PARENT width, WRAP_CONTENT height and zero decor padding make the dialog span the
        // full screen width at the bottom.
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(params);
            } catch (Throwable e) {
            }
        }
    }
}
