// Stand-in for FFmpegAndroid: runs each command with the host's ffmpeg (on PATH) instead of a bundled binary.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** The host's ffmpeg needs no loading, so this reports success on the main thread. */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess();
                handler.onFinish();
            }
        });
    }

    /**
     * Runs "ffmpeg cmd..." on a background thread. Each output line goes to onProgress; a zero
     * exit code ends with onSuccess, anything else with onFailure (both get the whole output),
     * then onFinish, all on the main thread. One command at a time.
     */
    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("An FFmpeg command is already running");
        }
        running = true;
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(cmd, handler);
            }
        }).start();
    }

    private void runCommand(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        final StringBuilder output = new StringBuilder();
        boolean success;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // ffmpeg reads keys from stdin; closing it keeps it from waiting there.
            process.getOutputStream().close();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    final String progressLine = line;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onProgress(progressLine);
                        }
                    });
                }
            }
            success = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            output.append(e);
            success = false;
        }
        running = false;
        final boolean succeeded = success;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (succeeded) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            }
        });
    }
}
