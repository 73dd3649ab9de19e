package app.media.core.model;

import app.effect.EventItem;

/**
 * The finished magical video handed to MultiPhotoActivity, which reads its "mList" extra as an
 * EventItem; the rest of its setters are EventItem's.
 */
public class StaticsData extends EventItem {

    private String folder;

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
