/*
 * Holds shared string keys and values as public static fields, plus one attribute-id array, with
 * no logic, so other code reads each value directly. The String fields are not final, so the
 * compiler does not inline them and any reassignment is seen by every later reader. Several names
 * hold the same text, so they read the same entry of a map or JSON object.
 */
package app.ads;

import mypic.indianshort.video.R;

/**
 * Keys and constants shared across the app.
 */
public class AppConstants {
    /**
     * Array positions fix the indices of any attribute set read with it: 0 is frame, 1 is image, 2
     * is mask, so reordering it shifts those indices.
     */
    public static final int[] CUSTOM_ATTRS = new int[]{R.attr.frame, R.attr.image, R.attr.mask};

    /**
     * Both directory fields start empty and are plain mutable statics, so a reader must not assume
     * they hold a path unless something has set them first.
     */
    public static String appStorageDir = "";
    public static String editImageDir = "";
    /**
     * Package names of three apps, stored as ordinary mutable strings like the keys below.
     */
    public static String WHATSAPP_PACKAGE = "com.whatsapp";
    public static String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static String KEY_SUCCESS = "success";
    public static String KEY_MESSAGE = "message";
    public static String KEY_AUTHENTICATION = "Authentication";
    public static String KEY_USED = "used";
    public static String KEY_VIEW = "view";
    public static String KEY_SHARE = "share";
    /**
     * The only numeric setting here; like the strings, it is not final.
     */
    public static int RETRY_LIMIT = 3;
    /**
     * KEY_CAT and KEY_CATEGORY both hold "cat", and KEY_CAT_ID/KEY_CATEGORY_ID and
     * KEY_CAT_NAME/KEY_CATEGORY_NAME pair up the same way, so either name reads the same field.
     */
    public static String KEY_CAT = "cat";
    public static String KEY_CAT_ID = "catid";
    public static String KEY_CAT_NAME = "catname";
    public static String KEY_CAT_IMAGE = "catimg";
    public static String KEY_DATE = "date";
    public static String KEY_IS_UNITY = "isUnity";
    public static String KEY_SEEN = "useen";
    public static String KEY_TOKEN = "utkn";
    public static String KEY_AUTH = "auth";
    public static String KEY_VERSION_CODE = "version_code";
    public static String KEY_AD_TYPE = "ad_type";
    public static String KEY_AD_INTERVAL = "ad_interval";
    public static String KEY_VERSION_TITLE = "version_title";
    public static String KEY_VERSION_DESC = "version_desc";
    public static String KEY_CMN_URL = "cmnurl1";
    public static String KEY_MAIN_TITLE = "main_title";
    /**
     * KEY_TITLE, KEY_ITEM_TITLE and KEY_PANEL_TITLE all hold "title"; changing one text without
     * the others makes them read different fields.
     */
    public static String KEY_TITLE = "title";
    public static String KEY_DESCRIPTION = "description";
    public static String KEY_LINK = "link";
    public static String KEY_BUTTON = "button";
    public static String KEY_SHARE_VIDEO = "shareVideo";
    public static String KEY_AD_INTERSTITIAL = "interstitial";
    public static String KEY_AD_BANNER = "banner";
    public static String KEY_AD_NATIVE = "native";
    public static String KEY_AD_REWARD = "reward";
    public static String KEY_VIDEO = "video";
    public static String KEY_ITEM_TITLE = "title";
    public static String KEY_ID = "id";
    public static String KEY_NAME = "name";
    public static String KEY_THUMB = "thumb";
    /**
     * KEY_THUMB_PATH and KEY_PREVIEW both hold "preview", and KEY_VIDEO_URL below repeats the
     * "video" of KEY_VIDEO.
     */
    public static String KEY_THUMB_PATH = "preview";
    public static String KEY_PREVIEW = "preview";
    public static String KEY_VIDEO_URL = "video";
    public static String KEY_VIDEO_RUF = "videoruf";
    public static String KEY_MASK = "mask";
    public static String KEY_FRAME = "frame";
    public static String KEY_VIEW_COUNT = "view";
    public static String KEY_SHARE_COUNT = "share";
    public static String KEY_USED_FLAG = "used";
    public static String KEY_CREATED_DATE = "date";
    public static String KEY_EFFECT_JSON = "effectJson";
    public static String KEY_OPACITY = "opacity";
    public static String KEY_LYRICAL = "lyrical";
    public static String KEY_IS_MULTIPLE = "isMultiple";
    public static String KEY_IS_PREMIUM = "is_premium";
    public static String KEY_ADS_FLAG = "adsflag";
    public static String KEY_IMG = "img";
    public static String KEY_URL = "url";
    public static String KEY_NOTI_FLAG = "noti_flag";
    public static String KEY_CATEGORY = "cat";
    public static String KEY_CATEGORY_ID = "catid";
    public static String KEY_CATEGORY_NAME = "catname";
    public static String KEY_CHECK = "check";
    public static String KEY_MAIN = "main";
    public static String KEY_IS_VISIBLE = "isVisible";
    public static String KEY_PANEL_TITLE = "title";
    public static String KEY_DESC = "desc";
    public static String KEY_PANEL_BUTTON = "button";
    public static String KEY_WIN = "win";
    public static String KEY_ITEM_NAME = "name";
    public static String KEY_SS = "ss";
    public static String KEY_EVENT = "event";
    public static String KEY_ITEM_ID = "id";
    public static String KEY_ENTRY_NAME = "name";
    public static String KEY_NOTE = "note";
    public static String KEY_EVENT_NAME = "event";
    public static String KEY_EVENT_DATE = "event_date";
}
