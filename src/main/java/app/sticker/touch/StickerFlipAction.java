/*
 * Flip action whose taps mirror the current sticker horizontally.
 */
package app.sticker.touch;

import mypic.indianshort.video.photoedit.stickers.StickerViewMyPic;

public class StickerFlipAction extends AbstractStickerFlipAction {

    @Override
    public int getActionType() {
        return StickerViewMyPic.FLIP_HORIZONTALLY;
    }

}
