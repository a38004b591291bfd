/*
 * Embeds a video surface and a controller overlay in a black full-size container and drives a
 * MediaPlayerWrapper through a small integer state machine held in state. Callers set a URL with
 * setUp and a controller with setController, then call start, which in state 0 creates the audio
 * manager, the player and the surface view; once a surface exists, surfaceCreated opens the data
 * source and prepares asynchronously. pause and restart move between the playing, paused and
 * buffering states and report each change to the controller. releaseResources tears everything
 * down and returns to state 0 so start can run again.
 */
package com.zeus.ads.api.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.zeus.ads.api.video.DefaultMediaPlayer;
import com.zeus.ads.api.video.MediaPlayerWrapper;
import com.zeus.ads.api.video.MediaPlayerWrapper.OnBufferingListener;
import com.zeus.ads.api.video.MediaPlayerWrapper.OnCompletionListener;
import com.zeus.ads.api.video.MediaPlayerWrapper.OnErrorListener;
import com.zeus.ads.api.video.MediaPlayerWrapper.OnInfoListener;
import com.zeus.ads.api.video.MediaPlayerWrapper.OnPreparedListener;
import com.zeus.ads.api.video.MediaPlayerWrapper.OnSeekListener;
import com.zeus.ads.api.video.log.VideoLog;
import com.zeus.ads.api.video.surface.SurfaceCallback;
import com.zeus.ads.api.video.surface.VideoSurfaceView;

import java.io.IOException;
import java.util.Map;

public class VideoPlayer
    extends FrameLayout
    implements VideoPlayerApi, SurfaceHolder.Callback
{
    static final String TAG = "com.zeus.ads.api.b.b.n";
    /**
     * Package-private and never written in this class; getBufferPercentage only returns it, so it
     * stays 0 unless set elsewhere in the package.
     */
    int bufferPercentage;
    private AudioManager audioManager;
    /**
     * Each listener is built once around this player and attached to the player each time
     * openMediaPlayer runs, so the same objects serve after a restart.
     */
    private OnBufferingListener bufferListener = new BufferListenerImpl(this);
    private OnCompletionListener completionListener = new CompletionListenerImpl(this);
    private Context context;
    /**
     * Must be set through setController before opening, pause or restart, since those call
     * onPlayStateChanged on it without a null check.
     */
    VideoController controller;
    private OnErrorListener errorListener = new ErrorListenerImpl(this);
    private Map<String, String> headers;
    private OnInfoListener infoListener = new InfoListenerImpl(this);
    /**
     * Optional; here it only hears open failures, and every call is guarded by a null check.
     */
    VideoPlayListener listener;
    private OnPreparedListener preparedListener = new PreparedListenerImpl(this);
    /**
     * Created lazily by initMediaPlayer and nulled by releaseResources; the position and duration
     * getters return 0 while it is null.
     */
    MediaPlayerWrapper player;
    private OnSeekListener seekListener = new SeekListenerImpl(this);
    /**
     * Kept so restart can reopen from states 7 and -1 on the same surface without waiting for a
     * new surfaceCreated.
     */
    private SurfaceHolder surfaceHolder;
    VideoSurfaceView surfaceView;
    // 0 idle, 1 preparing, 3 playing, 4 paused, 5 buffering while playing, 6 buffering while paused;
    // 7 and -1 allow a restart
    int state = 0;
    /**
     * Holds the surface view at index 0 with the controller above it, both filling the container.
     */
    FrameLayout videoContainer;
    private String videoUrl;

    public VideoPlayer(Context context)
    {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Only the container exists after construction; audio, player and surface are deferred
        // until start.
        initView();
    }

    private void initAudioManager()
    {
        VideoLog.debug(TAG, "[init AudioManager] ");
        if (this.audioManager == null)
        {
            // The audio service; focus is requested for the music stream (3) with a permanent gain
            // hint (1) and no focus-change listener, so focus loss is not reacted to here.
            this.audioManager = ((AudioManager)getContext().getSystemService("audio"));
            if (this.audioManager != null) {
                this.audioManager.requestAudioFocus(null, 3, 1);
            }
        }
    }

    private void initMediaPlayer()
    {
        VideoLog.debug(TAG, "[init MediaPlayer] ");
        if (this.player == null)
        {
            this.player = new DefaultMediaPlayer();
            // Stream 3 is the music stream, the same one used for focus and volume.
            this.player.setAudioStreamType(3);
        }
    }

    private void initSurfaceView()
    {
        VideoLog.debug(TAG, "[init SurfaceView] ");
        if (this.surfaceView == null)
        {
            this.surfaceView = new VideoSurfaceView(this.context);
            this.surfaceHolder = this.surfaceView.getHolder();
            // Registered before the view is attached below, so the creation of its surface after
            // addView is not missed.
            this.surfaceHolder.addCallback(new SurfaceCallback(this));
            this.surfaceHolder.setKeepScreenOn(true);
            // Type 3 is the push-buffers surface type, which older platform releases need for
            // video output and newer ones ignore.
            this.surfaceHolder.setType(3);
            // -1 by -1 means match parent on both axes, and gravity 17 centers the view.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
            // Index 0 keeps the surface beneath the controller that setController adds on top.
            this.videoContainer.addView(this.surfaceView, 0, layoutParams);
        }
    }

    private void initView()
    {
        VideoLog.debug(TAG, "[video player init] ");
        this.videoContainer = new FrameLayout(this.context);
        // Opaque black, shown around the video and before the first frame.
        this.videoContainer.setBackgroundColor(-16777216);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        addView(this.videoContainer, layoutParams);
    }

    private void openMediaPlayer(SurfaceHolder holder)
    {
        VideoLog.debug(TAG, "[open MediaPlayer] " + holder);
        this.videoContainer.setKeepScreenOn(true);
        if (this.player != null)
        {
            // Listeners are attached before setDataSource so no callback from preparation is
            // missed.
            this.player.setOnPreparedListener(this.preparedListener);
            this.player.setOnInfoListener(this.infoListener);
            this.player.setOnBufferingListener(this.bufferListener);
            this.player.setOnCompletionListener(this.completionListener);
            this.player.setOnSeekListener(this.seekListener);
            this.player.setOnErrorListener(this.errorListener);
            try
            {
                this.player.setDataSource(this.context.getApplicationContext(), Uri.parse(this.videoUrl), this.headers);
                this.player.setDisplay(holder);
                this.player.prepareAsync();
                // State 1 is set only after prepareAsync returns, so a failing setDataSource
                // leaves the state unchanged and the controller is not told.
                this.state = 1;
                this.controller.onPlayStateChanged(this.state);
                VideoLog.debug(TAG, "[video player state changed] STATE_PREPARING");
                return;
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                VideoLog.debug(TAG, "打开播放器发生错误", ex);
                if (this.listener != null) {
                    // Code -1 marks a failure to open; the exception message is passed on as is
                    // and may be null.
                    this.listener.onError(-1, ex.getMessage());
                }
                return;
            }
        }
        // Reached when the player has not been created; nothing is opened and no listener is told.
        VideoLog.error(TAG, "MediaPlayer is null.");
    }

    public void setVideoPlayListener(VideoPlayListener listener)
    {
        this.listener = listener;
    }

    public void setController(VideoController controller)
    {
        VideoLog.debug(TAG, "[set video player controller] ");
        // The previous controller is detached first so two never overlay the video; the new one is
        // reset and bound to this player before being added above the surface.
        this.videoContainer.removeView(this.controller);
        this.controller = controller;
        this.controller.reset();
        this.controller.setVideoPlayer(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        this.videoContainer.addView(this.controller, layoutParams);
    }

    public void setUp(String url, Map<String, String> headers)
    {
        // Stored only; the values take effect the next time openMediaPlayer runs, so calling this
        // during playback does not switch the video.
        this.videoUrl = url;
        this.headers = headers;
    }

    public boolean isBufferingPaused()
    {
        return this.state == 6;
    }

    public void release()
    {
        releaseResources();
        if (this.controller != null) {
            this.controller.reset();
        }
        // Only a request; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    public void pause()
    {
        // The two checks run in sequence but cannot both fire: from 3 the state becomes 4, which
        // fails the second test. States other than 3 and 5 are ignored.
        if (this.state == 3)
        {
            this.player.pause();
            this.state = 4;
            this.controller.onPlayStateChanged(this.state);
            VideoLog.debug(TAG, "[video player state changed] STATE_PAUSED");
        }
        if (this.state == 5)
        {
            this.player.pause();
            this.state = 6;
            this.controller.onPlayStateChanged(this.state);
            VideoLog.debug(TAG, "[video player state changed] STATE_BUFFERING_PAUSED");
        }
    }

    public void start()
    {
        VideoLog.debug(TAG, "[video player start]");
        // Accepted only from idle; each init skips parts that already exist, and the source is
        // opened later, from surfaceCreated.
        if (this.state == 0)
        {
            initAudioManager();
            initMediaPlayer();
            initSurfaceView();
            return;
        }
        VideoLog.error(TAG, "VideoPlayer只有在mCurrentState == STATE_IDLE时才能调用start方法.");
    }

    public void restart()
    {
        int currentState = this.state;
        String tag;
        String message;
        // Worked cases: 4 resumes and becomes 3, 6 resumes and becomes 5, while 7 or -1 reset the
        // player and reopen on the saved holder, which sets state 1 again.
        if (currentState == 4)
        {
            this.player.start();
            this.state = 3;
            this.controller.onPlayStateChanged(this.state);
            tag = TAG;
            message = "[video player state changed] STATE_PLAYING";
        }
        else if (currentState == 6)
        {
            this.player.start();
            this.state = 5;
            this.controller.onPlayStateChanged(this.state);
            tag = TAG;
            message = "[video player state changed] STATE_BUFFERING_PLAYING";
        }
        else
        {
            if ((currentState == 7) || (currentState == -1))
            {
                this.player.reset();
                openMediaPlayer(this.surfaceHolder);
                return;
            }
            tag = TAG;
            message = "VideoPlayer在mCurrentState == " + this.state + "时不能调用restart()方法.";
        }
        VideoLog.debug(tag, message);
    }

    @Override
    public int getBufferPercentage()
    {
        return this.bufferPercentage;
    }

    @Override
    public long getCurrentPosition()
    {
        if (this.player != null) {
            return this.player.getCurrentPosition();
        }
        return 0L;
    }

    @Override
    public long getDuration()
    {
        if (this.player != null) {
            return this.player.getDuration();
        }
        return 0L;
    }

    public int getMaxVolume()
    {
        if (this.audioManager != null) {
            // Both volume getters use the music stream and return 0 before start or after release,
            // when audioManager is null.
            return this.audioManager.getStreamMaxVolume(3);
        }
        return 0;
    }

    @Override
    public int getVolume()
    {
        if (this.audioManager != null) {
            return this.audioManager.getStreamVolume(3);
        }
        return 0;
    }

    public boolean isBuffering()
    {
        return this.state == 5;
    }

    public boolean isPaused()
    {
        return this.state == 4;
    }

    public boolean isPlaying()
    {
        return this.state == 3;
    }

    public void releaseResources()
    {
        // Each part is released and nulled so the lazy init methods rebuild it on the next start.
        if (this.audioManager != null)
        {
            this.audioManager.abandonAudioFocus(null);
            this.audioManager = null;
        }
        if (this.player != null)
        {
            this.player.release();
            this.player = null;
        }
        // The surface view is detached, then its surface is released and the field cleared so
        // initSurfaceView builds a fresh one.
        this.videoContainer.removeView(this.surfaceView);
        if (this.surfaceView != null)
        {
            this.surfaceView.getHolder().getSurface().release();
            this.surfaceView = null;
        }
        // Back to idle, so start is accepted again.
        this.state = 0;
    }

    @Override
    public void setVolume(int volume)
    {
        if (this.audioManager != null) {
            // Flags 0 change the volume without showing the system volume panel or playing a
            // sound.
            this.audioManager.setStreamVolume(3, volume, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        VideoLog.debug(TAG, "[surfaceChanged:] format=" + format + ",width=" + width + ",height=" + height);
    }

    /**
     * In state 0 this is the first surface, so the data source is opened now. Otherwise the
     * surface was recreated, for example after the view returned, so the display is rebound to the
     * new holder and playback resumes if the state is still a playing one.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        VideoLog.debug(TAG, "[surfaceCreated] " + holder);
        if (this.state == 0) {
            openMediaPlayer(holder);
        } else if (this.player != null) {
            this.player.setDisplay(holder);
            if ((this.state == 3) || (this.state == 5)) {
                this.player.start();
            }
        }
    }

    /**
     * Playback is paused because the player can no longer render without its surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        VideoLog.debug(TAG, "[surfaceDestroyed] ");
        if ((this.player != null) && (this.player.isPlaying())) {
            this.player.pause();
        }
    }
}
