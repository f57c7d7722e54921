package com.unity3d.player;

import android.app.Activity;

// Stand-in for Unity's player, the host that loads the plug-in: only the activity it sets.
public class UnityPlayer {
    public static Activity currentActivity;
}
