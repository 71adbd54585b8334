/*
 * Static lookup tables that turn the labels chosen in the UI into FFmpeg encoder, muxer and
 * file-extension names. A container label from CONTAINERS is a key in both V_CODECS and A_CODECS,
 * which list the codec labels offered for it. A codec name then maps through VCMD or ACMD to an
 * encoder name, and the encoder name together with a QUALITIES label selects a value in CRF_TABLE.
 * CEXT and CFMT give the extension and muxer for a container, and MIME_TABLE maps extensions to
 * MIME types. Every map is built with double-brace initialization, so each is an anonymous HashMap
 * subclass; final fixes only the reference, and the contents stay mutable.
 */
package com.elteto.tsumugi;

import java.util.HashMap;
import java.util.Map;

/**
 * メディア変換に関する静的な規格定義、マッピング、定数まとめた設定クラス。
 */
public final class MediaConfig {

    private MediaConfig() {
        // インスタンス化防止
    }

    /**
     * The last two labels are stream-only outputs rather than real containers: CEXT and CFMT
     * return null for them.
     */
    public static final String[] CONTAINERS = {
            "MP4", "MKV", "MOV", "WebM",
            "OGV", "AVI", "WMV", "FLV", "F4V",
            "MPEG-2 PS", "MPEG-2 TS",
            "GIF", "WebP", "APNG", "音声のみ", "映像のみ"
    };

    /**
     * Some labels carry a trailing "★" note, as in "H.264 ★標準(高互換)", while VCMD keys are the bare
     * names such as "H.264". An exact lookup of a full label in VCMD therefore returns null.
     */
    public static final Map<String, String[]> V_CODECS = new HashMap<String, String[]>() {{
        put("MP4", new String[]{"H.264 ★標準(高互換)", "H.265 ★標準(高圧縮)", "AV1 ★次世代(超高圧縮)", "VP9", "H.265 (RGB)", "H.264 (RGB)", "MPEG-4", "M-JPEG"});
        put("MKV", new String[]{"H.264 ★標準(高互換)", "H.265 ★標準(高圧縮)", "AV1 ★次世代(超高圧縮)", "VP9", "H.265 (RGB)", "H.264 (RGB)", "VP8", "MPEG-4", "ProRes 422", "ProRes 4444", "DNxHR", "Cineform", "M-JPEG", "UTVideo", "MagicYUV", "FFV1", "HuffYUV", "Xvid", "MPEG-2", "MPEG-1", "Theora", "WMV2", "WMV1"});
        put("MOV", new String[]{"H.264 ★標準(高互換)", "H.265 ★標準(高圧縮)", "H.265 (RGB)", "H.264 (RGB)", "MPEG-4", "ProRes 422 ★高品質・編集用", "ProRes 4444", "DNxHR", "Cineform", "M-JPEG", "MPEG-2", "MPEG-1", "Xvid"});
        put("WebM", new String[]{"VP9 ★標準", "AV1 ★次世代(超高圧縮)", "VP9 (透過)", "VP8", "VP8 (透過)"});
        put("GIF", new String[]{"GIF ★標準"});
        put("WebP", new String[]{"WebP ★標準"});
        put("APNG", new String[]{"APNG ★標準"});
        put("AVI", new String[]{"H.264", "H.264 (RGB)", "MPEG-4", "Xvid ★標準", "M-JPEG", "UTVideo ★無劣化・編集用", "MagicYUV", "FFV1", "HuffYUV", "WMV2", "WMV1", "MPEG-2", "MPEG-1"});
        put("WMV", new String[]{"WMV2 ★標準", "WMV1", "MPEG-4"});
        put("MPEG-2 PS", new String[]{"MPEG-2 ★標準", "MPEG-1"});
        put("MPEG-2 TS", new String[]{"H.264 ★放送・配信用", "H.265", "MPEG-2 ★標準", "MPEG-1"});
        put("FLV", new String[]{"H.264 ★標準", "FLV1"});
        put("F4V", new String[]{"H.264 ★標準"});
        put("OGV", new String[]{"Theora ★標準"});
        // This placeholder and the "(音声なし)" entries in A_CODECS have no VCMD or ACMD entry.
        put("音声のみ", new String[]{"(映像なし)"});
        put("映像のみ", new String[]{"H.264", "H.265", "H.265 (RGB)", "AV1", "VP9", "VP9 (透過)", "H.264 (RGB)", "VP8", "VP8 (透過)", "MPEG-4", "ProRes 422", "ProRes 4444", "DNxHR", "Cineform", "M-JPEG", "UTVideo", "MagicYUV", "FFV1", "HuffYUV", "Xvid", "MPEG-2", "MPEG-1", "WMV2", "WMV1", "FLV1", "Theora", "GIF", "WebP", "APNG"});
    }};

    public static final Map<String, String[]> A_CODECS = new HashMap<String, String[]>() {{
        put("MP4", new String[]{"AAC ★標準", "Opus", "MP3", "ALAC", "FLAC", "AC3", "E-AC3"});
        put("MKV", new String[]{"AAC ★標準", "Opus ★高効率・高品質", "MP3", "Vorbis", "FLAC ★無劣化", "ALAC", "WavPack", "PCM", "AC3", "E-AC3", "TrueHD"});
        put("MOV", new String[]{"AAC ★標準", "ALAC", "PCM ★無劣化", "MP3", "AC3", "E-AC3", "FLAC"});
        put("WebM", new String[]{"Opus ★標準", "Vorbis"});
        put("GIF", new String[]{"(音声なし)"});
        put("WebP", new String[]{"(音声なし)"});
        put("APNG", new String[]{"(音声なし)"});
        // The same rule holds here: "MP3 ★標準" must lose its note before ACMD yields "libmp3lame".
        put("AVI", new String[]{"MP3 ★標準", "PCM ★無劣化", "AC3", "MP2", "WMA2", "WMA1"});
        put("WMV", new String[]{"WMA2 ★標準", "WMA1", "MP3"});
        put("MPEG-2 PS", new String[]{"MP2 ★旧標準", "AC3 ★標準", "PCM ★無劣化"});
        put("MPEG-2 TS", new String[]{"AAC ★放送・配信用", "MP3", "AC3 ★標準", "E-AC3", "MP2"});
        put("FLV", new String[]{"AAC ★標準", "MP3"});
        put("F4V", new String[]{"AAC ★標準", "MP3"});
        put("OGV", new String[]{"Vorbis ★標準", "FLAC"});
        put("音声のみ", new String[]{"AAC", "MP3", "Opus", "Vorbis", "FLAC", "ALAC", "WavPack", "PCM", "AC3", "E-AC3", "TrueHD", "WMA2", "WMA1"});
        put("映像のみ", new String[]{"(音声なし)"});
    }};

    /**
     * The first entry means keep the source size; the rest begin with the line height, such as
     * 1080 in "1080p (FHD)".
     */
    public static final String[] RESOLUTIONS = {"元サイズ", "2160p (4K)", "1440p (WQHD)", "1080p (FHD)", "720p (HD)", "480p (SD)", "360p"};
    /**
     * The first entry means keep the source rate, and the rest are frames per second written as
     * strings, for example "29.97".
     */
    public static final String[] FPS_LIST = {"元のまま", "60", "59.94", "50", "30", "29.97", "25", "24", "23.976", "15"};
    /**
     * Sample rates are in Hz as strings, after a first entry that keeps the source rate.
     */
    public static final String[] SAMPLERATES = {"元のまま", "192000", "96000", "48000", "44100", "32000", "22050", "16000", "11025", "8000"};
    /**
     * These labels are the outer keys of CRF_TABLE.
     */
    public static final String[] QUALITIES = {"高", "中", "低"};

    /**
     * Values are FFmpeg encoder names. Some pairs share an encoder, for example "VP9" and "VP9
     * (透過)" both map to libvpx-vp9, so any difference between them must come from settings other
     * than this map.
     */
    public static final Map<String, String> VCMD = new HashMap<String, String>() {{
        put("H.265", "libx265"); put("H.265 (RGB)", "libx265"); put("AV1", "libaom-av1");
        put("VP9", "libvpx-vp9"); put("VP9 (透過)", "libvpx-vp9");
        put("H.264", "libx264"); put("H.264 (RGB)", "libx264rgb");
        put("VP8", "libvpx"); put("VP8 (透過)", "libvpx"); put("MPEG-4", "mpeg4");
        put("ProRes 422", "prores"); put("ProRes 4444", "prores_ks"); put("DNxHR", "dnxhd");
        put("Cineform", "cfhd"); put("M-JPEG", "mjpeg"); put("UTVideo", "utvideo");
        put("MagicYUV", "magicyuv"); put("FFV1", "ffv1"); put("HuffYUV", "huffyuv");
        put("Xvid", "libxvid"); put("Theora", "libtheora"); put("WebP", "libwebp");
        put("MPEG-2", "mpeg2video"); put("MPEG-1", "mpeg1video"); put("WMV2", "wmv2"); put("WMV1", "wmv1");
        put("FLV1", "flv"); put("GIF", "gif"); put("APNG", "apng");
    }};

    /**
     * PCM maps to signed 16-bit little-endian samples, so PCM output is always 16-bit here.
     */
    public static final Map<String, String> ACMD = new HashMap<String, String>() {{
        put("AAC", "aac"); put("Opus", "libopus"); put("MP3", "libmp3lame");
        put("Vorbis", "libvorbis"); put("FLAC", "flac"); put("ALAC", "alac"); put("WavPack", "wavpack");
        put("PCM", "pcm_s16le"); put("AC3", "ac3"); put("E-AC3", "eac3"); put("TrueHD", "truehd");
        put("MP2", "mp2"); put("WMA2", "wmav2"); put("WMA1", "wmav1");
    }};

    /**
     * Extensions include the leading dot, and keys match CONTAINERS labels exactly.
     */
    public static final Map<String, String> CEXT = new HashMap<String, String>() {{
        put("MP4", ".mp4"); put("MKV", ".mkv"); put("MOV", ".mov"); put("WebM", ".webm");
        put("GIF", ".gif"); put("WebP", ".webp"); put("APNG", ".apng");
        put("AVI", ".avi"); put("WMV", ".wmv"); put("FLV", ".flv"); put("F4V", ".f4v");
        put("OGV", ".ogv");
        put("MPEG-2 PS", ".mpg"); put("MPEG-2 TS", ".ts");
    }};

    /**
     * Values are FFmpeg muxer names, which differ from the labels in places: MKV uses matroska,
     * WMV uses asf, and F4V shares the mp4 muxer.
     */
    public static final Map<String, String> CFMT = new HashMap<String, String>() {{
        put("MP4", "mp4"); put("MKV", "matroska"); put("MOV", "mov"); put("WebM", "webm");
        put("GIF", "gif"); put("WebP", "webp"); put("APNG", "apng");
        put("AVI", "avi"); put("WMV", "asf"); put("FLV", "flv"); put("F4V", "mp4");
        put("OGV", "ogg");
        put("MPEG-2 PS", "mpeg"); put("MPEG-2 TS", "mpegts");
    }};

    /**
     * Keys are lowercase extensions with the leading dot. Every value in CEXT and VIDEO_ONLY_EXT
     * has an entry here, and so does every AUDIO_ONLY_EXT value once a dot is prepended.
     */
    public static final Map<String, String> MIME_TABLE = new HashMap<String, String>() {{
        put(".mp4", "video/mp4"); put(".m4v", "video/mp4"); put(".mkv", "video/x-matroska");
        put(".mov", "video/quicktime"); put(".webm", "video/webm");
        put(".avi", "video/x-msvideo"); put(".wmv", "video/x-ms-wmv");
        put(".flv", "video/x-flv"); put(".f4v", "video/x-flv");
        put(".ts", "video/mp2t");
        put(".mpg", "video/mpeg"); put(".m2v", "video/mpeg");
        put(".264", "video/h264"); put(".265", "video/hevc");
        put(".ivf", "video/x-ivf"); put(".gif", "image/gif");
        put(".ogv", "video/ogg"); put(".apng", "image/png"); put(".webp", "image/webp");
        put(".m4a", "audio/mp4"); put(".mp3", "audio/mpeg"); put(".opus", "audio/opus");
        put(".flac", "audio/flac"); put(".wav", "audio/wav"); put(".ogg", "audio/ogg");
        put(".ac3", "audio/ac3"); put(".eac3", "audio/eac3"); put(".thd", "audio/truehd");
        put(".wma", "audio/x-ms-wma"); put(".wv", "audio/x-wavpack");
    }};

    /**
     * The outer key is a QUALITIES label and the inner key is an encoder name from VCMD. The
     * "default" entry covers encoders not listed. Example: "中" with H.265 resolves through VCMD to
     * libx265 and then to 25.
     */
    public static final Map<String, Map<String, Integer>> CRF_TABLE = new HashMap<String, Map<String, Integer>>() {{
        put("高", new HashMap<String, Integer>() {{
            put("libx264", 18); put("libx264rgb", 18); put("libx265", 20);
            put("libvpx-vp9", 20); put("libvpx", 10); put("libaom-av1", 24);
            // Lower numbers mean higher quality for the CRF encoders, but libwebp's value is a
            // quality level where higher is better. It therefore runs the other way, from 80 for 高
            // down to 20 for 低.
            put("libwebp", 80); put("default", 18);
        }});
        put("中", new HashMap<String, Integer>() {{
            put("libx264", 23); put("libx264rgb", 23); put("libx265", 25);
            put("libvpx-vp9", 33); put("libvpx", 23); put("libaom-av1", 30);
            put("libwebp", 50); put("default", 23);
        }});
        put("低", new HashMap<String, Integer>() {{
            put("libx264", 28); put("libx264rgb", 28); put("libx265", 30);
            put("libvpx-vp9", 45); put("libvpx", 35); put("libaom-av1", 40);
            put("libwebp", 20); put("default", 28);
        }});
    }};

    /**
     * Keyed by ACMD codec names, with values that carry no leading dot, unlike CEXT and
     * VIDEO_ONLY_EXT. AAC and ALAC share m4a, and WMA2 and WMA1 share wma.
     */
    public static final Map<String, String> AUDIO_ONLY_EXT = new HashMap<String, String>() {{
        put("AAC", "m4a"); put("Opus", "opus"); put("MP3", "mp3");
        put("Vorbis", "ogg"); put("FLAC", "flac"); put("ALAC", "m4a");
        put("WavPack", "wv"); put("PCM", "wav"); put("AC3", "ac3");
        put("E-AC3", "eac3"); put("TrueHD", "thd"); put("WMA2", "wma"); put("WMA1", "wma");
    }};

    /**
     * Extensions for raw video streams keyed by VCMD codec names. AV1, VP9 and VP8 all use the
     * .ivf extension, H.264 and H.265 use .264 and .265, and a codec not listed here returns null.
     */
    public static final Map<String, String> VIDEO_ONLY_EXT = new HashMap<String, String>() {{
        put("H.265", ".265"); put("H.265 (RGB)", ".265"); put("AV1", ".ivf");
        put("VP9", ".ivf"); put("VP9 (透過)", ".ivf");
        put("H.264", ".264"); put("H.264 (RGB)", ".264");
        put("VP8", ".ivf"); put("VP8 (透過)", ".ivf"); put("GIF", ".gif"); put("APNG", ".apng");
        put("WebP", ".webp"); put("Theora", ".ogg"); put("Xvid", ".m4v");
        put("MPEG-2", ".m2v"); put("MPEG-4", ".m4v");
    }};
}
