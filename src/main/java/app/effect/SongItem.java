/*
 * Holds one song's media-store id, title, artist, file path, length and album art URI as set by
 * the code that reads the store, with no checks. Several getters read one field under different
 * names.
 */
package app.effect;

import android.net.Uri;

/**
 * One song found in the device's media store.
 */
public class SongItem {

    private String songId;
    // setSongTitle -> getSongTitle, getTitle, getName
    private String songTitle;
    // setArtistName -> getArtistName, getArtist
    private String artistName;
    // setSongPath -> getSongPath, getPath
    private String songPath;
    // milliseconds
    private int duration;
    /**
     * Null until setAlbumArtUri runs.
     */
    private Uri albumArtUri;

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongTitle() {
        return songTitle;
    }

    /**
     * getSongTitle, getTitle and getName all return the same songTitle.
     */
    public String getTitle() {
        return songTitle;
    }

    public String getName() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtist() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getSongPath() {
        return songPath;
    }

    /**
     * Same path as getSongPath.
     */
    public String getPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    /**
     * In milliseconds, so a 3-minute song reads 180000.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAlbumArtUri(Uri albumArtUri) {
        this.albumArtUri = albumArtUri;
    }
}
