package app.shared.core.gallery.listener;

/**
 * Told which album row was tapped, by its position in the album list.
 */
public interface OnAlbumClickListener {

    void onAlbumClick(int position);
}
