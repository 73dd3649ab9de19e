/*
 * Builds a two-row overlay in the constructor and drives its VideoView through the play/pause
 * button. A click reads isPlaying and calls pause or start, and those VideoView methods call
 * updatePlayPause back to swap the icon. The song name and the three counts are plain text views
 * whose setters replace their text, while newCount, newText and dp supply the shared styling and
 * pixel sizes.
 */
package mypic.indianshort.video.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The controls laid over the bottom of a VideoView: a play/pause button with the song name, and
 * below it the social layout with the view, share and use counts.
 */
public class VideoControls extends LinearLayout {
    public final VideoView videoView;
    public final ImageButton playPauseButton;
    public final TextView songNameText;
    public final LinearLayout socialLayout;
    public final TextView viewCountText;
    public final TextView shareCountText;
    public final TextView useCountText;

    public VideoControls(Context context, VideoView videoView) {
        super(context);
        this.videoView = videoView;
        setOrientation(VERTICAL);
        // ARGB with alpha 0x99, about 60% opaque black, so the video still shows through the
        // controls.
        setBackgroundColor(0x99000000);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        LinearLayout playerRow = new LinearLayout(context);
        playerRow.setOrientation(HORIZONTAL);
        playerRow.setGravity(Gravity.CENTER_VERTICAL);
        playPauseButton = new ImageButton(context);
        playPauseButton.setBackgroundColor(Color.TRANSPARENT);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPlaying is false until the source is prepared, so an early click calls start,
                // which then does nothing and leaves the play icon in place.
                if (VideoControls.this.videoView.isPlaying()) {
                    VideoControls.this.videoView.pause();
                } else {
                    VideoControls.this.videoView.start();
                }
            }
        });
        playerRow.addView(playPauseButton, new LayoutParams(dp(40), dp(40)));
        songNameText = newText(context);
        songNameText.setSingleLine(true);
        // Zero width with weight 1 gives the song name all the row width left after the 40 dp
        // button.
        playerRow.addView(songNameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(playerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // socialLayout must be assigned before the newCount calls below, since each one adds its
        // text view to it; the counts appear in call order.
        socialLayout = new LinearLayout(context);
        socialLayout.setOrientation(HORIZONTAL);
        viewCountText = newCount(context, android.R.drawable.ic_menu_view);
        shareCountText = newCount(context, android.R.drawable.ic_menu_share);
        useCountText = newCount(context, android.R.drawable.ic_menu_edit);
        addView(socialLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSongName(CharSequence songName) {
        songNameText.setText(songName);
    }

    public void setViewCount(CharSequence count) {
        viewCountText.setText(count);
    }

    public void setShareCount(CharSequence count) {
        shareCountText.setText(count);
    }

    public void setUseCount(CharSequence count) {
        useCountText.setText(count);
    }

    public LinearLayout getSocialLayout() {
        return socialLayout;
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    public void updatePlayPause(boolean playing) {
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public final TextView newCount(Context context, int iconResId) {
        TextView countText = newText(context);
        countText.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        countText.setCompoundDrawablePadding(dp(4));
        // Width 0 and weight 1 for every count, so the three split the social row into equal
        // thirds.
        socialLayout.addView(countText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return countText;
    }

    public static TextView newText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // Size in sp, the TextView default unit.
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    public final int dp(int value) {
        // Converts dp to pixels with the screen density and rounds: at density 2.0, dp(8) gives 16
        // px; at 1.5, dp(4) gives 6 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
