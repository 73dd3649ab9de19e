package app.shared.core.gallery.model;

/**
 * One album or one image of the gallery. For an album, path is its cover image and count its
 * image count; for an image, count is how often it is picked.
 */
public class MediaItem {

    public String name;
    public String path;
    public String folderPath;
    public int count;
    public int index;

    public MediaItem(String name, String path, String folderPath) {
        this.name = name;
        this.path = path;
        this.folderPath = folderPath;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
