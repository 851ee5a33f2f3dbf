package app.author;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.live.model.UserInfo;

/** Asks before unfollowing an author; the listener runs on confirm. */
final class UnfollowDialog {

    private UnfollowDialog() {
    }

    static AlertDialog create(Context context, UserInfo author, final View.OnClickListener onConfirm) {
        return new AlertDialog.Builder(context)
                .setMessage("确定不再关注" + (author == null ? "" : author.getName()) + "？")
                .setNegativeButton("取消", null)
                .setPositiveButton("不再关注", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm.onClick(null);
                    }
                })
                .create();
    }
}
