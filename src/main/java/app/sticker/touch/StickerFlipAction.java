package app.sticker.touch;

public class StickerFlipAction extends StickerAction {

    @Override
    public int getActionType() {
        // Flip type handed to flipCurrentSticker on tap.
        return 1;
    }

}
