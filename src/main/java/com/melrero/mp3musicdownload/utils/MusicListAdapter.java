/*
 * Binds a list of MusicModel items to list rows, inflating a fresh item_listmusic view per row,
 * loading its cover through Picasso and wiring its clicks. Tapping the left image, title or
 * content calls Play, which opens MusicDialogActivty with the row position. The right image opens
 * a popup whose menu is chosen from the stored "favorite" list, the "MYLISTTE" value and the track
 * URL. Popup choices lead to Play, AddPlaylist, RemovePlayList or a DownAsynTask download. Every
 * getView call also passes the whole list to GetAllVariables under "listem" on a background task.
 */
package com.melrero.mp3musicdownload.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.melrero.mp3musicdownload.MusicDialogActivty;
import com.melrero.mp3musicdownload.R;
import com.melrero.mp3musicdownload.model.MusicModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicListAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0 rows, so getView is not asked for any row.
     */
    List<MusicModel> listitems = null;
    Activity activity;
    LayoutInflater inflater = null;


    public MusicListAdapter(List<MusicModel> listem,Activity act) {
        this.listitems = listem;
        this.activity = act;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        if(listitems==null)
            return 0;
        else
            return listitems.size();
    }

    /**
     * Returns the position boxed as an Integer, not the MusicModel; callers must index listitems
     * themselves.
     */
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View paramView, ViewGroup paramViewGroup) {
        // paramView is ignored, so no row view is recycled: each call inflates and looks up views
        // again, and Holder only groups them locally.
        Holder holder = new Holder();
        View view = inflater.inflate(R.layout.item_listmusic, null);
        holder.txt_title = view.findViewById(R.id.text_title);
        holder.txt_content = view.findViewById(R.id.text_content);
        holder.img_left = view.findViewById(R.id.img_left);
        holder.img_right = view.findViewById(R.id.img_right);


        holder.txt_title.setText(listitems.get(position).getTitle());
        holder.txt_content.setText(listitems.get(position).getContent());

        String url_image_music=listitems.get(position).getUr_image();

        // A blank or whitespace-only URL shows the bundled drawable directly; otherwise Picasso
        // shows the same drawable while loading and if loading fails.
        if(url_image_music.trim().length()!=0){
            Picasso.get().load(url_image_music)
                    .error(R.drawable.musicbos)
                    .placeholder(R.drawable.musicbos).into(holder.img_left);
        }
        else{
            holder.img_left.setImageResource(R.drawable.musicbos);
        }

        holder.img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

             Play(position);
            }
        });
        holder.txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Play(position);
            }
        });

        holder.txt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Play(position);
            }
        });

        // Runs once per drawn row, so scrolling through 20 rows starts 20 background saves of the
        // same list; the "" argument is not read.
        new TaskSave().execute("");


        holder.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                PopupMenu popup = new PopupMenu(activity, holder.img_right);
                // The local menu needs both a stored favorite list and a MYLISTTE value of 1;
                // otherwise a URL without "http" gets the playlist menu and any other URL gets the
                // general menu.
                if (GetAllVariables.getArrayList("favorite",activity)!=null &&
                        GetAllVariables.getNotifID("MYLISTTE",activity)==1 ){
                    popup.getMenuInflater().inflate(R.menu.music_item_popup_local, popup.getMenu());
                }
                else{

                    //Playlist
                    if(!listitems.get(position).getUrl_music().contains("http")){
                        popup.getMenuInflater().inflate(R.menu.music_item_popup_mylist, popup.getMenu());
                    }

                    //Other
                    else{
                        popup.getMenuInflater().inflate(R.menu.music_item_popup, popup.getMenu());
                    }

                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Items are matched by their visible title text, so renaming a title in a
                        // menu resource stops its action; returning false leaves the click
                        // unconsumed.
                        if (menuItem.getTitle().toString().equals("Play")) {
                            Play(position);

                        } else if (menuItem.getTitle().toString().equals("Add Playlist")) {
                            AddPlaylist(position);
                        } else if (menuItem.getTitle().toString().equals("Download")) {
                            // Only the title is trimmed: title " Song " and content "Artist" give
                            // "Song Artist.mp3". If either is null the name is "Music_" plus a
                            // random number, such as "Music_4821.mp3", which can repeat.
                            if(listitems.get(position).getTitle()!=null &&
                                    listitems.get(position).getContent()!=null){
                                new DownAsynTask(activity).execute(listitems.get(position).getUrl_music()
                                        ,listitems.get(position).getTitle().trim()+" "+ listitems.get(position).getContent()+".mp3");
                            }else{
                                new DownAsynTask(activity).execute(listitems.get(position).getUrl_music()
                                        , "Music_"+RandomUret() + ".mp3");
                            }
                        }

                        else if (menuItem.getTitle().toString().equals("Remove Playlist")) {
                            RemovePlayList(position);
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });


        return view;
    }
    /**
     * Only the row index is sent, under "posit", so the opened activity receives a position rather
     * than the track itself.
     */
    public void Play(int position){
        Intent intent_dia = new Intent(activity,
                MusicDialogActivty.class);
        Bundle bundle = new Bundle();
        bundle.putInt("posit",position);
        intent_dia.putExtras(bundle);
        activity.startActivity(intent_dia);
        // An ad follows at positions 0, 15, 30 and every other multiple of 15.
        if(position%15==0){
            Adverties.showAdReklam(activity,activity.getWindow().getDecorView().getRootView());
        }
    }

    public void AddPlaylist(int position){
        // Appends the row's model to the stored favorite list, starting a one-element list when
        // none is stored; no duplicate check is made, so adding a row twice stores it twice.
        List<MusicModel> listfavorites=GetAllVariables.getArrayList("favorite",activity);

        if(listfavorites==null){
            List<MusicModel>List_Music_ozel = new ArrayList<MusicModel>();

            List_Music_ozel.add(listitems.get(position));

            GetAllVariables.saveArrayList(List_Music_ozel, "favorite",activity);

        }else{
            listfavorites.add(listitems.get(position));

            GetAllVariables.saveArrayList(listfavorites, "favorite",activity);
        }

        Toast.makeText(activity,"Playlist added.",Toast.LENGTH_SHORT).show();
        // Ads follow at positions that are multiples of 8, including 0.
        if(position%8==0){
            Adverties.showAdReklam(activity,activity.getWindow().getDecorView().getRootView());
        }
    }
    public void RemovePlayList(int position){
        List<MusicModel> listfavorites=GetAllVariables.getArrayList("favorite",activity);
        // Removes by index, so the row position must match the item's index in the favorite list,
        // which holds when this adapter is showing that list.
        listfavorites.remove(position);
        GetAllVariables.saveArrayList(listfavorites, "favorite",activity);
        Toast.makeText(activity,"Playlist removed.",Toast.LENGTH_SHORT).show();
        // Ads follow at positions that are multiples of 5, including 0.
        if(position%5==0){
            Adverties.showAdReklam(activity,activity.getWindow().getDecorView().getRootView());
        }
    }
    /**
     * The pre and post hooks only call super; the work is the saveArrayList call with the
     * adapter's list, run off the main thread.
     */
    class TaskSave extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
        }
        @Override
        protected Void doInBackground(String... arg0) {

            GetAllVariables.saveArrayList(listitems, "listem",activity);

            return null;
        }
    }
    public int RandomUret(){
        Random random=new Random();
        // nextInt(50001) returns 0 through 50000 inclusive.
        return   random.nextInt(50001);

    }


    /**
     * Groups the four views found in a row; it is never stored as a view tag.
     */
    public class Holder {
        TextView txt_title, txt_content;
        ImageView img_left, img_right;
    }
}
