/*
 * Carries the data for any kind of list row in a single bean. Each setter writes a field and each
 * getter reads one, with no checks; where several setters share a field, the one called last
 * decides what every matching getter returns. The int type and the string eventType are separate
 * fields, despite getType's name. All fields except the two native ad handles belong to the
 * Java-serialized form.
 */
package app.effect;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.Serializable;

/**
 * One list item: template video, creation, favorite, event, category, tab, winner or ad row. The
 * writers store one value under several setter names; each value has one field, so every name a
 * writer uses reaches every name a reader uses.
 */
public class EventItem implements Serializable {

    // setId, setVideoId, setItemId
    private String id;
    // setName, setVideoName, setEntryName, setTitle, setSongName
    private String name;
    // setType, setViewType, setItemType
    private int type;
    // setEventName: an event's "birthday" or "anniversary"; a push item's "event", "mypic" or
    // "magical" (getType, getVideoType)
    private String eventType;
    // setDate, setCreatedDate, setEventDate, setEndDate
    private String date;
    private String note;
    /**
     * The view, share and use counters are long and default to 0 until set.
     */
    private long viewCount;
    private long shareCount;
    // setUseCount, setUsedCount, setTotalUsed
    private long useCount;
    // setThumb, setThumbUrl, setThumbImage, setThumbnailPath
    private String thumbnailUrl;
    // setThumbPath, setLargeImage, setPath, setSharePath, setSecondaryUrl, setFileUrl
    private String sampleUrl;
    // setVideoUrl, setVideoPath, setPrimaryUrl; also read as getSourceUrl
    private String videoUrl;
    // setMask, setMaskUrl, setMaskPath
    private String maskUrl;
    // setFrame, setFrameUrl, setFramePath
    private String frameUrl;
    // setEffectJson, setEffectJsonData
    private String effectJson;
    // setImage, setImageUrl
    private String image;
    // setBadge, setUnreadCount
    private int badge;
    // setCategoryId, setCategory
    private String categoryId;
    /**
     * categoryName and categoryChecked each have one setter and one getter; checked defaults to
     * false.
     */
    private String categoryName;
    private boolean categoryChecked;
    // setAds, setAdIconUrl, setAdUrl
    private boolean customAd;
    private String adImageUrl;
    private String adLinkUrl;
    private transient NativeAd fbNativeAd;
    private transient UnifiedNativeAd unifiedNativeAd;
    private boolean magical;
    // setMultiple, setLyricalSong
    private boolean multiPhoto;
    private boolean premium;
    private boolean favorite;
    private boolean visible;
    private boolean selected;
    private boolean secondary;
    private int downloadId;
    private int opacity;
    private int position;
    private int width;
    private int height;
    private int duration;
    private String description;
    private String subtitle;
    private String author;
    // Read, but no code in the app fills these.
    private String label;
    private String effectData;
    private String effectSettings;
    private String effectExtras;
    private String magicalAssets;
    private String magicalLayout;
    private String magicalParams;

    /**
     * getId, getVideoId, getEventId and getTemplateId all return this one id, so an id set by any
     * of the id setters is visible through each of them.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return id;
    }

    public void setVideoId(String videoId) {
        this.id = videoId;
    }

    public void setItemId(String itemId) {
        this.id = itemId;
    }

    /**
     * Converts the number with String.valueOf, so 42 is stored as "42"; getId then returns the
     * string, not an int.
     */
    public void setItemId(int itemId) {
        this.id = String.valueOf(itemId);
    }

    public String getEventId() {
        return id;
    }

    public String getTemplateId() {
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

    public void setTitle(String title) {
        this.name = title;
    }

    /**
     * getName, getTitle, getSongName, getVideoName and getFolderName all read the same name field,
     * so a song name set here is also the title and folder name.
     */
    public String getSongName() {
        return name;
    }

    public void setSongName(String songName) {
        this.name = songName;
    }

    public String getVideoName() {
        return name;
    }

    public void setVideoName(String videoName) {
        this.name = videoName;
    }

    public void setEntryName(String entryName) {
        this.name = entryName;
    }

    public String getFolderName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The int row kind is read here and by getSourceType; getType below returns the string
     * eventType instead, not this value.
     */
    public int getScreenType() {
        return type;
    }

    public int getSourceType() {
        return type;
    }

    public void setViewType(int viewType) {
        this.type = viewType;
    }

    public void setItemType(int itemType) {
        this.type = itemType;
    }

    /**
     * Returns eventType, the string from setEventName, not the int from setType; getVideoType
     * returns the same string.
     */
    public String getType() {
        return eventType;
    }

    public void setEventName(String eventName) {
        this.eventType = eventName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * setDate, setCreatedDate, setEventDate and setEndDate all overwrite one date string, so a row
     * that sets both a created and an end date keeps only the later call.
     */
    public void setCreatedDate(String createdDate) {
        this.date = createdDate;
    }

    public void setEventDate(String eventDate) {
        this.date = eventDate;
    }

    public void setEndDate(String endDate) {
        this.date = endDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public long getUseCount() {
        return useCount;
    }

    /**
     * setUseCount, setUsedCount and setTotalUsed share one long counter; it defaults to 0 and is
     * only ever replaced, never added to.
     */
    public void setUseCount(long useCount) {
        this.useCount = useCount;
    }

    public void setUsedCount(long usedCount) {
        this.useCount = usedCount;
    }

    public void setTotalUsed(long totalUsed) {
        this.useCount = totalUsed;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumb(String thumb) {
        this.thumbnailUrl = thumb;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbnailUrl = thumbUrl;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbnailUrl = thumbImage;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailUrl = thumbnailPath;
    }

    public String getSampleUrl() {
        return sampleUrl;
    }

    /**
     * Returns sampleUrl, the same string as getSampleUrl and getFolderUrl, which six different
     * setters can have filled.
     */
    public String getDownloadUrl() {
        return sampleUrl;
    }

    public void setThumbPath(String thumbPath) {
        this.sampleUrl = thumbPath;
    }

    public void setLargeImage(String largeImage) {
        this.sampleUrl = largeImage;
    }

    /**
     * One of six setters writing sampleUrl; none of them checks the value, so a thumbnail path and
     * a share path overwrite each other.
     */
    public void setPath(String path) {
        this.sampleUrl = path;
    }

    public void setSharePath(String sharePath) {
        this.sampleUrl = sharePath;
    }

    public void setSecondaryUrl(String secondaryUrl) {
        this.sampleUrl = secondaryUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.sampleUrl = fileUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * getVideoUrl, getVideoPath and getSourceUrl all read videoUrl, whichever of setVideoUrl,
     * setVideoPath or setPrimaryUrl wrote it last.
     */
    public String getVideoPath() {
        return videoUrl;
    }

    public void setVideoPath(String videoPath) {
        this.videoUrl = videoPath;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.videoUrl = primaryUrl;
    }

    /**
     * Returns sampleUrl, not videoUrl, so a folder URL comes from the same setters as the sample
     * and share paths.
     */
    public String getFolderUrl() {
        return sampleUrl;
    }

    public String getMaskUrl() {
        return maskUrl;
    }

    public void setMaskUrl(String maskUrl) {
        this.maskUrl = maskUrl;
    }

    /**
     * setMaskUrl, setMask and setMaskPath share one field; a local path and a remote URL are not
     * told apart.
     */
    public void setMask(String mask) {
        this.maskUrl = mask;
    }

    public void setMaskPath(String maskPath) {
        this.maskUrl = maskPath;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public void setFrame(String frame) {
        this.frameUrl = frame;
    }

    /**
     * Shares frameUrl with setFrameUrl and setFrame, so the last of the three wins.
     */
    public void setFramePath(String framePath) {
        this.frameUrl = framePath;
    }

    public String getEffectJson() {
        return effectJson;
    }

    public void setEffectJson(String effectJson) {
        this.effectJson = effectJson;
    }

    public void setEffectJsonData(String effectJsonData) {
        this.effectJson = effectJsonData;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * setImage and setImageUrl both fill image, which getImage returns.
     */
    public void setImageUrl(String imageUrl) {
        this.image = imageUrl;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    /**
     * Writes the same badge count as setBadge; it is an int, defaulting to 0.
     */
    public void setUnreadCount(int unreadCount) {
        this.badge = unreadCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * setCategory stores into categoryId, so getCategoryId returns the value whichever setter was
     * used.
     */
    public void setCategory(String category) {
        this.categoryId = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isCategoryChecked() {
        return categoryChecked;
    }

    public void setCategoryChecked(boolean categoryChecked) {
        this.categoryChecked = categoryChecked;
    }

    public boolean isCustomAd() {
        return customAd;
    }

    /**
     * Sets the customAd flag that isCustomAd reports; the flag is independent of the ad image and
     * link URLs, which have their own setters.
     */
    public void setAds(boolean ads) {
        this.customAd = ads;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adImageUrl = adIconUrl;
    }

    public String getAdLinkUrl() {
        return adLinkUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adLinkUrl = adUrl;
    }

    /**
     * Transient, so after a serialization round trip this returns null even if an ad was set
     * before.
     */
    public NativeAd getFbNativeAd() {
        return fbNativeAd;
    }

    public void setFbNativeAd(NativeAd fbNativeAd) {
        this.fbNativeAd = fbNativeAd;
    }

    /**
     * Transient like the Facebook ad, so deserialized items return null here.
     */
    public UnifiedNativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setGoogleNativeAd(UnifiedNativeAd googleNativeAd) {
        this.unifiedNativeAd = googleNativeAd;
    }

    public boolean isMagical() {
        return magical;
    }

    public void setMagical(boolean magical) {
        this.magical = magical;
    }

    public boolean isMultiPhoto() {
        return multiPhoto;
    }

    /**
     * setMultiple and setLyricalSong write the same multiPhoto flag, so isMultiPhoto reports
     * whichever was called last.
     */
    public void setMultiple(boolean multiple) {
        this.multiPhoto = multiple;
    }

    public void setLyricalSong(boolean lyricalSong) {
        this.multiPhoto = lyricalSong;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Another reader of videoUrl, identical to getVideoUrl and getVideoPath.
     */
    public String getSourceUrl() {
        return videoUrl;
    }

    /**
     * Same string as getType: the eventType set through setEventName.
     */
    public String getVideoType() {
        return eventType;
    }

    public String getLabel() {
        return label;
    }

    public String getEffectData() {
        return effectData;
    }

    public String getEffectSettings() {
        return effectSettings;
    }

    public String getEffectExtras() {
        return effectExtras;
    }

    public String getMagicalAssets() {
        return magicalAssets;
    }

    public String getMagicalLayout() {
        return magicalLayout;
    }

    public String getMagicalParams() {
        return magicalParams;
    }
}
