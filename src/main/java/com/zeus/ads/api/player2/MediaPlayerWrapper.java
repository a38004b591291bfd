/*
 * Declares a player abstraction that mirrors the Android MediaPlayer control methods and listener
 * callbacks, with each callback receiving the wrapper instead of the platform player. Because it
 * mirrors MediaPlayer, the usual call order applies: set a data source, call prepareAsync, then
 * start after the prepared listener fires. DefaultMediaPlayer provides these methods on top of the
 * platform player.
 */
package com.zeus.ads.api.player2;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public interface MediaPlayerWrapper {

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayerWrapper mediaPlayerWrapper, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayerWrapper mediaPlayerWrapper);
    }

    public interface OnErrorListener {
        /**
         * Returns whether the error was handled, with the same meaning as
         * MediaPlayer.OnErrorListener.
         */
        boolean onError(MediaPlayerWrapper mediaPlayerWrapper, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayerWrapper mediaPlayerWrapper, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayerWrapper mediaPlayerWrapper);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayerWrapper mediaPlayerWrapper);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayerWrapper mediaPlayerWrapper, int width, int height);
    }

    public interface OnTimedTextListener {
        /**
         * Carries a TimedTextData with bounds and text in place of the platform TimedText.
         */
        void onTimedText(MediaPlayerWrapper mediaPlayerWrapper, TimedTextData timedTextData);
    }

    /**
     * Times are long values; DefaultMediaPlayer widens MediaPlayer's int milliseconds and returns
     * 0 when the query is illegal.
     */
    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void pause();

    void prepareAsync();

    /**
     * After release, DefaultMediaPlayer ignores setDisplay; reset instead returns the player to
     * the idle state so it can be set up again.
     */
    void release();

    void reset();

    void setAudioStreamType(int streamType);

    /**
     * In DefaultMediaPlayer the headers go straight to MediaPlayer.setDataSource; the method is
     * marked for API 14.
     */
    @TargetApi(14)
    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDisplay(SurfaceHolder surfaceHolder);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void start();

    void stop();
}
