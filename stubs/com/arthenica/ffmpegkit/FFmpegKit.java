// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry here serves: runs the
// machine's ffmpeg as a process. Only the members that ConversionService calls.
package com.arthenica.ffmpegkit;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FFmpegKit {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Set<Process> RUNNING = ConcurrentHashMap.newKeySet();

    private FFmpegKit() {}

    /** Runs ffmpeg with these arguments and returns when it has exited. */
    public static FFmpegSession executeWithArguments(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            RUNNING.add(process);
            try {
                readOutput(new BufferedInputStream(process.getInputStream()));
                return new FFmpegSession(new ReturnCode(process.waitFor()));
            } finally {
                RUNNING.remove(process);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stops every running session at once: ffmpeg is killed, its output ends, and its session
     * returns with the code the process ended with (137).
     */
    public static void cancel() {
        for (Process process : RUNNING) process.toHandle().destroyForcibly();
    }

    /** ffmpeg ends its progress lines with '\r': each line with a time= passes it on as statistics. */
    private static void readOutput(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1; c = in.read()) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            Matcher m = TIME.matcher(line);
            StatisticsCallback callback = FFmpegKitConfig.statisticsCallback;
            if (m.find() && callback != null) {
                double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                        + Double.parseDouble(m.group(3));
                callback.apply(new Statistics(seconds * 1000));
            }
            line.setLength(0);
        }
    }
}
