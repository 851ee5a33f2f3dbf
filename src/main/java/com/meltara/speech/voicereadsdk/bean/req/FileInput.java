package com.meltara.speech.voicereadsdk.bean.req;

/** One file part of a multipart upload. */
public class FileInput {
    public String key;
    public String filename;
    public java.io.File file;

    public FileInput(String key, String filename, java.io.File file) {
        this.key = key;
        this.filename = filename;
        this.file = file;
    }
}
