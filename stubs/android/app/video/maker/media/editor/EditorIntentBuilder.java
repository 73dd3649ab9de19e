// Stand-in for the vendored photo editor's intent builder: the tools cannot be turned on, build() opens the stand-in EditImageActivity.
package app.video.maker.media.editor;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import mypic.indianshort.video.edit.editimage.EditImageActivity;

public class EditorIntentBuilder {

    private final Activity activity;
    private final String sourcePath;
    private final String outputFolder;

    /** The edited photo is written as a new file in outputFolder. */
    public EditorIntentBuilder(Activity activity, String sourcePath, String outputFolder) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.outputFolder = outputFolder;
    }

    public EditorIntentBuilder enableText() {
        return this;
    }

    public EditorIntentBuilder enablePaint() {
        return this;
    }

    public EditorIntentBuilder enableFilter() {
        return this;
    }

    public EditorIntentBuilder enableRotate() {
        return this;
    }

    public EditorIntentBuilder enableCrop() {
        return this;
    }

    public EditorIntentBuilder setForcePortrait(boolean forcePortrait) {
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(EditImageActivity.SOURCE_PATH, sourcePath);
        intent.putExtra(EditImageActivity.OUTPUT_PATH, new File(outputFolder, "edited_" + System.currentTimeMillis() + ".jpg").getAbsolutePath());
        return intent;
    }
}
