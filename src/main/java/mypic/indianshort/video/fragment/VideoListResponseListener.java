/*
 * Parses one page of the video API's JSON into EventItem entries, appends them to the fragment's
 * list, then places native ads among the new entries. ListVideoFragment.loadPage creates each
 * instance, which keeps the category, URL, paging flag and RecyclerView. LoadMoreCallback and
 * RemoveLoaderTask reuse these to request the next page. A response whose success flag is false
 * leaves the list unchanged apart from the empty-view update. An exception that reaches the outer
 * catch is only printed, and entries added before it stay in the list.
 */
package mypic.indianshort.video.fragment;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import app.magical.video.adapter.VideoAdapter;
import app.effect.EventItem;
import app.ads.AppConstants;

import mypic.indianshort.video.utils.CustomMethods;
import mypic.indianshort.video.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListResponseListener implements Response.Listener<String> {

    public final ListVideoFragment fragment;
    public final String category;
    public final String url;
    /**
     * Holds loadPage's isFromAds value. False marks the first load, which hides the dialog and
     * creates the adapter; true marks load-more pages, which only refresh the existing adapter.
     */
    public final boolean firstPage;
    public final RecyclerView recyclerView;

    public VideoListResponseListener(ListVideoFragment fragment, String category, String url, boolean firstPage, RecyclerView recyclerView) {

        this.fragment = fragment;
        this.category = category;
        this.url = url;
        this.firstPage = firstPage;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onResponse(String response) {
        // prfVal only labels the debug log.
        String prfVal = Preferences.getString(Preferences.APP_PREFS, Preferences.KEY_CATEGORY_PREFIX + category);
        CustomMethods.logDebug(url, prfVal + " Response" + response.toString());
        // The dialog is shown only for non-paging loads, so only those hide it here.
        if (!firstPage)
            fragment.hideLoadingDialog();
        try {

            EventItem eventItem;
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean(AppConstants.KEY_SUCCESS)) {
                // On a non-empty list, lastItemIndex becomes the index of the current last entry,
                // which is the start of the range refreshed below. An empty list keeps the old
                // value.
                if (fragment.getVideoList().size() != 0) {
                    fragment.setLastItemIndex( fragment.getVideoList().size() - 1);
                }
                JSONArray videoObject = jsonObject.getJSONArray(AppConstants.KEY_VIDEO);
                CustomMethods.logDebug("VideoList", "Videos Length : " + videoObject.length() + "\tmList : " + fragment.getVideoList().size());

                for (int i = 0; i < videoObject.length(); i++) {
                    JSONObject eventObj = videoObject.getJSONObject(i);
                    // Ad rows carry only an icon and a link. The video fields read before the
                    // inner try are required: a missing one throws to the outer catch and drops
                    // the rest of the response.
                    boolean ads = eventObj.getBoolean(AppConstants.KEY_ADS_FLAG);
                    eventItem = new EventItem();
                    eventItem.setAds(ads);
                    if (ads) {
                        String AD_ICON_URL = eventObj.getString(AppConstants.KEY_IMG);
                        String AD_URL = eventObj.getString(AppConstants.KEY_URL);
                        eventItem.setAdIconUrl(CustomMethods.decodeStoredValue(AD_ICON_URL));
                        eventItem.setAdUrl(CustomMethods.decodeStoredValue(AD_URL));
                        // Ad rows and video rows both get view type 1.
                        eventItem.setViewType(1);
                    } else {
                        String blankVal = "";
                        String id = eventObj.getString(AppConstants.KEY_ID);
                        String name = eventObj.getString(AppConstants.KEY_NAME);
                        String thumbPath = eventObj.getString(AppConstants.KEY_THUMB_PATH);
                        String thumb = eventObj.getString(AppConstants.KEY_THUMB);
                        String mask = eventObj.getString(AppConstants.KEY_MASK);
                        String frame = eventObj.getString(AppConstants.KEY_FRAME);
                        String viewCount = eventObj.getString(AppConstants.KEY_VIEW_COUNT);
                        String usedCount = eventObj.getString(AppConstants.KEY_USED_FLAG);
                        String share = eventObj.getString(AppConstants.KEY_SHARE_COUNT);
                        String createdDate = eventObj.getString(AppConstants.KEY_CREATED_DATE);
                        String effect = eventObj.getString(AppConstants.KEY_EFFECT_JSON);
                        String opacity = eventObj.getString(AppConstants.KEY_OPACITY);
                        String video_RUF = eventObj.getString(AppConstants.KEY_VIDEO_RUF);
                        // A failure from here on, such as a missing lyrical key or a count that is
                        // not a number, skips just this video through continue, so it is never
                        // added.
                        try {
                            String lyrical = eventObj.getString(AppConstants.KEY_LYRICAL);
                            boolean isMultiple = eventObj.getBoolean(AppConstants.KEY_IS_MULTIPLE);
                            boolean isPremium = eventObj.getBoolean(AppConstants.KEY_IS_PREMIUM);
                            eventItem.setId(CustomMethods.decodeStoredValue(id + blankVal));
                            eventItem.setName(CustomMethods.decodeStoredValue(name));
                            // decodeStoredValue runs twice for each of these fields, once for the
                            // null check and once for the value.
                            if (CustomMethods.decodeStoredValue(thumbPath) != null)
                                eventItem.setThumbPath(CustomMethods.decodeStoredValue(thumbPath).trim());
                            if (CustomMethods.decodeStoredValue(thumb) != null)
                                eventItem.setThumb(CustomMethods.decodeStoredValue(thumb).trim());
                            // Long.parseLong throws on a null or non-numeric decoded count, which
                            // lands in the catch below.
                            eventItem.setViewCount(Long.parseLong(CustomMethods.decodeStoredValue(viewCount)));
                            eventItem.setUsedCount(Long.parseLong(CustomMethods.decodeStoredValue(usedCount)));
                            eventItem.setShareCount(Long.parseLong(CustomMethods.decodeStoredValue(share)));
                            eventItem.setCreatedDate(CustomMethods.decodeStoredValue(createdDate + blankVal));
                            eventItem.setPremium(isPremium);
                            // Multiple items take their video URL from the lyrical field; the
                            // others take it from video_RUF.
                            if (isMultiple)
                                eventItem.setVideoUrl(CustomMethods.decodeStoredValue(lyrical));
                            else
                                eventItem.setVideoUrl(CustomMethods.decodeStoredValue(video_RUF));
                            eventItem.setEffectJson(CustomMethods.decodeStoredValue(effect));
                            eventItem.setMask(CustomMethods.decodeStoredValue(mask));
                            eventItem.setFrame(CustomMethods.decodeStoredValue(frame));
                            eventItem.setMultiple(isMultiple);
                            eventItem.setViewType(1);
                            // A decoded opacity of "NA" maps to 0. Any other value must parse as
                            // an int.
                            if (CustomMethods.decodeStoredValue(opacity).equalsIgnoreCase("NA"))
                                eventItem.setOpacity(0);
                            else
                                eventItem.setOpacity(Integer.parseInt(CustomMethods.decodeStoredValue(opacity)));
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                    fragment.getVideoList().add(eventItem);

                }
                // On a non-paging response, a new VideoAdapter is built on the fragment's own list
                // and set on the RecyclerView, replacing any earlier adapter.
                if (!firstPage) {
                    fragment. setAdapter(new VideoAdapter(fragment.getActivity(), recyclerView, fragment.getVideoList(), new VideoAdapter.OnItemActionListener() {
                    }));
                    recyclerView.setAdapter(fragment.getAdapter());
                    fragment. getAdapter().notifyDataSetChanged();
                } else {
                    // On a paging response, the existing adapter is told that entries from
                    // lastItemIndex onward changed, and setLoaded is called on it.
                    fragment.getAdapter().notifyItemRangeChanged(fragment.getLastItemIndex(), fragment.getVideoList().size());
                    fragment.getAdapter().setLoaded();
                }
                // A new LoadMoreCallback is attached after every successful response, pointing at
                // this listener and so at this response's category and RecyclerView.
                fragment. getAdapter().setOnLoadMoreListener(new LoadMoreCallback(this));
                // currentItemCount is fixed before ads are inserted, so it counts the entries
                // without the ads added below.
                fragment. setCurrentItemCount(fragment.getVideoList().size());
                Log.e("ListVideoFragment", "onResponse: mList size => " + fragment.getVideoList().size());
                // Insert native ads at random gaps among the newly loaded videos
                {
                    int pos = 0;
                    int adCount = 0;
                    int i;
                    pos = fragment.getPreviousItemCount();
                    i = fragment.getPreviousItemCount();
                    int n = fragment.getVideoList().size();
                    while (i < fragment.getCurrentItemCount()) {
                        int gap = fragment.getRandom().nextInt(fragment.getMaxAdInterval() - fragment.getMinAdInterval()) + fragment.getMinAdInterval();
                        // The first ad goes gap entries after the first new video, and each later
                        // one gap + 1 past the previous ad, the extra 1 stepping over that ad.
                        // With previousItemCount 0, currentItemCount 6 and gap 4: i=0 gives pos 4
                        // and adCount 1, and 4 < 7 places an ad at index 4. Then i=5 gives pos 9
                        // and adCount 2, and 9 < 8 fails. i becomes 10 and the loop ends with one
                        // ad.
                        if (i == fragment.getPreviousItemCount())
                            pos = fragment.getPreviousItemCount() + gap;
                        else
                            pos = pos + gap + 1;
                        adCount = adCount + 1;

                        // adCount widens the bound because each inserted ad lengthens the list. It
                        // counts attempts even when no ad is placed, and no ad is inserted while
                        // the fragment has no activity.
                        if (pos < fragment.getCurrentItemCount() + adCount) {
                            if (null != fragment.getActivity()) {
                                fragment.addAdForNetwork(pos);
                            }
                        }
                        // i advances by the same gap + 1 as pos, so there is one ad attempt per
                        // gap + 1 new entries, rounded up.
                        i = i + gap + 1;
                    }
                }
                Log.e("ListVideoFragment", "onResponse: After ad mList size => " + fragment.getVideoList().size());

            } else {
                Log.e("Response", "Video :" + response);
            }
            // Runs for both success and failure responses, so the empty-list view matches the list
            // as it now stands. It is skipped only when an exception reaches the catch below.
            CustomMethods.updateNoVideoVisibilityInView(fragment.getRecyclerView(), fragment. getVideoList(), fragment.getRootView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
