package com.meltara.speech.voicereadsdk.bean.resp;

public class DuplicatesExcludeQuestionAnswers {
    public int key;
    public String text;

    public int getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

}
