package mypic.indianshort.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

import mypic.indianshort.video.MyPicApplication;

/**
 * SharedPreferences access: one preference file per file-name constant, typed getters and setters.
 * Calls without a Context use the application's. A missing String reads null, a missing int -1 and
 * a missing boolean false.
 * <p>
 * Where the same value is written under one constant and read under another, both constants hold
 * the same string, so the reader finds what the writer stored.
 */
public class Preferences {

    // ---------------------------------------------------------------------------------------------
    // Preference files
    // ---------------------------------------------------------------------------------------------

    /**
     * Server configuration and session values. The splash clears this file on every category
     * response before refilling it. The other screens read the same data under their own names.
     */
    public static final String PREF_NAME = "MyPicPrefs";
    public static final String PREF_MAIN = PREF_NAME;
    public static final String APP_PREFS = PREF_NAME;
    public static final String PREFS_NAME = PREF_NAME;
    public static final String USER_PREFS = PREF_NAME;
    public static final String TAB_PREFS = PREF_NAME;
    /**
     * The Magical image slots: MagicalActivity writes and reads them under PREF_NAME, the gallery
     * under PREFS.
     */
    public static final String PREFS = PREF_NAME;

    /** The house-ads flag, written after the ads response and read for the toolbar shimmer. */
    public static final String ADS_PREF_NAME = "AdsPrefs";
    public static final String PREF_ADS = ADS_PREF_NAME;

    /**
     * The product (SKU) id. It is written as PRODUCT_PREF_NAME/KEY_PRODUCT_ID and read as
     * PREF_BILLING/KEY_SKU_ID, BILLING_PREFS/KEY_SKU_ID, PRODUCT_ID_KEY/PRODUCT_ID_DEFAULT and
     * KEY_PRODUCT_ID/DEFAULT_PRODUCT_ID, so file and key are the same string here.
     */
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String PRODUCT_PREF_NAME = KEY_PRODUCT_ID;
    public static final String PREF_BILLING = KEY_PRODUCT_ID;
    public static final String BILLING_PREFS = KEY_PRODUCT_ID;
    public static final String PRODUCT_ID_KEY = KEY_PRODUCT_ID;
    public static final String PRODUCT_ID_DEFAULT = KEY_PRODUCT_ID;
    public static final String DEFAULT_PRODUCT_ID = KEY_PRODUCT_ID;
    public static final String KEY_SKU_ID = KEY_PRODUCT_ID;

    public static final String PREF_RATE_US = "RateUs";
    public static final String PREF_HOW_TO_USE = "HowToUse";

    /** Downloaded templates, keyed by field constant plus the template's folder name. */
    public static final String SAVED_ITEMS = "SavedItems";
    /** Favourites, keyed by field constant plus the template's folder name. */
    public static final String FAVORITE_PREFS = "Favorites";
    public static final String FAVORITES = FAVORITE_PREFS;
    public static final String KEY_FAVORITES = FAVORITE_PREFS;

    /**
     * Local sample video path to item id. FullVideoActivity looks the path up with KEY_VIDEO_PATH
     * as the file name.
     */
    public static final String SAMPLE_PATH_PREFS = "SamplePaths";
    public static final String OUTPUT_PATHS = SAMPLE_PATH_PREFS;
    public static final String KEY_VIDEO_PATH = SAMPLE_PATH_PREFS;

    public static final String DOWNLOAD_PREFS = "Downloads";
    public static final String SHARE_DATA = "ShareData";
    public static final String SHARE_WIN_PREFS = "ShareWin";
    /** Cleared together with the temp processing folder. */
    public static final String TEMP_PREFS = "TempData";
    public static final String TEMP_DATA = TEMP_PREFS;
    /** The merchant list sent with the Magical list request. */
    public static final String ARGS_KEY = "MagicalArgs";
    public static final String ARGS_DEFAULT = "args";

    // ---------------------------------------------------------------------------------------------
    // Keys
    // ---------------------------------------------------------------------------------------------

    public static final String KEY_FCM_TOKEN = "fcm_token";
    /** The user token from the category response; the screens read it as user token, user id and param key. */
    public static final String KEY_TOKEN = "user_token";
    public static final String KEY_USER_TOKEN = KEY_TOKEN;
    public static final String KEY_USER_ID = KEY_TOKEN;
    public static final String KEY_PARAM = KEY_TOKEN;
    public static final String KEY_USER_DATA = KEY_TOKEN;
    /** The auth value sent in the Authentication header. */
    public static final String KEY_AUTH = "auth";
    public static final String KEY_AUTH_TOKEN = KEY_AUTH;
    public static final String KEY_LANGUAGE = "language";

    /** Ad network order: fb, fb_google, google or google_fb. */
    public static final String KEY_AD_TYPE = "ad_type";
    public static final String KEY_AD_ORDER = KEY_AD_TYPE;
    public static final String KEY_AD_NETWORK_ORDER = KEY_AD_TYPE;
    public static final String KEY_AD_NETWORK = KEY_AD_TYPE;
    public static final String KEY_AD_INTERVAL = "ad_interval";
    public static final String KEY_ADS_INTERSTITIAL = "ad_interstitial";
    public static final String KEY_ADMOB_INTERSTITIAL_ID = KEY_ADS_INTERSTITIAL;
    public static final String KEY_INTERSTITIAL_AD_UNIT = KEY_ADS_INTERSTITIAL;
    public static final String KEY_ADS_BANNER = "ad_banner";
    public static final String KEY_ADS_NATIVE = "ad_native";
    public static final String KEY_NATIVE_AD_UNIT = KEY_ADS_NATIVE;
    public static final String KEY_NATIVE_AD_UNIT_ID = KEY_ADS_NATIVE;
    public static final String KEY_ADS_REWARD = "ad_reward";
    public static final String KEY_REWARDED_AD_UNIT = KEY_ADS_REWARD;
    public static final String KEY_ADS_ENABLED = "ads_enabled";
    public static final String KEY_SHOW_ADS = KEY_ADS_ENABLED;
    public static final String KEY_IS_UNITY = "is_unity";
    public static final String KEY_SHARE_URL = "share_url";

    /** The version info from the server, read back by the update dialog. */
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_UPDATE_VERSION = KEY_VERSION_CODE;
    public static final String KEY_VERSION_TITLE = "version_title";
    public static final String KEY_UPDATE_TITLE = KEY_VERSION_TITLE;
    public static final String KEY_VERSION_DESC = "version_desc";
    public static final String KEY_UPDATE_DESCRIPTION = KEY_VERSION_DESC;

    /**
     * Categories: the count, the id by index, and the name and image by id. The home tabs read them
     * as KEY_TAB_*; the sort menu reads the category type by id, which is its name.
     */
    public static final String KEY_CATEGORY_COUNT = "category_count";
    public static final String KEY_TAB_COUNT = KEY_CATEGORY_COUNT;
    public static final String KEY_CATEGORY_ID_PREFIX = "category_id_";
    public static final String KEY_TAB_ID = KEY_CATEGORY_ID_PREFIX;
    public static final String KEY_CATEGORY_ID = KEY_CATEGORY_ID_PREFIX;
    public static final String KEY_CATEGORY_NAME_PREFIX = "category_name_";
    public static final String KEY_TAB_TITLE = KEY_CATEGORY_NAME_PREFIX;
    public static final String KEY_CATEGORY_TYPE = KEY_CATEGORY_NAME_PREFIX;
    public static final String KEY_CATEGORY_PREFIX = KEY_CATEGORY_NAME_PREFIX;
    public static final String KEY_CATEGORY_IMAGE_PREFIX = "category_image_";
    public static final String KEY_TAB_IMAGE = KEY_CATEGORY_IMAGE_PREFIX;

    public static final String KEY_RATE_COUNT = "rate_count";
    public static final String KEY_RATE_DONE = "rate_done";
    public static final String KEY_HOW_TO_USE_SHOWN = "how_to_use_shown";

    /**
     * Magical image slots: the slot count, the template image of slot i (KEY_PATH_PREFIX +
     * i) and the image the user picked for slot i ("Na" or missing when none).
     */
    public static final String KEY_COUNT = "image_count";
    public static final String KEY_IMAGE_COUNT = KEY_COUNT;
    public static final String KEY_PATH_PREFIX = "default_image_";
    public static final String KEY_DEFAULT_IMAGE = KEY_PATH_PREFIX;
    public static final String KEY_SELECTED_IMAGE = "selected_image_";
    public static final String KEY_IMAGE_PREFIX = KEY_SELECTED_IMAGE;
    public static final String KEY_TEMP_FILES = "temp_files";

    public static final String KEY_DOWNLOADED_IDS = "downloaded_ids";
    public static final String SHARED_IDS = "shared_ids";
    public static final String KEY_SHARED_GROUP_1 = "shared_group_1";
    public static final String KEY_SHARED_GROUP_2 = "shared_group_2";
    public static final String KEY_SHARED_GROUP_3 = "shared_group_3";

    /** Field keys of SAVED_ITEMS and FAVORITE_PREFS; each is followed by the folder name. */
    public static final String KEY_ID = "id_";
    public static final String PREFIX_FAVORITE = KEY_ID;
    public static final String KEY_SONG_NAME = "song_name_";
    public static final String KEY_THUMB = "thumb_";
    public static final String KEY_FRAME_PATH = "frame_path_";
    public static final String KEY_MASK_PATH = "mask_path_";
    public static final String KEY_SHARE_PATH = "share_path_";
    public static final String KEY_FAVORITE = "favorite_";
    public static final String KEY_EFFECT_JSON = "effect_json_";
    public static final String KEY_POSITION = "position_";
    public static final String KEY_VIEW_COUNT = "view_count_";
    public static final String KEY_SHARE_COUNT = "share_count_";
    public static final String KEY_USE_COUNT = "use_count_";
    public static final String KEY_LOCKED = "locked_";
    public static final String KEY_TITLE = "title_";
    public static final String KEY_DESCRIPTION = "description_";
    public static final String KEY_PATH = "path_";
    public static final String KEY_SUBTITLE = "subtitle_";
    public static final String KEY_AUTHOR = "author_";
    public static final String KEY_THUMBNAIL = "thumbnail_";
    public static final String KEY_CATEGORY = "category_";

    // ---------------------------------------------------------------------------------------------
    // Access
    // ---------------------------------------------------------------------------------------------

    private static SharedPreferences open(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key) {
        return open(context, file).getString(key, null);
    }

    public static String getString(String file, String key) {
        return getString(MyPicApplication.getInstance(), file, key);
    }

    public static String readString(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static String getParamKey(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static String getStoredString(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static String getCachedParamKey(String file, String key) {
        return getString(file, key);
    }

    public static String getValue(String file, String key) {
        return getString(file, key);
    }

    public static String getStringValue(String file, String key) {
        return getString(file, key);
    }

    public static void putString(Context context, String file, String key, String value) {
        open(context, file).edit().putString(key, value).apply();
    }

    public static void putString(String file, String key, String value) {
        putString(MyPicApplication.getInstance(), file, key, value);
    }

    public static int getInt(Context context, String file, String key) {
        return open(context, file).getInt(key, -1);
    }

    public static int getInt(String file, String key) {
        return getInt(MyPicApplication.getInstance(), file, key);
    }

    public static int getIntValue(String file, String key) {
        return getInt(file, key);
    }

    public static void putInt(Context context, String file, String key, int value) {
        open(context, file).edit().putInt(key, value).apply();
    }

    public static void putInt(String file, String key, int value) {
        putInt(MyPicApplication.getInstance(), file, key, value);
    }

    public static void putIntValue(String file, String key, int value) {
        putInt(file, key, value);
    }

    public static boolean getBoolean(Context context, String file, String key) {
        return open(context, file).getBoolean(key, false);
    }

    public static boolean getBoolean(String file, String key) {
        return getBoolean(MyPicApplication.getInstance(), file, key);
    }

    public static boolean getBooleanValue(String file, String key) {
        return getBoolean(file, key);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        open(context, file).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(String file, String key, boolean value) {
        putBoolean(MyPicApplication.getInstance(), file, key, value);
    }

    public static void putBooleanValue(String file, String key, boolean value) {
        putBoolean(file, key, value);
    }

    public static boolean hasKey(Context context, String file, String key) {
        return open(context, file).contains(key);
    }

    public static boolean containsValue(Context context, String file, String key) {
        return hasKey(context, file, key);
    }

    public static boolean contains(String file, String key) {
        return hasKey(MyPicApplication.getInstance(), file, key);
    }

    /**
     * Removes the key from PREF_NAME.
     */
    public static void removeKey(Context context, String key) {
        open(context, PREF_NAME).edit().remove(key).apply();
    }

    public static void clear(Context context, String file) {
        open(context, file).edit().clear().apply();
    }

    public static void clearPreferences(Context context, String file) {
        clear(context, file);
    }

    /**
     * Server values pass through unchanged: no decoder is written.
     */
    public static String decodeValue(String value) {
        return value;
    }

    /**
     * No archive key is kept. An empty password lets the unzip helper open a plain zip.
     */
    public static String getArchivePassword() {
        return "";
    }

    public static String getExtractKey() {
        return getArchivePassword();
    }
}
