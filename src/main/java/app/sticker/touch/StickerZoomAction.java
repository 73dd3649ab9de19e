/*
 * Touch action for the bottom-right sticker icon: dragging it scales and turns the current sticker
 * through the view's zoomAndRotateCurrentSticker, and a tap reports the current sticker to the
 * operation listener.
 */
package app.sticker.touch;

import android.view.MotionEvent;

import mypic.indianshort.video.photoedit.stickers.StickerViewMyPic;

public class StickerZoomAction implements StickerTouchListener {

    @Override
    public void onTap(StickerViewMyPic stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerIconTapped(stickerView.getCurrentSticker());
        }
    }

    @Override
    public void onTouchMove(StickerViewMyPic stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onTouchUp(StickerViewMyPic stickerView, MotionEvent event) {
        //do nothing
    }
}
