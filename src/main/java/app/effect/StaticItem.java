package app.effect;

import java.io.Serializable;

/**
 * One fixed file (audio) of an effect template that the command names.
 */
public class StaticItem implements Serializable {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
