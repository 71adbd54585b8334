// Stand-in for FFmpegKit's MediaInformation (see FFprobeKit.java): ffprobe's format section.
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

public class MediaInformation {
    private final JSONObject format;

    MediaInformation(JSONObject format) { this.format = format; }

    /** Seconds, as ffprobe writes them; null where unknown. */
    public String getDuration() { return format.optString("duration", null); }
}
