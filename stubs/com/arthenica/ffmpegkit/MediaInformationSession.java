// Stand-in for FFmpegKit's MediaInformationSession (see FFprobeKit.java).
package com.arthenica.ffmpegkit;

public class MediaInformationSession {
    private final MediaInformation information;

    MediaInformationSession(MediaInformation information) { this.information = information; }

    /** Null where ffprobe could not read the file. */
    public MediaInformation getMediaInformation() { return information; }
}
