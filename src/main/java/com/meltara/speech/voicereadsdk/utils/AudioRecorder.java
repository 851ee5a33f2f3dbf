package com.meltara.speech.voicereadsdk.utils;

import android.content.Context;
import android.media.AudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone (16 kHz mono 16-bit PCM) into {@link #fileName} in the cache folder on a
 * thread of its own, until {@link #status} is set to STATUS_STOP; then hands the file to the
 * {@link #recordListener}. A finished recording leaves it stopped (not ready: that is a recorder
 * never started), and it records again from there.
 */
public class AudioRecorder {
    public enum RecorderStatus {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_STOP
    }

    public interface RecordListener {
        void onRecordFinished(File voiceFile);

        void onRecordFailed(String cause);
    }

    public final Context context;
    public volatile RecorderStatus status = RecorderStatus.STATUS_NO_READY;
    public AudioRecord record;
    public int bufferSize;
    public String fileName;
    public RecordListener recordListener;
    private Thread writer;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    public void startRecording() {
        if (status == RecorderStatus.STATUS_NO_READY || record == null || writer != null && writer.isAlive()) {
            if (recordListener != null) {
                recordListener.onRecordFailed("录音不可用");
            }
            return;
        }
        final File file = new File(context.getCacheDir(), fileName != null ? fileName : "xlx_voice_record.pcm");
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            status = RecorderStatus.STATUS_READY;
            if (recordListener != null) {
                recordListener.onRecordFailed(String.valueOf(e.getMessage()));
            }
            return;
        }
        status = RecorderStatus.STATUS_START;
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                writeToFile(file);
            }
        }, "voice-recorder");
        writer.start();
    }

    private void writeToFile(File file) {
        byte[] buffer = new byte[Math.max(bufferSize, 1024)];
        String failure = null;
        try (OutputStream out = new FileOutputStream(file)) {
            while (status == RecorderStatus.STATUS_START) {
                AudioRecord r = record;
                if (r == null) {
                    break;
                }
                int read = r.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                } else if (read < 0) {
                    failure = "AudioRecord read error " + read;
                    break;
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (IOException | InterruptedException e) {
            failure = String.valueOf(e.getMessage());
        }
        AudioRecord r = record;
        if (r != null) {
            try {
                r.stop();
            } catch (IllegalStateException ignored) {
                // already stopped
            }
        }
        boolean stopped = status == RecorderStatus.STATUS_STOP;
        status = RecorderStatus.STATUS_STOP;
        RecordListener listener = recordListener;
        if (listener == null || !stopped && failure == null) {
            return;
        }
        if (failure != null) {
            listener.onRecordFailed(failure);
        } else {
            listener.onRecordFinished(file);
        }
    }
}
