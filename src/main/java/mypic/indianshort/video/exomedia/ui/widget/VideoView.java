package mypic.indianshort.video.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import app.core.base.player.listener.OnCompletionListener;
import app.core.base.player.listener.OnPreparedListener;

/**
 * The app's video view: a MediaPlayer drawn on a SurfaceView, with VideoControls laid over the
 * bottom edge. A source set with setVideoURI or setVideoPath is prepared at once; the prepared
 * listener decides when playback starts.
 */
public class VideoView extends FrameLayout {
    public static final String TAG = "VideoView";

    public final VideoSurface surfaceView;
    public final VideoControls videoControls;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    /**
     * True from the player's prepared callback until the source is reset, stopped, released or
     * fails. Every playback call checks it, so calls before that point do nothing.
     */
    public boolean prepared = false;
    public OnPreparedListener onPreparedListener;
    public OnCompletionListener onCompletionListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        surfaceView = new VideoSurface(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoControls = new VideoControls(context, this);
        addView(videoControls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setup();
    }

    /**
     * Creates the player when the view has none: the constructor calls this, and after release()
     * it makes a new one. With a player already in place it does nothing.
     */
    public void setup() {
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                surfaceView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                surfaceView.setVideoSize(width, height);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoControls.updatePlayPause(false);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        // A failed source is logged and leaves the view unprepared; it is not reported as a
        // completion.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "Playback error " + what + "/" + extra);
                prepared = false;
                videoControls.updatePlayPause(false);
                return true;
            }
        });
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Replaces the current source and prepares the new one in the background. A source the
     * player cannot open is logged and nothing plays.
     */
    public void setVideoURI(Uri uri) {
        setup();
        mediaPlayer.reset();
        prepared = false;
        videoControls.updatePlayPause(false);
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "Unable to open " + uri, e);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
            videoControls.updatePlayPause(true);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            videoControls.updatePlayPause(false);
        }
    }

    /**
     * Plays the prepared source again from its first frame.
     */
    public void restart() {
        if (prepared) {
            mediaPlayer.seekTo(0);
            start();
        }
    }

    /**
     * Stops playback; the source must be set again before it can play.
     */
    public void stopPlayback() {
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
            videoControls.updatePlayPause(false);
        }
    }

    /**
     * Clears the source and returns the player to its idle state.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        videoControls.updatePlayPause(false);
    }

    /**
     * Frees the player. A later setup() or setVideoURI makes a new one.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        videoControls.updatePlayPause(false);
    }

    /**
     * The drawing surface. It keeps the video's aspect ratio inside the space it is given.
     */
    /** A surface that keeps the video's aspect ratio inside the space it is given. */
    public static class VideoSurface extends SurfaceView {
        public int videoWidth = 0;
        public int videoHeight = 0;

        public VideoSurface(Context context) {
            super(context);
        }

        public VideoSurface(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public void setVideoSize(int width, int height) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0) {
                if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                } else if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
