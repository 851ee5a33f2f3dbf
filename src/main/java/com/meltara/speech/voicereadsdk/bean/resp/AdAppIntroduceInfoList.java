package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.JsonParcelable;

public class AdAppIntroduceInfoList extends JsonParcelable {
    public static final Creator<AdAppIntroduceInfoList> CREATOR = new JsonParcelable.JsonCreator<>(AdAppIntroduceInfoList.class);

    public int timeLine;
    public String text;
    public boolean switchImg;
    public boolean showDuplicatesExcludeQuestion;
}
