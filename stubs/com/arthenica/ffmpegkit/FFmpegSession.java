// Stand-in for FFmpegKit's FFmpegSession (see FFmpegKit.java): one finished ffmpeg run.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final ReturnCode returnCode;

    FFmpegSession(ReturnCode returnCode) { this.returnCode = returnCode; }

    public ReturnCode getReturnCode() { return returnCode; }
}
