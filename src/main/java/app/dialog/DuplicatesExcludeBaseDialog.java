/*
 * Shows a full-screen, non-cancelable question dialog whose layout comes from the subclass and
 * whose text comes from a DuplicatesExcludeQuestion. The constructor sets the layout, finds the
 * views, then shows the question, which decides whether and when the back button appears.
 * Subclasses call submitAnswer with the chosen answer. It logs the choice, may store a local flag,
 * and sends the answer with logId and tagId to the server. It then dismisses the dialog and shows
 * a thank-you toast.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestion;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestionAnswers;

import java.util.HashMap;
import java.util.Map;

import api.ApiManager;
import tracking.EventTracker;
import http.ApiObserver;
import http.RequestBodyHelper;
import app.speech.util.PrefsHolder;
import app.speech.util.ThrottleClickListener;
import app.speech.util.ToastUtils;

public abstract class DuplicatesExcludeBaseDialog extends BaseVoiceDialog {

    public Context context;

    public TextView questionView;
    public View backView;

    public String logId;

    public String tagId;

    public DuplicatesExcludeQuestion question;

    public abstract int getLayoutId();

    /**
     * getLayoutId is called from this constructor before any subclass fields are initialized, so
     * implementations must return a constant rather than read their own state.
     */
    public DuplicatesExcludeBaseDialog(@NonNull Context context, String logId, String tagId, DuplicatesExcludeQuestion question) {
        super(context, R.style.xlx_voice_dialog);
        this.logId = logId;
        this.tagId = tagId;
        this.context = context;
        this.question = question;
        // The layout must be set before initViews, because findViewById finds nothing until
        // content exists.
        setContentView(getLayoutId());
        setCancelable(false);
        initViews();
        showQuestion();
    }

    public void initViews() {

        questionView = findViewById(R.id.xlx_voice_tv_question);
        backView = findViewById(R.id.xlx_voice_iv_back);

        backView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.onEvent("exclude_question_close_click");
                dismiss();
            }
        });
    }

    public void showQuestion() {

        try {

            questionView.setText(question.getQuestion());

            EventTracker.onEvent("exclude_question_view");

            // Close type 1 shows the back button after closeShowTime seconds when that is positive
            // (3 becomes a 3000 ms delay), or at once otherwise. Any other type hides it but keeps
            // its space, as INVISIBLE.
            if(question.getCloseType() == 1){
                int closeTime = question.getCloseShowTime();
                if (closeTime > 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> showBackButton(), question.getCloseShowTime() * 1000);
                } else {
                    backView.setVisibility(View.VISIBLE);
                }
            }else{
                backView.setVisibility(View.INVISIBLE);
            }

        } catch (Throwable ignored) {

        }
    }

    private void showBackButton() {
        backView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            super.show();
            // Window attributes are changed after super.show so the dialog fills the screen in
            // both directions; any error from showing or resizing is swallowed.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        } catch (Throwable ignored) {

        }
    }

    public void submitAnswer(DuplicatesExcludeQuestionAnswers answer) {

        Map<String, Object> map = new HashMap<>();
        map.put("question_key", answer.getKey());
        map.put("question_key_text", answer.getText());
        map.put("question", question.getQuestion());
        EventTracker.onEventWithParams("exclude_question_click", map);


        // Only answer key 1 records the preference flag; apply writes it in the background.
        if (answer.getKey() == 1) {
            SharedPreferences preferences = PrefsHolder.getPreferences();
            final SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("duplicates_exclude_question", true);
            edit.apply();
        }
        ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
        Map<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        params.put("tagId", tagId);
        params.put("historyInstall", answer.getKey());
        // The request is enqueued asynchronously, so the dialog dismisses and the toast shows
        // without waiting for the server's reply.
        apiManager.service.submitExcludeQuestion(RequestBodyHelper.toRequestBody(params)).enqueue(new ApiObserver<>());
        dismiss();
        ToastUtils.showToast("感谢您的参与~~");
    }
}
