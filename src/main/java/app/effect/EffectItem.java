/*
 * Holds one effect template as plain fields behind setters and getters, with no logic of its own.
 * Several setter names write one field and several getter names read it, so when two writers fill
 * the same field the one called last wins, and every reader sees that value. The two lists are
 * kept by reference, so sharing them with a caller also shares later changes. Serialization covers
 * every field, including the lists, whose element classes are Serializable as well.
 */
package app.effect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One "magical" effect template. The list fields come from the server (or from an EventItem);
 * fileName, command, mask, scale, imageItems and audioItems are filled from the template's
 * project JSON by CustomMethods.readProjectJson.
 */
public class EffectItem implements Serializable {

    // setId -> getId, getItemId
    private String id;
    // setName, setTitle
    private String name;
    // setThumb, setThumbnailUrl
    private String thumbUrl;
    // setSample, setSampleUrl, setVideoUrl
    private String videoUrl;
    // setZipUrl, setSourceUrl -> getFileUrl, getFolder
    private String fileUrl;
    /**
     * Kept as text exactly as received; no date parsing or format check happens here.
     */
    private String date;
    /**
     * The three counters default to 0 until set and are stored as long, so large totals do not
     * overflow an int.
     */
    private long viewCount;
    private long shareCount;
    private long usedCount;
    // setVideoWidth, setVideoHeight
    private int width;
    private int height;
    /**
     * Stored as given, with no unit conversion in this class.
     */
    private int duration;
    /**
     * Stays 0 until setDownloadId is called.
     */
    private int downloadId;
    private boolean premium;
    private String effectData;
    private String effectSettings;
    private String effectExtras;
    private String magicalAssets;
    private String magicalLayout;
    private String magicalParams;
    private String fileName;
    private String command;
    private String mask;
    private String scale;
    // getImageItems, getImages
    private ArrayList<ImageItem> imageItems;
    /**
     * Null until setAudioItems runs, and getAudioItems returns null then.
     */
    private ArrayList<StaticItem> audioItems;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    /**
     * Writes the same field as setName, replacing whatever name was there.
     */
    public void setTitle(String title) {
        this.name = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getThumb() {
        return thumbUrl;
    }

    public void setThumb(String thumb) {
        this.thumbUrl = thumb;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbUrl = thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * setVideoUrl, setSample and setSampleUrl all overwrite videoUrl, so only the last of them to
     * run is kept.
     */
    public void setSample(String sample) {
        this.videoUrl = sample;
    }

    public void setSampleUrl(String sampleUrl) {
        this.videoUrl = sampleUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Returns the same string as getFileUrl: whichever of setZipUrl or setSourceUrl ran last.
     */
    public String getFolder() {
        return fileUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.fileUrl = zipUrl;
    }

    /**
     * Overwrites any value setZipUrl stored, since both write fileUrl.
     */
    public void setSourceUrl(String sourceUrl) {
        this.fileUrl = sourceUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public long getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(long usedCount) {
        this.usedCount = usedCount;
    }

    public int getWidth() {
        return width;
    }

    public void setVideoWidth(int videoWidth) {
        this.width = videoWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setVideoHeight(int videoHeight) {
        this.height = videoHeight;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setEffectData(String effectData) {
        this.effectData = effectData;
    }

    public void setEffectSettings(String effectSettings) {
        this.effectSettings = effectSettings;
    }

    public void setEffectExtras(String effectExtras) {
        this.effectExtras = effectExtras;
    }

    public void setMagicalAssets(String magicalAssets) {
        this.magicalAssets = magicalAssets;
    }

    public void setMagicalLayout(String magicalLayout) {
        this.magicalLayout = magicalLayout;
    }

    public void setMagicalParams(String magicalParams) {
        this.magicalParams = magicalParams;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    /**
     * Returns the same list object as getImageItems, not a copy, so adding or removing images
     * through either result changes this item.
     */
    public ArrayList<ImageItem> getImages() {
        return imageItems;
    }

    /**
     * Keeps the caller's list itself; later changes the caller makes to that list show up here,
     * and null is stored as is.
     */
    public void setImageItems(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
    }

    public ArrayList<StaticItem> getAudioItems() {
        return audioItems;
    }

    /**
     * Same by-reference rule as setImageItems: the list is held, not copied.
     */
    public void setAudioItems(ArrayList<StaticItem> audioItems) {
        this.audioItems = audioItems;
    }
}
