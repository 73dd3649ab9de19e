package app.effect;

/**
 * A template's parsed effect JSON ("overlaytype" and its "seconddetails" sections).
 */
public class EffectConfig {
    /**
     * File name inside each effect folder that stands for that effect in the effect list.
     */
    public static String previewFileName = "thumb.jpg";

    public String eventId;
    public String templateId;
    public String songName;
    public boolean isSameOverlay;
    public FrameSize[] frameSizes;
    public int[] durations;
    public int totalDuration;
    public int lastIndex;
}
