/*
 * Static values shared across screens: the ad unit names, plus pos, which MainActivity sets before
 * opening the gallery.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide values: the ad unit ids handed to the ad service, and pos, the screen the gallery
 * serves (1 opens the trimmer).
 */
public class Glob {
    public static String Banner = "banner";
    public static String Interstitial = "interstitial";
    public static String Native = "native";
    public static String Native_small = "native_small";
    public static int pos;

    /**
     * False when no network is active, because getActiveNetworkInfo then returns null, and also
     * when the active network is not connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
