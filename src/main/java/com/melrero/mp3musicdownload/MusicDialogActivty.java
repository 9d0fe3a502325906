/*
 * Shows one saved song's title and content as plain text and streams its music URL with a
 * MediaPlayer. The "posit" int extra picks the song as an index into the list saved under
 * "listem". Playback starts once asynchronous preparation finishes, and the player is released
 * when the activity is destroyed.
 */
package com.melrero.mp3musicdownload;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.melrero.mp3musicdownload.model.MusicModel;
import com.melrero.mp3musicdownload.utils.GetAllVariables;

public class MusicDialogActivty extends Activity {
    MediaPlayer player = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getIntent().getExtras().getInt("posit");
        MusicModel music = GetAllVariables.getArrayList("listem", this).get(position);
        TextView text = new TextView(this);
        text.setText(music.getTitle() + "\n" + music.getContent());
        setContentView(text);

        try {
            player.setDataSource(music.getUrl_music());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            // prepareAsync returns at once, and start happens only in the listener set above.
            player.prepareAsync();
        } catch (Exception e) {
            // If the player rejects the data source, the text stays on screen but nothing plays.
            Toast.makeText(this, "Music can't be played.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing here frees the player that was created with the field.
        player.release();
        super.onDestroy();
    }
}
