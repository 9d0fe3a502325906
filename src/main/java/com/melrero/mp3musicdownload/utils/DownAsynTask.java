package com.melrero.mp3musicdownload.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

// Downloads params[0] into the app's music folder under the file name params[1];
// an HTTP error makes openStream throw, so it fails like a bad URL or an I/O error.
public class DownAsynTask extends AsyncTask<String, Void, Boolean> {
    Activity activity;

    public DownAsynTask(Activity act) {
        this.activity = act;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), params[1]);
            try (InputStream input = new URL(params[0]).openStream();
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        Toast.makeText(activity, done ? "Download completed." : "Download failed.", Toast.LENGTH_SHORT).show();
    }
}
