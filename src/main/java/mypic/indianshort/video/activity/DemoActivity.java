/*
 * Builds a 720 by 1280 composite picture when the cancel text view is tapped, and shows it in the
 * first image view. The click handler draws the demo1 background at the origin, then draws the
 * logo drawable, after resizeBitmap with 340 and 135, against the background's top-right edge.
 */
package mypic.indianshort.video.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mypic.indianshort.video.R;
import mypic.indianshort.video.utils.CustomMethods;

public class DemoActivity extends AppCompatActivity {

    /**
     * The generic findViewById result is cast to TextView, so the layout's progressBar entry must
     * be a TextView or a subclass.
     */
    public TextView progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        final EditText title = findViewById(R.id.edTitle);
        final EditText color1 = findViewById(R.id.edColor1);
        final EditText color2 = findViewById(R.id.edColor2);
        TextView mTxtCancel = findViewById(R.id.txtCancel);
        ImageView imageView = findViewById(R.id.imgView);
        ImageView imageView1 = findViewById(R.id.imgView1);
        progressBar = findViewById(R.id.progressBar);

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.demo1);
                Bitmap logo = CustomMethods.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.logo), 340, 135);

                String text1 = color1.getText().toString();
                String text2 = color2.getText().toString();

                // The output size is fixed and does not follow the background, which is drawn
                // unscaled: any part beyond 720 by 1280 is cut off, and a smaller background
                // leaves transparent pixels.
                Bitmap result = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);

                // With a 720-pixel-wide background and a 340-pixel-wide logo, the logo covers x =
                // 380 to 720.
                canvas.drawBitmap(bg, 0f, 0f, null);
                // Logo goes into the top-right corner of the background
                canvas.drawBitmap(logo, bg.getWidth() - logo.getWidth(), 0f, null);

                imageView.setImageBitmap(result);
            }
        });
    }
}
