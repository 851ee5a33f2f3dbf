package com.meltara.speech.voicereadsdk.bean.resp;

public class DuplicatesExcludeQuestionAnswers {
    public String key;
    public String text;

    public String getKey() {
        return key;
    }

    public String getText() {
        return text;
    }

}
