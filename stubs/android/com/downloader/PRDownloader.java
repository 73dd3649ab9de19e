// Stand-in for PRDownloader: entry point; downloads with HttpURLConnection (see request.DownloadRequest).
package com.downloader;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** UNKNOWN for an id that was never started or whose download failed. */
    public static Status getStatus(int downloadId) {
        return DownloadRequest.statusOf(downloadId);
    }

    /** Nothing here pauses a download, so no id is ever PAUSED and there is nothing to resume. */
    public static void resume(int downloadId) {
    }
}
