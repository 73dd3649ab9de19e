// Stand-in for the vendored photo editor: shows the photo and, on Save, writes an unchanged copy to the output path.
package mypic.indianshort.video.edit.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class EditImageActivity extends Activity {

    public static final String SOURCE_PATH = "source_path";
    public static final String OUTPUT_PATH = "output_path";
    public static final String IS_IMAGE_EDITED = "is_image_edited";

    public static void start(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String sourcePath = getIntent().getStringExtra(SOURCE_PATH);
        final String outputPath = getIntent().getStringExtra(OUTPUT_PATH);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView photo = new ImageView(this);
        photo.setImageBitmap(BitmapFactory.decodeFile(sourcePath));
        root.addView(photo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> {
            // A failed copy reports "not edited", so the caller keeps the source.
            boolean edited;
            try {
                File output = new File(outputPath);
                output.getParentFile().mkdirs();
                Files.copy(new File(sourcePath).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
                edited = true;
            } catch (IOException e) {
                edited = false;
            }
            Intent result = new Intent();
            result.putExtra(SOURCE_PATH, sourcePath);
            result.putExtra(OUTPUT_PATH, outputPath);
            result.putExtra(IS_IMAGE_EDITED, edited);
            setResult(RESULT_OK, result);
            finish();
        });
        root.addView(save, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
