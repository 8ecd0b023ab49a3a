package com.unity3d.player;

public class YYBConstants {
    // Umeng's app key for this game; a placeholder until the real key is filled in.
    public static final String APPKey_UM = "YOUR_UMENG_APP_KEY";
}
