/*
 * Serializable record of one downloadable effect, holding string id, name, folder name, zip and
 * thumbnail values. getZipUrl returns the zip field.
 */
package app.effects.model;

import java.io.Serializable;

public class EffectListModel implements Serializable {

    public String folderName,id,name;
    public String zip;
    public String thumb;

    public String getFolderName() {
        return folderName;
    }

    public String getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getName() {
        return name;
    }

    public String getZipUrl() {
        return zip;
    }

    @Override
    public String toString() {
        // Prints folderName under the key folder_name, with a fixed class label.
        return "MyPicEffectListModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", zip='" + zip + '\'' +
                ", thumb='" + thumb + '\'' +
                ", folder_name='" + folderName + '\'' +
                '}';
    }
}
