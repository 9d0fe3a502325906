/*
 * Keeps lists of songs in the default shared preferences as Gson JSON strings, one per key, and
 * reads back an int stored under a key. saveArrayList writes with apply, which updates the
 * in-memory preferences at once and writes them to disk in the background.
 */
package com.melrero.mp3musicdownload.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrero.mp3musicdownload.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class GetAllVariables {
    // Returns null when nothing was saved under key.
    public static List<MusicModel> getArrayList(String key, Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        // The TypeToken carries the generic element type, so Gson builds MusicModel objects rather
        // than maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<MusicModel>>() {}.getType());
    }

    public static void saveArrayList(List<MusicModel> list, String key, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, new Gson().toJson(list)).apply();
    }

    public static int getNotifID(String key, Context context) {
        // A key that was never set gives 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }
}
