// Stand-in for the ad service, which is not rebuilt here: it only logs each ad request.
package com.melrero.mp3musicdownload.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class Adverties {
    public static void showAdReklam(Activity activity, View view) {
        Log.i("Adverties", "Ad requested by " + activity.getClass().getSimpleName());
    }
}
