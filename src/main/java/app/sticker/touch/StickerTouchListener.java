/*
 * Touch callbacks for icon actions, covering tap, move and release; each receives the sticker view
 * to act on and the MotionEvent that triggered it.
 */
package app.sticker.touch;

import android.view.MotionEvent;

import mypic.indianshort.video.photoedit.stickers.StickerViewMyPic;

public interface StickerTouchListener {

    void onTap(StickerViewMyPic stickerView, MotionEvent event);

    void onTouchMove(StickerViewMyPic stickerView, MotionEvent event);

    void onTouchUp(StickerViewMyPic stickerView, MotionEvent event);

}
