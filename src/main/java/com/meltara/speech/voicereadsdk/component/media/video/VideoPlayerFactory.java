package com.meltara.speech.voicereadsdk.component.media.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;

/** Makes the module's video players (MediaPlayer on a surface). */
public class VideoPlayerFactory {
    public static IVideoPlayer newVideoPlayer(Context context) {
        return new MediaVideoPlayer(context);
    }

    static class MediaVideoPlayer implements IVideoPlayer {
        private final Context context;
        private MediaPlayer player;
        private IAudioListener listener;
        private String url;
        private boolean prepared;
        private boolean playWhenReady;
        private boolean muted;
        private boolean looping;
        private Surface surface;
        private FrameLayout ratioFrame;

        MediaVideoPlayer(Context context) {
            this.context = context;
        }

        @Override
        public void setMediaUrl(String url) {
            this.url = url;
            releasePlayer();
        }

        @Override
        public void prepare() {
            if (player != null || url == null) {
                return;
            }
            final MediaPlayer mp = new MediaPlayer();
            player = mp;
            mp.setLooping(looping);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    prepared = true;
                    applyVolume();
                    if (listener != null) {
                        listener.playReady();
                    }
                    if (playWhenReady) {
                        m.start();
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    if (listener != null) {
                        listener.playEnd(0);
                    }
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer m, int what, int extra) {
                    releasePlayer();
                    if (listener != null) {
                        listener.playEnd(what == 0 ? 1 : what);
                    }
                    return true;
                }
            });
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer m, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && listener instanceof IVideoListener) {
                        ((IVideoListener) listener).onPlayBuffering();
                    }
                    return false;
                }
            });
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                    fitFrame(width, height);
                }
            });
            if (surface != null) {
                mp.setSurface(surface);
            }
            try {
                mp.setDataSource(context, Uri.parse(url));
                mp.prepareAsync();
            } catch (Exception e) {
                releasePlayer();
                if (listener != null) {
                    listener.playEnd(1);
                }
            }
        }

        private void fitFrame(int width, int height) {
            FrameLayout frame = ratioFrame;
            if (frame == null || width <= 0 || height <= 0 || frame.getWidth() <= 0) {
                return;
            }
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            params.height = frame.getWidth() * height / width;
            frame.setLayoutParams(params);
        }

        @Override
        public void play() {
            playWhenReady = true;
            if (player == null) {
                prepare();
            } else if (prepared && !player.isPlaying()) {
                player.start();
            }
        }

        @Override
        public void pause() {
            playWhenReady = false;
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
            }
        }

        /** Plays on from where {@link #pause()} stopped (the live page's watch time is the position). */
        @Override
        public void restart() {
            play();
        }

        @Override
        public void release() {
            playWhenReady = false;
            releasePlayer();
            listener = null;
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
        public void setRepeatMode(int repeatMode) {
            looping = repeatMode != 0;
            if (player != null) {
                player.setLooping(looping);
            }
        }

        @Override
        public void setDeviceMuted(boolean muted) {
            this.muted = muted;
            applyVolume();
        }

        private void applyVolume() {
            if (player != null && prepared) {
                float volume = muted ? 0f : 1f;
                player.setVolume(volume, volume);
            }
        }

        @Override
        public boolean isMute() {
            return muted;
        }

        @Override
        public long getCurrentPosition() {
            return player != null && prepared ? player.getCurrentPosition() : 0;
        }

        @Override
        public long getDuration() {
            return player != null && prepared ? player.getDuration() : 0;
        }

        @Override
        public void setAudioListener(IAudioListener listener) {
            this.listener = listener;
        }

        @Override
        public void attachSurface(SurfaceHolder holder) {
            setSurface(holder.getSurface());
        }

        @Override
        public void detachSurface(SurfaceHolder holder) {
            if (surface == holder.getSurface()) {
                setSurface(null);
            }
        }

        private void setSurface(Surface surface) {
            this.surface = surface;
            if (player != null) {
                player.setSurface(surface);
            }
        }

        @Override
        public void setVideoTextureView(TextureView textureView) {
            if (textureView.isAvailable()) {
                setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    setSurface(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    setSurface(null);
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
        }

        @Override
        public void attachRatioFrameLayout(FrameLayout frameLayout) {
            this.ratioFrame = frameLayout;
        }
    }
}
