/*
 * Lets the user pick a song from device storage. A background task queries the media store for
 * audio, and showSongs lists the result in a RecyclerView that the toolbar search can filter.
 * Tapping a row's play button previews the track in one shared MediaPlayer, and the row's other
 * action hands the song back to the caller. The player is released in onPause and recreated in
 * onResume, so every player call checks for null first. Picking a song stores it in
 * MagicalActivity.selectedSong, then finishes with RESULT_OK and the path in the "mAudioPath"
 * extra.
 */
package mypic.indianshort.video.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import app.effect.SongItem;
import app.magical.video.adapter.SongListAdapter;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

/**
 * Acts as the search view's text listener, so typing in the toolbar filters the song adapter.
 */
public class LocalSongActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

//    toolbar
    public SearchView searchView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.listSong)
    RecyclerView listSong;
    @BindView(R.id.txtNoSong)
    TextView txtNoSong;

    /**
     * showSongs replaces this with the loaded list, and the adapter's click positions are looked
     * up here.
     */
    private ArrayList<SongItem> songList = new ArrayList<>();
    private SongListAdapter songAdapter;
    /**
     * stopPlayer releases this player and sets the field to null, and onResume makes a new one.
     * Every use checks for null first and then does nothing.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Row indexes of the previous and the latest play tap, or -1 before any tap. togglePlay
     * compares them to tell a repeat tap from a tap on a new row.
     */
    private int prevPosition = -1;
    private int currentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_song);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CustomMethods.initActivity(LocalSongActivity.this, null);

        listSong.setLayoutManager(new LinearLayoutManager(this));
        listSong.setHasFixedSize(true);

        initSearchView();

//        call asynchronous to get all songs
        new SongLoadTask().execute();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

//    show all songs into a list
    private void showSongs(ArrayList<SongItem> songs){

        // An empty list shows the no-song text and leaves songAdapter null, which
        // onQueryTextChange and onBackPressed check for. The task returns an empty list when the
        // query gives no cursor.
        songList = songs;

        if(songList.size() == 0){
            listSong.setVisibility(View.GONE);
            txtNoSong.setVisibility(View.VISIBLE);
        }else{
            listSong.setVisibility(View.VISIBLE);
            txtNoSong.setVisibility(View.GONE);

            // Each call makes a new adapter, and the click listeners below are attached to that
            // adapter.
            songAdapter = new SongListAdapter(LocalSongActivity.this, songList);
            listSong.setAdapter(songAdapter);
            songAdapter.notifyDataSetChanged();

            songAdapter.setOnPlayClickListener(new SongListAdapter.OnPlayClickListener() {
                @Override
                public void onPlayClick(int position, View view) {
                    // The last tapped row moves into prevPosition before this one is recorded. For
                    // example, taps on row 3 then row 5 leave prev 3 and current 5.
                    prevPosition = currentPosition;
                    currentPosition = position;
                    String audioPath = songList.get(position).getSongPath();
                    togglePlay(audioPath, view);
                }
            });

            songAdapter.setOnMoreClickListener(new SongListAdapter.OnMoreClickListener() {
                @Override
                public void onMoreClick(int position, View view) {
                    // The item is kept in MagicalActivity's static field before this screen
                    // finishes, so the caller can read it as well as the returned path.
                    MagicalActivity.selectedSong = songList.get(position);
                    returnSongPath(CustomMethods.getAudioPath(MagicalActivity.selectedSong.getSongPath()));
                }
            });



            // the player is released when the activity pauses before loading finishes
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        CustomMethods.logDebug("MediaPlayer", "Prepare Complete...");
                    }
                });
            }

        }

    }

    private void initSearchView() {

        searchView = toolbar.findViewById(R.id.searchView);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(this);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.colorDark));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        searchEditText.setTypeface(ResourcesCompat.getFont(this, R.font.nunito_reg));

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        ImageView searchButton = searchView.findViewById(R.id.search_button);
        closeButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        searchButton.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        ImageView img_back = toolbar.findViewById(R.id.imgBack);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * reset() puts the player back to idle, which setDataSource needs even when another track is
     * loaded. prepare() runs synchronously on this thread, so start() follows at once. On an
     * IOException the trace is printed and nothing plays.
     */
    private void playSong(String audioPath){
        if(mediaPlayer != null){
            CustomMethods.logDebug("MediaPlayer", "ResetPlayer..\t" + audioPath);
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void returnSongPath(String path){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("mAudioPath", path);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void togglePlay(String audioPath, View view){

        ImageView imgSongPlay = view.findViewById(R.id.imgSongPlay);
        ImageView imgPrevPlay = null;
        if(prevPosition != -1){
            // Finds the earlier row's view so its icon can be reset. If that row is scrolled off
            // screen, no view comes back and its icon is left as it is.
            View prevView = listSong.getLayoutManager().findViewByPosition(prevPosition);
            if (prevView != null) {
                imgPrevPlay = prevView.findViewById(R.id.imgSongPlay);
            }
        }

        CustomMethods.logDebug("MediaPlayer", "Prev : " + prevPosition + "\t\tCurrent : " + currentPosition);

        if (mediaPlayer != null) {
            // Pauses only when the same row is tapped again while audio plays. For example, with
            // row 3 playing, another tap on row 3 gives prev 3 and current 3, so playback pauses.
            // One more tap finds isPlaying false, so playSong resets and plays the track from the
            // start.
            if(mediaPlayer.isPlaying() && prevPosition == currentPosition){
                CustomMethods.logDebug("MediaPlayer", "Pause..");
                mediaPlayer.pause();
                imgSongPlay.setImageResource(R.mipmap.ic_play);
            }else {
                CustomMethods.logDebug("MediaPlayer", "Start..");
                // For a new row or a paused one, the earlier row's icon goes back to play and the
                // new track starts.
                if (imgPrevPlay != null) {
                    imgPrevPlay.setImageResource(R.mipmap.ic_play);
                }
                imgSongPlay.setImageResource(R.mipmap.ic_pause);
                playSong(audioPath);
            }
        }

    }

    /**
     * onDestroy normally comes after onPause, so its call here usually finds null and does
     * nothing.
     */
    private void stopPlayer(){
        if (mediaPlayer != null) {
            CustomMethods.logInfo("MediaPlayer", "StopPlayer..");
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling. Filtering
        // happens as the text changes instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // no adapter exists while loading or when no songs were found
        if (songAdapter == null) {
            return true;
        }
        // The key is lowercased with the default locale, and clearing the field passes an empty
        // key. Returning true marks the change as handled.
        if(!newText.isEmpty()){
            final String mSearchKey = newText.toLowerCase(Locale.getDefault());
            songAdapter.filter(mSearchKey);
        }else{
            songAdapter.filter("");
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the search field is open, back only collapses it and refreshes the list. A second
        // back leaves the screen.
        if(!searchView.isIconified()){
            searchView.setIconified(true);
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
            CustomMethods.logDebug("onBackPressed", " Clear Text.......");
        }else{
            CustomMethods.logDebug("onBackPressed", " Back.........");
            super.onBackPressed();
            finish();
        }
    }

    // To get all Songs from storage
    @SuppressLint("StaticFieldLeak")
    class SongLoadTask extends AsyncTask<Void, Void, ArrayList<SongItem>> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread, while
         * doInBackground runs the query on a worker thread.
         */
        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = CustomMethods.showProgressDialog(LocalSongActivity.this);
            Log.w("SongData", "Preogress.. Showwww");
        }

        @Override
        protected ArrayList<SongItem> doInBackground(Void... voids) {

            ArrayList<SongItem> mSongList = new ArrayList<>();
            // This value becomes the first sort key. With no selection and no projection, every
            // column of every external audio row comes back, ordered by is_music and then by
            // newest _ID.
            String selection = MediaStore.Audio.Media.IS_MUSIC;

            Cursor mCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    selection + "," + MediaStore.Audio.Media._ID + " DESC");

            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    SongItem songItem = new SongItem();
                    // The per-row try logs and skips a bad row, for example a missing column that
                    // getColumnIndexOrThrow throws on, while the rest still load.
                    try {

                        int duration = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                        String songName = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                        String mCurrentSong = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                        Uri album_art_uri = ContentUris.withAppendedId(
                                Uri.parse("content://media/external/audio/albumart"),
                                mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
                        );

                        songItem.setSongId(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                        songItem.setSongTitle(songName);
                        songItem.setArtistName(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                        songItem.setSongPath(mCurrentSong);
                        songItem.setDuration(duration);
                        songItem.setAlbumArtUri(album_art_uri);
                        // Duration is in milliseconds, and the log also shows seconds, so 185000
                        // prints as 185.
                        CustomMethods.logDebug("SongData", mCurrentSong + " == " + album_art_uri.toString() + "Duration : " + duration + " == " + (duration / 1000));
                        // For a title like "Artist-Song" with no artist, the text before the first
                        // hyphen becomes the artist name.
                        if (songItem.getSongTitle().contains("-")) {
                            String[] mSong = songItem.getSongTitle().split("-");
                            if (TextUtils.isEmpty(songItem.getArtistName())) songItem.setArtistName(mSong[0]);
                            if (TextUtils.isEmpty(songItem.getSongTitle())) songItem.setSongTitle(mSong[1]);
                        }
                        mSongList.add(songItem);
                    } catch (Throwable e) {
                        Log.e("GetSongList", "Exception Error : " + e.getMessage());
                    }
                }
                mCursor.close();
            }
            return mSongList;
        }

        @Override
        protected void onPostExecute(ArrayList<SongItem> songItems) {
            // Runs on the UI thread, so showSongs can touch views directly. The dialog is
            // dismissed after the list is set.
            showSongs(songItems);

            Log.w("SongData", "Preogress.. Hidee");
            CustomMethods.dismissDialog(progressDialog);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops any preview once the screen leaves the foreground.
        stopPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released the player, so a tapped row plays again once the screen is back.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }


}
