// Stand-in for PRDownloader: Status of a download id.
package com.downloader;

public enum Status {
    RUNNING,
    PAUSED,
    COMPLETED,
    UNKNOWN
}
