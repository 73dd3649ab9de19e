/*
 * Base action for flip icons: a tap flips the view's current sticker in the direction returned by
 * getActionType, while move and up events are ignored. Subclasses only choose the direction.
 */
package app.sticker.touch;

import android.view.MotionEvent;

import mypic.indianshort.video.photoedit.stickers.StickerViewMyPic;

public abstract class AbstractStickerFlipAction implements StickerTouchListener {

    @Override
    public void onTap(StickerViewMyPic stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(getActionType());
    }

    @Override
    public void onTouchMove(StickerViewMyPic stickerView, MotionEvent event) {
        //do nothing
    }

    @Override
    public void onTouchUp(StickerViewMyPic stickerView, MotionEvent event) {
        //do nothing
    }

    public abstract int getActionType();
}
