/*
 * Drives the song list screen under Robolectric against a local HTTP server, checking the rows,
 * the playback dialog, the popup menus and downloads. Each test starts with three saved songs: one
 * whose music URL the server serves, one the server answers with 404, and one with a bare relative
 * path. choose works a row's popup menu. finishTasks waits for queued AsyncTask work and then runs
 * what that work posted to the main thread.
 */
package com.melrero.mp3musicdownload;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melrero.mp3musicdownload.model.MusicModel;
import com.melrero.mp3musicdownload.utils.GetAllVariables;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    HttpServer server;
    String base;
    MainActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "mp3 bytes".getBytes();
            boolean found = exchange.getRequestURI().getPath().equals("/song.mp3");
            // Only /song.mp3 gets 200 and the nine-byte body; any other path gets 404 with length
            // -1, meaning no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(found ? body : new byte[0]);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The list is saved before the activity is built because MainActivity reads "listem" in
        // onCreate.
        GetAllVariables.saveArrayList(Arrays.asList(
                new MusicModel("Song One", "Artist One", base + "/cover.png", base + "/song.mp3"),
                new MusicModel("Song Two", "Artist Two", "", base + "/missing.mp3"),
                new MusicModel("Song Three", "Artist Three", "", "song3.mp3")),
                "listem", RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(MainActivity.class);
        // Idling runs the work posted during setup before the tests read the rows.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    View row(int position, int id) {
        return activity.getListView().getChildAt(position).findViewById(id);
    }

    // Taps the row's menu button, runs the item with that title and returns the menu's titles.
    String choose(int position, String title) {
        row(position, R.id.img_right).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        String titles = "";
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            titles += item.getTitle() + ",";
            // Passing null as the title matches no item, so the call only reports the titles, each
            // followed by a comma.
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        return titles;
    }

    void finishTasks() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this runnable runs only after a
        // task queued earlier on it has finished. Idling then delivers that task's onPostExecute
        // and its toast.
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        latch.await();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsSongList() {
        assertEquals("Song One", ((TextView) row(0, R.id.text_title)).getText().toString());
        assertEquals("Artist Two", ((TextView) row(1, R.id.text_content)).getText().toString());
        for (int position = 0; position < 2; position++) {
            ImageView cover = (ImageView) row(position, R.id.img_left);
            // Row 0 has a cover URL the server answers with 404 and row 1 has an empty one, yet
            // both are expected to show the musicbos drawable.
            assertEquals(R.drawable.musicbos, shadowOf(cover.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void playOpensDialogOnTappedSong() {
        String url = base + "/missing.mp3";
        // This registers a 1000 ms duration and a 10 ms preparation delay for the URL. Idling 10
        // ms below lets preparation finish, so the prepared listener starts playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 10));
        row(1, R.id.text_title).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("posit", -1));
        MusicDialogActivty dialog = Robolectric.buildActivity(MusicDialogActivty.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        TextView text = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Song Two\nArtist Two", text.getText().toString());
        assertEquals(DataSource.toDataSource(url), shadowOf(dialog.player).getDataSource());
        assertTrue(dialog.player.isPlaying());

        row(2, R.id.img_left).performClick();
        // Row 2's relative path has no registered media info, and the test expects the dialog's
        // catch block to show its toast.
        Robolectric.buildActivity(MusicDialogActivty.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("Music can't be played.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playlistMenusAddAndRemove() {
        // Row 2's menu is expected to have neither Add Playlist nor Download.
        assertEquals("Play,Remove Playlist,", choose(2, null));
        assertEquals("Play,Add Playlist,Download,", choose(0, "Add Playlist"));
        choose(1, "Add Playlist");
        assertEquals("Playlist added.", ShadowToast.getTextOfLatestToast());
        // With this int set to 1, row 0's menu is expected to list Remove Playlist after Download.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("MYLISTTE", 1).apply();
        assertEquals("Play,Download,Remove Playlist,", choose(0, "Remove Playlist"));
        // Removing Song One leaves only Song Two under "favorite".
        List<MusicModel> favorites = GetAllVariables.getArrayList("favorite", activity);
        assertEquals(1, favorites.size());
        assertEquals("Song Two", favorites.get(0).getTitle());
        assertEquals("Playlist removed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSavesMp3() throws Exception {
        choose(0, "Download");
        finishTasks();
        // The expected file name is the title, a space, the content and ".mp3".
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Song One Artist One.mp3");
        assertEquals("mp3 bytes", new String(Files.readAllBytes(file.toPath())));
        assertEquals("Download completed.", ShadowToast.getTextOfLatestToast());
        // Row 1's URL gets 404, so openStream throws and the task reports failure.
        choose(1, "Download");
        finishTasks();
        assertEquals("Download failed.", ShadowToast.getTextOfLatestToast());
    }
}
