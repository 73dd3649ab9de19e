/*
 * Plain record of one promoted app: image URLs, a target link, display texts and a rating, filled
 * through setters and read through getters with no checks or conversion. Several getters are
 * second names for one field, so a value set once reads the same under either name. Being
 * Serializable, a whole record can be written and restored with Java serialization.
 */
package app.effect;

import java.io.Serializable;

/**
 * One house-ad record (an app to promote).
 */
public class AdsData implements Serializable {

    // setIcon -> getIcon, getIconUrl
    private String icon;
    private String banner;
    /**
     * Stored and returned exactly as given; nothing here checks that it is a valid link.
     */
    private String url;
    // setAppName -> getAppName, getName
    private String appName;
    private String description;
    // setPublisherName -> getPublisherName, getPublisher
    private String publisherName;
    /**
     * Unset, this stays 0.0f, the same value a real zero rating would have.
     */
    private float rating;

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppName() {
        return appName;
    }

    public String getName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getPublisher() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
