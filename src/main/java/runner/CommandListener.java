package runner;

/**
 * Result of one FFmpeg command run by CommandRunner. onProgress gets the share of the duration
 * processed so far, from 0 to 1.
 */
public interface CommandListener {
    void onSuccess();

    void onFailure();

    void onProgress(float fraction);
}
