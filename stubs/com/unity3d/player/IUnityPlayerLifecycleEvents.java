/*
 * Stand-in for the Unity engine's player callbacks (the engine cannot be had): the two events the
 * launcher activity implements.
 */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
