package app.effect;

import java.io.Serializable;

/**
 * One image slot of an effect template: the file the command names and its size.
 */
public class ImageItem implements Serializable {

    // setFileName -> getFileName, getName
    private String fileName;
    private int width;
    private int height;

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
