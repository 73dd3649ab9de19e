package app.shared.core.gallery.listener;

import app.shared.core.gallery.model.MediaItem;

/**
 * Told which image was tapped in an album's image grid.
 */
public interface OnImageClickListener {

    void onImageClick(MediaItem item);
}
