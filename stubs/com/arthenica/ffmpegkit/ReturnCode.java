// Stand-in for FFmpegKit's ReturnCode (see FFmpegKit.java): the process's exit code.
package com.arthenica.ffmpegkit;

public class ReturnCode {
    private final int value;

    ReturnCode(int value) { this.value = value; }

    public int getValue() { return value; }

    public static boolean isSuccess(ReturnCode code) { return code != null && code.value == 0; }
}
