package report;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bytedance.sdk.dp.host.core.base.NewsPageFragment;

import java.util.HashMap;
import java.util.Map;

import app.core.ResultListener;
import app.net.model.UserListResponse;
import app.social.ReportApi;

/** The report page of a video: pick a reason, add words, send; the result goes to the params' listener. */
public class ReportFragment extends NewsPageFragment {

    private static final String[] REASONS = {"色情低俗", "政治敏感", "违法犯罪", "虚假诈骗", "侵犯权益", "其他"};
    private ReportParams params;

    public static ReportFragment newInstance(boolean support) {
        return new ReportFragment();
    }

    public ReportFragment setParams(ReportParams params) {
        this.params = params;
        return this;
    }

    @Override
    protected Object getLayoutId() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, (int) params.topPadding, 0, 0);
        final RadioGroup reasons = new RadioGroup(getContext());
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText(REASONS[i]);
            reasons.addView(button);
        }
        root.addView(reasons);
        final EditText words = new EditText(getContext());
        root.addView(words);
        Button commit = new Button(getContext());
        commit.setText("提交");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = reasons.getCheckedRadioButtonId();
                if (type <= 0) {
                    util.ToastUtils.show(getContext(), "请选择举报理由");
                    return;
                }
                send(type, words.getText().toString());
            }
        });
        root.addView(commit);
        return root;
    }

    @Override
    protected void loadData() {
        if (params.listener != null) {
            params.listener.onOpen(this);
        }
    }

    @Override
    protected void onDestroyPage() {
        if (params.listener != null) {
            params.listener.onClose(this);
        }
    }

    private void send(int type, String words) {
        long gid = params.video == null ? 0 : params.video.getGroupId();
        ReportApi.sendReport(params.category, type, gid, words, null, null, null, null, new ResultListener<UserListResponse>() {
            @Override
            public void onSuccess(UserListResponse data) {
                done(true, null);
            }

            @Override
            public void onFailure(int code, String msg, @Nullable UserListResponse data) {
                Map<String, Object> error = new HashMap<>();
                error.put("code", code);
                error.put("msg", msg);
                done(false, error);
            }
        });
    }

    private void done(boolean success, Map<String, Object> error) {
        if (params.listener != null) {
            params.listener.onResult(success, error);
        }
        if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }
}
