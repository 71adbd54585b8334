// Stand-in for FFmpegKit's Statistics (see FFmpegKit.java): how far ffmpeg has got.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final double time;

    Statistics(double time) { this.time = time; }

    /** Milliseconds of output written so far. */
    public double getTime() { return time; }
}
