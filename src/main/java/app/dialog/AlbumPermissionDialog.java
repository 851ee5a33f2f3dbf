/*
 * Shows a non-cancelable prompt asking the user to grant storage access for picking and uploading
 * pictures. The static create method fills the four labels from a fixed MicPermission text set and
 * installs two callbacks: confirm requests the permission through the activity and closes the
 * dialog, and cancel only closes it. The constructor inflates the layout and wires the buttons,
 * and onCreate later attaches that same inflated view as the content, so the view fields can be
 * used before show is called.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.MicPermission;

public class AlbumPermissionDialog extends BaseVoiceDialog {

    public ConfirmListener cancelCallback;
    public ConfirmListener confirmCallback;
    public ViewGroup contentView;
    public TextView titleView;
    public TextView tipView;
    public TextView confirmView;
    public TextView cancelView;
    public static final int defaultFlag = 0;


    /**
     * Label texts are written right after construction, which works because the constructor has
     * already inflated the layout and looked up the views even though onCreate has not run yet.
     */
    public static AlbumPermissionDialog create(Activity activity) {
        MicPermission permission = new MicPermission("相册授权", "授权后可实现您图片的取用与上传，快去授权上传截图拿奖励吧", "快去授权", "不授权，不要奖励");
        AlbumPermissionDialog dialog = new AlbumPermissionDialog(activity);
        String title = permission.getTitle();
        TextView textView = dialog.titleView;
        if (textView != null) {
            textView.setText(title);
        }
        String tip = permission.getTip();
        TextView textView2 = dialog.tipView;
        if (textView2 != null) {
            textView2.setText(tip);
        }
        String btn = permission.getBtn();
        TextView textView3 = dialog.confirmView;
        if (textView3 != null) {
            textView3.setText(btn);
        }
        String cancelBtn = permission.getCancelBtn();
        TextView textView4 = dialog.cancelView;
        if (textView4 != null) {
            textView4.setText(cancelBtn);
        }
        dialog.confirmCallback = albumPermissionDialog -> {
            requestAlbumPermission(activity, albumPermissionDialog);
        };
        dialog.cancelCallback = albumPermissionDialog -> {
            albumPermissionDialog.dismiss();
        };
        return dialog;
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 2, so the outcome reaches the activity's
     * permission-result callback under that code. The dialog is dismissed at once and does not
     * wait for the user's answer.
     */
    public static void requestAlbumPermission(Activity activity, AlbumPermissionDialog dialog) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        dialog.dismiss();
    }

    public AlbumPermissionDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated with no parent, so the root view gets no layout params from a container before
        // onCreate sets it as the dialog content.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xlx_voice_dialog_alert, null);
        titleView = (TextView) contentView.findViewById(R.id.xlx_voice_tv_title);
        tipView = (TextView) contentView.findViewById(R.id.xlx_voice_tv_content);
        confirmView = (TextView) contentView.findViewById(R.id.xlx_voice_tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the button simply dismisses, so a dialog built directly
                // through the constructor still closes on either button.
                if (confirmCallback != null) {
                    confirmCallback.onConfirm(AlbumPermissionDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        cancelView = (TextView) contentView.findViewById(R.id.xlx_voice_tv_cancel);
        cancelView.getPaint().setAntiAlias(true);
        cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.onConfirm(AlbumPermissionDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(contentView);
    }

    public interface ConfirmListener {

        void onConfirm(AlbumPermissionDialog albumPermissionDialog);
    }
}
