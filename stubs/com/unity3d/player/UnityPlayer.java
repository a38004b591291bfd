/*
 * Stand-in for the Unity engine's player view (the engine cannot be had): a plain FrameLayout
 * with the members the launcher activity calls. No scene runs in it. UnitySendMessage, the
 * engine's way of hearing from Java, prints each message on stdout and keeps it in MESSAGES.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the engine so far, as "object method arg". */
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    private final IUnityPlayerLifecycleEvents events;
    private boolean paused;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        this.events = events;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String object, String method, String arg) {
        String line = object + " " + method + " " + arg;
        MESSAGES.add(line);
        System.out.println("UnitySendMessage " + line);
    }

    public void newIntent(Intent intent) {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void lowMemory() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }

    /** Ends the engine's view. */
    public void destroy() {
        removeAllViews();
    }
}
