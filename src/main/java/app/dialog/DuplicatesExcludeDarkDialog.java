/*
 * Dark-styled variant of the duplicates-exclude question dialog. The base class drives layout and
 * question display, while this subclass supplies the layout, removes the window dim and fills a
 * vertical RecyclerView with the question's answers. A tapped answer flows from the adapter's
 * callback through handleAnswer into the base submitAnswer. On dismiss, animations on the
 * adapter's two tracked item views are cleared.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import app.speech.util.DensityUtils;
import com.meltara.speech.adapter.DuplicatesExcludeAdapter;
import com.meltara.speech.decoration.GridSpacingItemDecoration;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestion;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestionAnswers;

public class DuplicatesExcludeDarkDialog extends DuplicatesExcludeBaseDialog {

    public DuplicatesExcludeAdapter adapter;
    public RecyclerView rvQuestion;

    public DuplicatesExcludeDarkDialog(@NonNull Context context, String adId, String materialId, DuplicatesExcludeQuestion question) {
        super(context, adId, materialId, question);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_dialog_duplicates_exclude_dark_question;
    }

    @Override
    public void initViews() {
        super.initViews();
        // A dim amount of 0 leaves whatever is behind the dialog undimmed.
        getWindow().setDimAmount(0.0f);
        // showQuestion dereferences rvQuestion, so it relies on this lookup having already run.
        this.rvQuestion = (RecyclerView) findViewById(R.id.xlx_voice_rv_question);
    }

    @Override
    public void showQuestion() {
        super.showQuestion();
        // Any throwable while building the list is caught and ignored, so the dialog stays up even
        // if the answers cannot be shown.
        try {
            this.rvQuestion.setLayoutManager(new LinearLayoutManager(this.context));
            // Only the second spacing argument is non-zero: 8 dp converted to pixels through
            // DensityUtils.
            this.rvQuestion.addItemDecoration(new GridSpacingItemDecoration(0, DensityUtils.dpToPx(8.0f), 0, 0, 0, 0));
            // The second argument is true here and false in DuplicatesExcludeDialog; the third
            // comes from the question's isTips flag.
            DuplicatesExcludeAdapter duplicatesExcludeAdapter = new DuplicatesExcludeAdapter(this.question.getAnswers(), true, this.question.isTips());
            this.adapter = duplicatesExcludeAdapter;
            duplicatesExcludeAdapter.callback = answers -> handleAnswer(answers);
            this.rvQuestion.setAdapter(this.adapter);
        } catch (Throwable th) {
        }
    }

    private void handleAnswer(DuplicatesExcludeQuestionAnswers duplicatesExcludeQuestionAnswers) {
        submitAnswer(duplicatesExcludeQuestionAnswers);
    }

    @Override
    public void dismiss() {
        // After the base dismiss, each of the adapter's two item views is cleared only if it was
        // set. A null adapter, as when showQuestion never ran, skips this step.
        super.dismiss();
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
}
