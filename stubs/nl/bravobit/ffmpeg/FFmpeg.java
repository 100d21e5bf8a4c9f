// Stand-in for bravobit FFmpeg: runs the machine's ffmpeg binary (/usr/bin/ffmpeg, or the system
// property "ffmpeg.binary") on a background thread, one command at a time, and reports its
// combined output to the handler on the main thread.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.bravobit.ffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

/**
 * Unlike the Android library, which runs an ffmpeg binary it ships for the device, this stub
 * ignores the Context and runs whatever binary the host machine has, so isSupported and every
 * command's output depend on that machine.
 */
public class FFmpeg {

    private static final FFmpeg INSTANCE = new FFmpeg();
    private Boolean supported;
    private boolean running;

    public static FFmpeg getInstance(Context context) {
        return INSTANCE;
    }

    private static String binary() {
        return System.getProperty("ffmpeg.binary", "/usr/bin/ffmpeg");
    }

    /** True when `ffmpeg -version` exits 0; checked once. */
    public synchronized boolean isSupported() {
        if (supported == null) {
            try {
                Process p = new ProcessBuilder(binary(), "-version").redirectErrorStream(true).start();
                p.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
                supported = p.waitFor(30, TimeUnit.SECONDS) && p.exitValue() == 0;
            } catch (Exception e) {
                supported = false;
            }
        }
        return supported;
    }

    public synchronized void execute(String[] cmd, ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        running = true;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(handler::onStart);
        List<String> args = new ArrayList<>();
        args.add(binary());
        args.addAll(Arrays.asList(cmd));
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean ok;
            try {
                // stdin is empty, so an overwrite prompt is answered "no" instead of hanging.
                Process p = new ProcessBuilder(args).redirectErrorStream(true)
                        .redirectInput(new File("/dev/null")).start();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        String message = line;
                        output.append(line).append('\n');
                        main.post(() -> handler.onProgress(message));
                    }
                }
                ok = p.waitFor() == 0;
            } catch (Exception e) {
                output.append(e.getMessage());
                ok = false;
            }
            synchronized (this) {
                running = false;
            }
            String result = output.toString();
            boolean success = ok;
            main.post(() -> {
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }, "ffmpeg").start();
    }
}
