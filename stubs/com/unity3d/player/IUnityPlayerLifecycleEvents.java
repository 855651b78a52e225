// Stand-in for the Unity player's lifecycle listener interface, which no registry serves.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
