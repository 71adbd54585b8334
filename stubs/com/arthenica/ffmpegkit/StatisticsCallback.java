// Stand-in for FFmpegKit's StatisticsCallback (see FFmpegKit.java).
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
