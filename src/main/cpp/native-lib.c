/*
 * native-lib for this host: the app's 37 native methods, rebuilt as a small JNI library.
 *
 * Every URL is a base URL plus the path of the backend stand-in (stubs/backend) for that call.
 * The base comes from the environment variable MYPIC_BACKEND_URL, default http://127.0.0.1:8765/.
 * Every parameter string is "key1=value1&key2=value2", each value URL-encoded (UTF-8,
 * application/x-www-form-urlencoded), which CustomMethods.parseParams / toParamsMap / queryToMap
 * split and decode. A null argument is sent as an empty value.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_BACKEND_URL "http://127.0.0.1:8765/"

typedef struct {
    char *data;
    size_t len;
    size_t cap;
} Buffer;

static void buf_add(Buffer *b, const char *s, size_t n) {
    if (b->len + n + 1 > b->cap) {
        size_t cap = b->cap ? b->cap : 128;
        while (b->len + n + 1 > cap)
            cap *= 2;
        b->data = realloc(b->data, cap);
        b->cap = cap;
    }
    memcpy(b->data + b->len, s, n);
    b->len += n;
    b->data[b->len] = '\0';
}

static void buf_add_str(Buffer *b, const char *s) {
    buf_add(b, s, strlen(s));
}

/* One byte of UTF-8, as URLEncoder writes it: unreserved as is, space as '+', else %XX. */
static void buf_add_encoded_byte(Buffer *b, unsigned char c) {
    static const char hex[] = "0123456789ABCDEF";
    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
        || c == '.' || c == '-' || c == '*' || c == '_') {
        char ch = (char) c;
        buf_add(b, &ch, 1);
    } else if (c == ' ') {
        buf_add(b, "+", 1);
    } else {
        char esc[3] = {'%', hex[c >> 4], hex[c & 15]};
        buf_add(b, esc, 3);
    }
}

/* The Java string's UTF-16 units, as UTF-8 bytes, each URL-encoded. */
static void buf_add_encoded(Buffer *b, JNIEnv *env, jstring value) {
    if (value == NULL)
        return;
    jsize n = (*env)->GetStringLength(env, value);
    const jchar *chars = (*env)->GetStringChars(env, value, NULL);
    if (chars == NULL)
        return;
    for (jsize i = 0; i < n; i++) {
        unsigned long cp = chars[i];
        if (cp >= 0xD800 && cp <= 0xDBFF && i + 1 < n && chars[i + 1] >= 0xDC00 && chars[i + 1] <= 0xDFFF) {
            cp = 0x10000 + ((cp - 0xD800) << 10) + (chars[i + 1] - 0xDC00);
            i++;
        }
        if (cp < 0x80) {
            buf_add_encoded_byte(b, (unsigned char) cp);
        } else if (cp < 0x800) {
            buf_add_encoded_byte(b, (unsigned char) (0xC0 | (cp >> 6)));
            buf_add_encoded_byte(b, (unsigned char) (0x80 | (cp & 0x3F)));
        } else if (cp < 0x10000) {
            buf_add_encoded_byte(b, (unsigned char) (0xE0 | (cp >> 12)));
            buf_add_encoded_byte(b, (unsigned char) (0x80 | ((cp >> 6) & 0x3F)));
            buf_add_encoded_byte(b, (unsigned char) (0x80 | (cp & 0x3F)));
        } else {
            buf_add_encoded_byte(b, (unsigned char) (0xF0 | (cp >> 18)));
            buf_add_encoded_byte(b, (unsigned char) (0x80 | ((cp >> 12) & 0x3F)));
            buf_add_encoded_byte(b, (unsigned char) (0x80 | ((cp >> 6) & 0x3F)));
            buf_add_encoded_byte(b, (unsigned char) (0x80 | (cp & 0x3F)));
        }
    }
    (*env)->ReleaseStringChars(env, value, chars);
}

static jstring buf_finish(JNIEnv *env, Buffer *b) {
    jstring result = (*env)->NewStringUTF(env, b->data ? b->data : "");
    free(b->data);
    return result;
}

/* Base URL from the setting, with a trailing slash, plus the stand-in's path for the call. */
static jstring backend_url(JNIEnv *env, const char *path) {
    const char *base = getenv("MYPIC_BACKEND_URL");
    if (base == NULL || base[0] == '\0')
        base = DEFAULT_BACKEND_URL;
    Buffer b = {0};
    buf_add_str(&b, base);
    if (b.data[b.len - 1] != '/')
        buf_add(&b, "/", 1);
    buf_add_str(&b, path);
    return buf_finish(env, &b);
}

/* count pairs of (const char *key, jstring value) -> "key=value&key=value". */
static jstring params(JNIEnv *env, int count, ...) {
    Buffer b = {0};
    va_list args;
    va_start(args, count);
    for (int i = 0; i < count; i++) {
        const char *key = va_arg(args, const char *);
        jstring value = va_arg(args, jstring);
        if (i > 0)
            buf_add(&b, "&", 1);
        buf_add_str(&b, key);
        buf_add(&b, "=", 1);
        buf_add_encoded(&b, env, value);
    }
    va_end(args);
    return buf_finish(env, &b);
}

/* ---- mypic.indianshort.video.activity.MainActivity ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_MainActivity_getEditImageDir(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "MyPicEdit");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_MainActivity_getFeedbackParam(JNIEnv *env, jobject thiz,
        jstring usr_tkn, jstring txt_feed_title, jstring txt_feed_record) {
    return params(env, 3, "user_token", usr_tkn, "title", txt_feed_title, "description", txt_feed_record);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_MainActivity_getFeedbackUrl(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/feedback");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_MainActivity_getUploadUrl(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/upload");
}

/* ---- mypic.indianshort.video.activity.SplashActivity ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SplashActivity_getCategoryUrl(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/categories");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SplashActivity_getCategoryParam(JNIEnv *env, jobject thiz,
        jstring deviceId, jstring brand, jstring model, jstring version, jstring appId) {
    return params(env, 5, "device_id", deviceId, "brand", brand, "model", model, "version", version,
                  "app_id", appId);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SplashActivity_getCategoryParamWithFcm(JNIEnv *env, jobject thiz,
        jstring deviceId, jstring brand, jstring model, jstring version, jstring fcm, jstring appId) {
    return params(env, 6, "device_id", deviceId, "brand", brand, "model", model, "version", version,
                  "fcm_token", fcm, "app_id", appId);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SplashActivity_getCategoryParamWithFcmReferral(JNIEnv *env, jobject thiz,
        jstring deviceId, jstring brand, jstring model, jstring version, jstring fcm, jstring referral,
        jstring appId) {
    return params(env, 7, "device_id", deviceId, "brand", brand, "model", model, "version", version,
                  "fcm_token", fcm, "referral", referral, "app_id", appId);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SplashActivity_getCategoryParamWithReferral(JNIEnv *env, jobject thiz,
        jstring deviceId, jstring brand, jstring model, jstring version, jstring referral, jstring appId) {
    return params(env, 6, "device_id", deviceId, "brand", brand, "model", model, "version", version,
                  "referral", referral, "app_id", appId);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SplashActivity_getAdsDataParam(JNIEnv *env, jobject thiz, jstring appId) {
    return params(env, 1, "app_id", appId);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SplashActivity_getAdsData(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/ads");
}

/* ---- mypic.indianshort.video.activity.SettingActivity ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SettingActivity_getListOfPushUrl(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/push");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SettingActivity_setListOfPushParam(JNIEnv *env, jobject thiz,
        jstring token, jstring categories) {
    return params(env, 2, "user_token", token, "categories", categories);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SettingActivity_getListOfPushParam(JNIEnv *env, jobject thiz, jstring token) {
    return params(env, 1, "user_token", token);
}

/* ---- mypic.indianshort.video.activity.AdsActivity ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_AdsActivity_getAdsData(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/ads");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_AdsActivity_getAdsDataParam(JNIEnv *env, jobject thiz, jstring rdParam) {
    return params(env, 1, "app_id", rdParam);
}

/* ---- mypic.indianshort.video.activity.SearchVideoActivity ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SearchVideoActivity_getSearchVideoUrl(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/search");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_SearchVideoActivity_getSearchVideoParam(JNIEnv *env, jobject thiz,
        jstring token, jstring query) {
    return params(env, 2, "user_token", token, "query", query);
}

/* ---- mypic.indianshort.video.activity.ShareAndWinActivity ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_ShareAndWinActivity_getAddShareWinUrl(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/sharewin");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_ShareAndWinActivity_GetShareWinParam(JNIEnv *env, jobject thiz, jstring userID) {
    return params(env, 1, "user_id", userID);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_ShareAndWinActivity_SetShareWinParam(JNIEnv *env, jobject thiz,
        jstring userID, jstring name, jstring paytmNumber) {
    return params(env, 3, "user_id", userID, "name", name, "paytm_number", paytmNumber);
}

/* ---- mypic.indianshort.video.activity.WinnerActivity ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_WinnerActivity_GetWinnerListUrl(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/winners");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_activity_WinnerActivity_GetWinnerListParam(JNIEnv *env, jobject thiz, jstring userID) {
    return params(env, 1, "user_id", userID);
}

/* ---- mypic.indianshort.video.fragment.MagicalVideoFragment ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_fragment_MagicalVideoFragment_GetMagicalVideoUrl(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/magical");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_fragment_MagicalVideoFragment_GetMagicalArguments(JNIEnv *env, jobject thiz,
        jstring merchant_array, jstring id, jstring page, jstring limit) {
    return params(env, 4, "args", merchant_array, "id", id, "page", page, "limit", limit);
}

/* ---- mypic.indianshort.video.fragment.MyEventFragment (static methods) ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_fragment_MyEventFragment_getAddEventUrl(JNIEnv *env, jclass clazz) {
    return backend_url(env, "api/events");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_fragment_MyEventFragment_getUpdateEventParam(JNIEnv *env, jclass clazz,
        jstring user_id, jstring event_name, jstring event_details, jstring event_type, jstring event_date,
        jstring call_from, jstring item_id) {
    return params(env, 7, "user_id", user_id, "event_name", event_name, "event_details", event_details,
                  "event_type", event_type, "event_date", event_date, "call_from", call_from, "item_id", item_id);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_fragment_MyEventFragment_getDeleteEventParam(JNIEnv *env, jclass clazz,
        jstring user_id, jstring call_from, jstring item_id) {
    return params(env, 3, "user_id", user_id, "call_from", call_from, "item_id", item_id);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_fragment_MyEventFragment_getInsertEventParam(JNIEnv *env, jclass clazz,
        jstring user_id, jstring event_name, jstring event_details, jstring event_type, jstring event_date,
        jstring call_from) {
    return params(env, 6, "user_id", user_id, "event_name", event_name, "event_details", event_details,
                  "event_type", event_type, "event_date", event_date, "call_from", call_from);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_fragment_MyEventFragment_getEventListParam(JNIEnv *env, jclass clazz, jstring user_id) {
    return params(env, 1, "user_id", user_id);
}

/* ---- mypic.indianshort.video.fragment.ListVideoFragment ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_fragment_ListVideoFragment_getVideoParam(JNIEnv *env, jobject thiz,
        jstring userId, jstring page, jstring sortby, jstring catId, jstring requestLimit) {
    return params(env, 5, "user_id", userId, "page", page, "sort", sortby, "cat_id", catId, "limit", requestLimit);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_fragment_ListVideoFragment_getVideoUrl(JNIEnv *env, jobject thiz) {
    return backend_url(env, "api/videos");
}

/* ---- mypic.indianshort.video.photoedit.activities.MyPicEffectStoreActivity ---- */

/* No key: the stand-in's store zips are plain. */
JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_photoedit_activities_MyPicEffectStoreActivity_getStoreKey(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_photoedit_activities_MyPicEffectStoreActivity_getEffectListURL(JNIEnv *env, jclass clazz) {
    return backend_url(env, "api/store");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_photoedit_activities_MyPicEffectStoreActivity_getEffectDownloadedURL(JNIEnv *env, jclass clazz) {
    return backend_url(env, "api/store/downloaded");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_photoedit_activities_MyPicEffectStoreActivity_getEffectDownloadedParam(JNIEnv *env, jobject thiz,
        jstring userData, jstring effectId) {
    return params(env, 2, "user_data", userData, "effect_id", effectId);
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_photoedit_activities_MyPicEffectStoreActivity_getEffectParam(JNIEnv *env, jobject thiz,
        jstring userData) {
    return params(env, 1, "user_data", userData);
}

/* ---- mypic.indianshort.video.utils.CustomMethods ---- */

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_utils_CustomMethods_getCounterUrl(JNIEnv *env, jclass clazz) {
    return backend_url(env, "api/count");
}

JNIEXPORT jstring JNICALL
Java_mypic_indianshort_video_utils_CustomMethods_getCounterParam(JNIEnv *env, jclass clazz,
        jstring item_id, jstring action, jstring item_type) {
    return params(env, 3, "id", item_id, "type", action, "item_type", item_type);
}
