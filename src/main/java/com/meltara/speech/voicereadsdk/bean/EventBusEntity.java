package com.meltara.speech.voicereadsdk.bean;

/** A message posted on the module's event bus (EventBus) to the open ad pages. */
public class EventBusEntity {
    public static final String SHOW_WEB_UI = "show_web_ui";
    public static final String CLOSE_VOICE = "close_voice";

    public final String type;

    public EventBusEntity(String type) {
        this.type = type;
    }

    public static EventBusEntity createShowWebUi() {
        return new EventBusEntity(SHOW_WEB_UI);
    }

    public static EventBusEntity createCloseVoice() {
        return new EventBusEntity(CLOSE_VOICE);
    }
}
