// Stand-in for android-gif-drawable's GifDrawable (the library's native decoder runs on Android devices only): plays a GIF's frames, decoded by Glide's Java GIF decoder.
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable, Runnable {
    private final StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap frame;
    private boolean playing;

    /** Reads the whole GIF and starts playing it, as the library does. */
    public GifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null || decoder.read(in.readAllBytes()) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
                throw new IOException("Not a GIF: " + uri);
            }
        }
        run();
        start();
    }

    /** Shows the next frame and, while playing, schedules the one after it. */
    @Override
    public void run() {
        // The decoder wraps from the last frame to the first, so playback repeats without end,
        // while the library stops after the number of loops the GIF asks for.
        decoder.advance();
        frame = decoder.getNextFrame();
        invalidateSelf();
        if (playing) {
            handler.postDelayed(this, decoder.getNextDelay());
        }
    }

    @Override
    public void start() {
        if (!playing) {
            playing = true;
            handler.postDelayed(this, decoder.getNextDelay());
        }
    }

    @Override
    public void stop() {
        playing = false;
        handler.removeCallbacks(this);
    }

    @Override
    public boolean isRunning() {
        return playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
