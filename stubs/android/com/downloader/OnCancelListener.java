// Stand-in for PRDownloader: OnCancelListener.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
