/*
 * Shows the songs saved under the "listem" preference key as the rows of this list screen, through
 * a MusicListAdapter built with this activity as its context.
 */
package com.melrero.mp3musicdownload;

import android.app.ListActivity;
import android.os.Bundle;

import com.melrero.mp3musicdownload.utils.GetAllVariables;
import com.melrero.mp3musicdownload.utils.MusicListAdapter;

public class MainActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new MusicListAdapter(GetAllVariables.getArrayList("listem", this), this));
    }
}
