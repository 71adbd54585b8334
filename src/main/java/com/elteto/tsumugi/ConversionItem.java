package com.elteto.tsumugi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One row of the queue: a video file, or a folder (no uriString) whose children are files. A new
 * item starts at the first entry of each MediaConfig list.
 */
public class ConversionItem {
    public String id = UUID.randomUUID().toString();
    public String uriString;
    public String displayName;
    public String container = MediaConfig.CONTAINERS[0];
    public String vcodec = QueueAdapter.stripTag(MediaConfig.V_CODECS.get(container)[0]);
    public String acodec = QueueAdapter.stripTag(MediaConfig.A_CODECS.get(container)[0]);
    public String resolution = MediaConfig.RESOLUTIONS[0];
    public String framerate = MediaConfig.FPS_LIST[0];
    public String samplerate = MediaConfig.SAMPLERATES[0];
    public String quality = MediaConfig.QUALITIES[0];
    /** 0 waiting, 1 converting, 2 done, 3 error. */
    public int status = 0;
    public int progress = 0;
    public String statusText = "待機中";
    public boolean expanded = true;
    public boolean isHovered = false;
    public ConversionItem parent;
    public final List<ConversionItem> children = new ArrayList<>();

    public static ConversionItem folder(String name) {
        ConversionItem item = new ConversionItem();
        item.displayName = name;
        return item;
    }

    public static ConversionItem file(String uriString, String name) {
        ConversionItem item = new ConversionItem();
        item.uriString = uriString;
        item.displayName = name;
        return item;
    }

    public boolean isFolder() { return uriString == null; }

    public void copySettingsTo(ConversionItem other) {
        other.container = container;
        other.vcodec = vcodec;
        other.acodec = acodec;
        other.resolution = resolution;
        other.framerate = framerate;
        other.samplerate = samplerate;
        other.quality = quality;
    }

    public void propagateToChildren() {
        for (ConversionItem child : children) copySettingsTo(child);
    }

    /** The same file under the same id, as a new object; the caller sets parent. */
    public ConversionItem copy() {
        ConversionItem clone = file(uriString, displayName);
        clone.id = id;
        copySettingsTo(clone);
        clone.status = status;
        clone.progress = progress;
        clone.statusText = statusText;
        return clone;
    }
}
