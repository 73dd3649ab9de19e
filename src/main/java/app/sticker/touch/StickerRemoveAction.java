/*
 * Icon action that removes the view's current sticker on tap and ignores move and up events.
 */
package app.sticker.touch;

import android.view.MotionEvent;

import mypic.indianshort.video.photoedit.stickers.StickerViewMyPic;

public class StickerRemoveAction implements StickerTouchListener {

    @Override
    public void onTap(StickerViewMyPic stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }

    @Override
    public void onTouchMove(StickerViewMyPic stickerView, MotionEvent event) {
//do nothing
    }

    @Override
    public void onTouchUp(StickerViewMyPic stickerView, MotionEvent event) {
//do nothing
    }

}
