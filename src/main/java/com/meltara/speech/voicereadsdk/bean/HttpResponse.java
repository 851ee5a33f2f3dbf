package com.meltara.speech.voicereadsdk.bean;

/** The server's reply: {code, message, data}. */
public class HttpResponse<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

}
