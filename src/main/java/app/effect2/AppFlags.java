package app.effect2;

/**
 * Purchase-dependent switches. Both start in the unpaid state: true means the watermark choice
 * and the ads are shown. Only a completed purchase sets enabled to false.
 */
public class AppFlags {
    public static boolean enabled = true;
    public static boolean adsEnabled = true;
}
