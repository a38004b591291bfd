/*
 * Adapts the Android MediaPlayer to the BaseMediaPlayer contract. One platform player is created
 * in the constructor, and all eight of its event listeners are set to a single PlayerListener that
 * forwards into the base class's notify methods. Control calls pass straight through. reset and
 * release both close any MediaDataSource, call resetState and reattach the listeners. The query
 * methods turn IllegalStateException into 0 or false, and setDisplay does nothing once release has
 * set the released flag.
 */
package com.zeus.ads.api.player2;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

public class DefaultMediaPlayer extends BaseMediaPlayer {
    /**
     * Closed and cleared by releaseDataSource during reset and release.
     */
    private MediaDataSource dataSource;
    /**
     * Guards creation of mediaPlayer and the released check in setDisplay.
     */
    private final Object lock = new Object();
    private MediaPlayer mediaPlayer;
    private PlayerListener playerListener;
    /**
     * Set only by release and read under the lock by setDisplay.
     */
    private boolean released;

    /**
     * Points all eight MediaPlayer listener slots at the one PlayerListener. It is called from the
     * constructor, reset and release, so events after a reset still reach the base class.
     */
    private void prepareListeners() {
        this.mediaPlayer.setOnPreparedListener(this.playerListener);
        this.mediaPlayer.setOnBufferingUpdateListener(this.playerListener);
        this.mediaPlayer.setOnCompletionListener(this.playerListener);
        this.mediaPlayer.setOnSeekCompleteListener(this.playerListener);
        this.mediaPlayer.setOnVideoSizeChangedListener(this.playerListener);
        this.mediaPlayer.setOnErrorListener(this.playerListener);
        this.mediaPlayer.setOnInfoListener(this.playerListener);
        this.mediaPlayer.setOnTimedTextListener(this.playerListener);
    }

    /**
     * Closes the current data source if one is set. An IOException is only printed and the field
     * is still cleared, so a second call does nothing.
     */
    private void releaseDataSource() {
        MediaDataSource mediaDataSource = this.dataSource;
        if (mediaDataSource != null) {
            try {
                mediaDataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.dataSource = null;
        }
    }

    @Override
    public void release() {
        // Setting the flag first makes setDisplay, which checks it under the lock, skip the
        // released platform player.
        this.released = true;
        this.mediaPlayer.release();
        releaseDataSource();
        resetState();
        prepareListeners();
    }

    @Override
    public void setAudioStreamType(int type) {
        this.mediaPlayer.setAudioStreamType(type);
    }

    @Override
    @TargetApi(14)
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        this.mediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        synchronized (this.lock) {
            if (!this.released) {
                this.mediaPlayer.setDisplay(holder);
            }
        }
    }

    @Override
    public void prepareAsync() {
        this.mediaPlayer.prepareAsync();
    }

    /**
     * MediaPlayer reports milliseconds; if the query is illegal in the player's current state, the
     * exception is printed and 0 is returned instead of throwing.
     */
    @Override
    public long getCurrentPosition() {
        try {
            return this.mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    public long getDuration() {
        try {
            return this.mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * A query in an illegal state reports not playing rather than throwing.
     */
    @Override
    public boolean isPlaying() {
        try {
            return this.mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void pause() {
        this.mediaPlayer.pause();
    }

    @Override
    public void reset() {
        // A reset in an illegal state is logged and ignored, so the data source, base state and
        // listeners are still reset after it.
        try {
            this.mediaPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        releaseDataSource();
        resetState();
        prepareListeners();
    }

    @Override
    public void start() {
        this.mediaPlayer.start();
    }

    @Override
    public void stop() {
        this.mediaPlayer.stop();
    }

    public DefaultMediaPlayer() {
        synchronized (this.lock) {
            this.mediaPlayer = new MediaPlayer();
        }
        this.mediaPlayer.setAudioStreamType(3);
        // The listener must exist before prepareListeners, which hands it to every setter.
        this.playerListener = new PlayerListener();
        prepareListeners();
    }

    /**
     * A single object implements every MediaPlayer listener interface. Each callback checks that
     * the weak reference still holds the wrapper, then forwards only the event values, never the
     * platform MediaPlayer, to the matching notify method.
     */
    private class PlayerListener implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnTimedTextListener, MediaPlayer.OnVideoSizeChangedListener {
        private WeakReference<DefaultMediaPlayer> outer;

        private PlayerListener() {
            this.outer = new WeakReference<>(DefaultMediaPlayer.this);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (this.outer.get() != null) {
                DefaultMediaPlayer.this.notifyBufferingUpdate(percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (this.outer.get() != null) {
                DefaultMediaPlayer.this.notifyCompletion();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (this.outer.get() != null) {
                // The result goes back to MediaPlayer; as Android documents for onError, false
                // makes MediaPlayer go on to call its OnCompletionListener.
                return DefaultMediaPlayer.this.notifyError(what, extra);
            }
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (this.outer.get() != null) {
                return DefaultMediaPlayer.this.notifyInfo(what, extra);
            }
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (this.outer.get() != null) {
                DefaultMediaPlayer.this.notifyPrepared();
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (this.outer.get() != null) {
                DefaultMediaPlayer.this.notifySeekComplete();
            }
        }

        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
            if (this.outer.get() != null) {
                // Copies bounds and text into a TimedTextData; a null TimedText is forwarded as
                // null.
                TimedTextData data = text != null ? new TimedTextData(text.getBounds(), text.getText()) : null;
                DefaultMediaPlayer.this.notifyTimedText(data);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (this.outer.get() != null) {
                DefaultMediaPlayer.this.notifyVideoSizeChanged(width, height);
            }
        }
    }
}
