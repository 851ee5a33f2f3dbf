package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

public class DuplicatesExcludeQuestion {
    public boolean show;
    public int questionType;
    public String question;
    public List<DuplicatesExcludeQuestionAnswers> answers;
    public boolean tips;
    public int closeType;
    public int closeShowTime;

    public boolean isShow() {
        return show;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getQuestion() {
        return question;
    }

    public List<DuplicatesExcludeQuestionAnswers> getAnswers() {
        return answers;
    }

    public boolean isTips() {
        return tips;
    }

    public int getCloseType() {
        return closeType;
    }

    public int getCloseShowTime() {
        return closeShowTime;
    }

}
