// Stand-in for FFmpegKit's FFmpegKitConfig (see FFmpegKit.java): the global statistics callback.
package com.arthenica.ffmpegkit;

public final class FFmpegKitConfig {
    static volatile StatisticsCallback statisticsCallback;

    private FFmpegKitConfig() {}

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
