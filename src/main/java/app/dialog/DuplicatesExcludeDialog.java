/*
 * Standard variant of the duplicates-exclude question dialog, built on the same base class. It
 * supplies its layout and lists the question's answers in a vertical RecyclerView, forwarding a
 * chosen answer through handleAnswer to the base submitAnswer. After showing, it stretches its
 * window to match the parent in both directions. On dismiss it clears animations on the adapter's
 * first and second item views.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageView;

import app.speech.util.DensityUtils;
import com.meltara.speech.adapter.DuplicatesExcludeAdapter;
import com.meltara.speech.decoration.GridSpacingItemDecoration;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestion;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestionAnswers;

public class DuplicatesExcludeDialog extends DuplicatesExcludeBaseDialog {

    public DuplicatesExcludeAdapter adapter;
    public RecyclerView rvQuestion;

    public DuplicatesExcludeDialog(@NonNull Context context, String adId, String materialId, DuplicatesExcludeQuestion question) {
        super(context, adId, materialId, question);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_dialog_duplicates_exclude_question;
    }

    @Override
    public void initViews() {
        super.initViews();
        this.rvQuestion = (RecyclerView) findViewById(R.id.xlx_voice_rv_question);
    }

    @Override
    public void showQuestion() {
        super.showQuestion();
        // This setup is not wrapped in a try, unlike the dark variant, so any exception here
        // reaches the caller of showQuestion.
        this.rvQuestion.setLayoutManager(new LinearLayoutManager(this.context));
        this.rvQuestion.addItemDecoration(new GridSpacingItemDecoration(0, DensityUtils.dpToPx(8.0f), 0, 0, 0, 0));
        // false is passed as the second adapter argument; the dark dialog passes true.
        DuplicatesExcludeAdapter duplicatesExcludeAdapter = new DuplicatesExcludeAdapter(this.question.getAnswers(), false, this.question.isTips());
        this.adapter = duplicatesExcludeAdapter;
        // The adapter hands back the selected answer object, which is submitted unchanged.
        duplicatesExcludeAdapter.callback = answers -> handleAnswer(answers);
        this.rvQuestion.setAdapter(this.adapter);
    }

    private void handleAnswer(DuplicatesExcludeQuestionAnswers duplicatesExcludeQuestionAnswers) {
        submitAnswer(duplicatesExcludeQuestionAnswers);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both item views are null-checked, since the adapter may never have bound them; a null
        // adapter skips the whole step.
        DuplicatesExcludeAdapter duplicatesExcludeAdapter = this.adapter;
        if (duplicatesExcludeAdapter != null) {
            ImageView imageView = duplicatesExcludeAdapter.firstItemView;
            if (imageView != null) {
                imageView.clearAnimation();
            }
            ImageView imageView2 = duplicatesExcludeAdapter.secondItemView;
            if (imageView2 != null) {
                imageView2.clearAnimation();
            }
        }
    }

    @Override
    public void show() {
        // Layout params are changed only after super.show(), when the window exists. -1 is
        // MATCH_PARENT, so width and height fill the parent. Any throwable from showing or
        // resizing is caught and ignored.
        try {
            super.show();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = -1;
            lp.height = -1;
            getWindow().setAttributes(lp);
        } catch (Throwable th) {
        }
    }
}
