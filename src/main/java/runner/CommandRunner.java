package runner;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mypic.indianshort.video.MyPicApplication;

/**
 * Runs an FFmpeg command through the FFmpeg library and reports to a CommandListener.
 */
public class CommandRunner {
    public static final Pattern TIME_PATTERN = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2})\\.(\\d{2})");

    /**
     * The command is split on single spaces, so no path or filter in it may contain a space.
     * Each "time=HH:MM:SS.xx" in FFmpeg's output is reported as that time divided by durationMs.
     * The command ends with onSuccess or onFailure. If a command is already running, the
     * exception is thrown to the caller and no callback runs.
     */
    public static void execute(String command, final long durationMs, final CommandListener listener)
            throws FFmpegCommandAlreadyRunningException {
        String[] args = command.split(" ");
        FFmpeg.getInstance(MyPicApplication.getInstance()).execute(args, new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String message) {
                Matcher matcher = TIME_PATTERN.matcher(message);
                if (matcher.find()) {
                    long timeMs = Long.parseLong(matcher.group(1)) * 3600000L
                            + Long.parseLong(matcher.group(2)) * 60000L
                            + Long.parseLong(matcher.group(3)) * 1000L
                            + Long.parseLong(matcher.group(4)) * 10L;
                    listener.onProgress((float) timeMs / durationMs);
                }
            }

            @Override
            public void onSuccess(String message) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(String message) {
                listener.onFailure();
            }
        });
    }

    public void run(String command, long durationMs, CommandListener listener)
            throws FFmpegCommandAlreadyRunningException {
        execute(command, durationMs, listener);
    }
}
