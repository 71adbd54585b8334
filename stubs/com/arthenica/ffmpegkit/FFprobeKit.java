// Stand-in for FFmpegKit's FFprobeKit (see FFmpegKit.java): runs the machine's ffprobe as a process.
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class FFprobeKit {
    private FFprobeKit() {}

    public static MediaInformationSession getMediaInformation(String path) {
        try {
            // Requests only the format section, whereas FFmpegKit's own call also requests streams
            // and chapters.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-print_format", "json",
                    "-show_format", path).start();
            String json = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject format = process.waitFor() == 0 ? new JSONObject(json).optJSONObject("format") : null;
            return new MediaInformationSession(format == null ? null : new MediaInformation(format));
        } catch (IOException | JSONException e) {
            return new MediaInformationSession(null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new MediaInformationSession(null);
        }
    }
}
