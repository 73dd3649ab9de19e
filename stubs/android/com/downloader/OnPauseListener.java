// Stand-in for PRDownloader: OnPauseListener.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
