package com.meltara.speech.voicereadsdk.media.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

/** The module's one audio player (a MediaPlayer), shared by its pages. */
public class AudioPlayManager {
    private static final String ASSET_PREFIX = "asset:///";
    private static final MediaPlayerStrategy STRATEGY = new MediaPlayerStrategy();

    public static IAudioStrategy getAudioStrategy() {
        return STRATEGY;
    }

    static class MediaPlayerStrategy implements IAudioStrategy {
        private Context context;
        private MediaPlayer player;
        private IAudioListener listener;
        private String currentUrl;
        private boolean prepared;
        private boolean paused;

        @Override
        public void init(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @Override
        public void setAudioListener(IAudioListener listener) {
            this.listener = listener;
        }

        @Override
        public void play(String url) {
            releasePlayer();
            currentUrl = url;
            paused = false;
            if (TextUtils.isEmpty(url) || context == null) {
                end(1);
                return;
            }
            final MediaPlayer mp = new MediaPlayer();
            player = mp;
            mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    if (m != player) {
                        return;
                    }
                    prepared = true;
                    if (listener != null) {
                        listener.playReady();
                    }
                    if (!paused) {
                        m.start();
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    if (m == player) {
                        end(0);
                    }
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer m, int what, int extra) {
                    if (m == player) {
                        releasePlayer();
                        end(what == 0 ? 1 : what);
                    }
                    return true;
                }
            });
            try {
                if (url.startsWith(ASSET_PREFIX)) {
                    AssetFileDescriptor fd = context.getAssets().openFd(url.substring(ASSET_PREFIX.length()));
                    mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                } else {
                    mp.setDataSource(context, android.net.Uri.parse(url));
                }
                mp.prepareAsync();
            } catch (Exception e) {
                releasePlayer();
                end(1);
            }
        }

        private void end(int code) {
            IAudioListener l = listener;
            if (l != null) {
                l.playEnd(code);
            }
        }

        @Override
        public void replay() {
            // goes on with the voice that pause() held; one that ended or was stopped (maybe the
            // previous page's: a new page calls this on its resume) is not started again
            if (!paused) {
                return;
            }
            paused = false;
            if (player != null && prepared && !player.isPlaying()) {
                player.start();
            }
        }

        @Override
        public void pause() {
            // only a voice on its way (preparing or playing) is held
            if (player != null && (!prepared || player.isPlaying())) {
                paused = true;
                if (prepared) {
                    player.pause();
                }
            }
        }

        @Override
        public void stop() {
            releasePlayer();
            paused = false;
        }

        @Override
        public void release(Context context) {
            releasePlayer();
            listener = null;
            currentUrl = null;
        }

        private void releasePlayer() {
            MediaPlayer mp = player;
            player = null;
            prepared = false;
            if (mp != null) {
                mp.release();
            }
        }

        @Override
        public String getCurrentPlayUrl() {
            return currentUrl;
        }

        @Override
        public int getDuration() {
            return player != null && prepared ? player.getDuration() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return player != null && prepared ? player.getCurrentPosition() : 0;
        }
    }
}
