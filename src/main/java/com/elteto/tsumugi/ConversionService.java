/*
 * Converts the queued files one after another on a single worker thread while running as a
 * foreground service. onStartCommand takes the queue as a JSON array and hands it to convertAll.
 * For each file, convert copies the content URI into the cache, probes its duration, runs FFmpeg
 * with the arguments from buildArguments, and has save write the result through MediaStore.
 * Progress goes out through reportItem and reportStatus, which also update the notification. The
 * last status text and total are kept in fields so that a screen which binds later can read the
 * state it missed.
 */
package com.elteto.tsumugi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.MediaInformation;
import com.arthenica.ffmpegkit.ReturnCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

/**
 * Converts the queue that MainActivity sends, one file after another with FFmpeg, in the
 * foreground. Progress goes out as ITEM_UPDATE and STATUS_UPDATE broadcasts to this app only.
 */
public class ConversionService extends Service {

    private static final String TAG = "ConversionService";
    private static final String CHANNEL_ID = "conversion";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Gives clients in the same process the service object itself, so they can call isConverting
     * and the last-status getters directly.
     */
    public class LocalBinder extends Binder {
        public ConversionService getService() { return ConversionService.this; }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * A single thread, so only one convertAll runs at a time and files within it run strictly in
     * order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Set on the main thread before the run is queued and cleared at the end of convertAll. It
     * keeps a second START from queuing a second run, and reportStatus reads it to decide whether
     * to touch the notification.
     */
    private volatile boolean converting = false;
    /**
     * Read between files, after the copy and probe but before FFmpeg starts, and inside the
     * progress listener, so a stop is seen at every stage of a file.
     */
    private volatile boolean stopRequested = false;
    /**
     * These and lastTotalProgress hold the latest reportStatus values for the getters, so a screen
     * that was away when a broadcast went out can still show the state.
     */
    private volatile String lastStatusText = "準備完了";
    private volatile int lastTotalProgress = 0;
    /** Where FFmpeg's statistics for the running file go, as milliseconds converted. */
    private volatile DoubleConsumer progressListener;

    @Override
    public IBinder onBind(Intent intent) { return binder; }

    public boolean isConverting() { return converting; }
    public String getLastStatusText() { return lastStatusText; }
    public int getLastTotalProgress() { return lastTotalProgress; }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel has to exist before startForeground can post a notification on it.
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        // FFmpegKit takes one global statistics callback. It copies the volatile field into a
        // local so that convert clearing it between the check and the call cannot cause a null
        // call.
        FFmpegKitConfig.enableStatisticsCallback(statistics -> {
            DoubleConsumer listener = progressListener;
            if (listener != null) listener.accept(statistics.getTime());
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as carrying no action, so it does nothing.
        String action = intent != null ? intent.getAction() : null;
        if ("com.elteto.tsumugi.ACTION_START".equals(action)) {
            // A service started with startForegroundService must go to the foreground every time.
            startForeground(NOTIFICATION_ID, buildNotification("変換を開始しています...", 0),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            // A START that arrives during a run still goes to the foreground, but its queue is
            // dropped and the current run goes on.
            if (!converting) {
                converting = true;
                stopRequested = false;
                String json = intent.getStringExtra("extra_items_json");
                worker.execute(() -> convertAll(json));
            }
        } else if ("com.elteto.tsumugi.ACTION_STOP".equals(action)) {
            stopRequested = true;
            // Cancels a session that is already running. A stop before FFmpeg starts is caught
            // through stopRequested instead.
            FFmpegKit.cancel();
        }
        // The service is not recreated after being killed, so an interrupted run is not resumed.
        return START_NOT_STICKY;
    }

    private void convertAll(String json) {
        int succeeded = 0;
        int failed = 0;
        try {
            JSONArray items = new JSONArray(json);
            int count = items.length();
            for (int i = 0; i < count && !stopRequested; i++) {
                JSONObject item = items.getJSONObject(i);
                String id = item.getString("id");
                String text = "変換中 (" + (i + 1) + "/" + count + "): " + item.getString("displayName");
                // Total progress is in thousandths, and each file gets an equal slice of it. With
                // 4 files, file i=1 starts at 250, and at 50% it reports 250 + 50*10/4 = 375. With
                // 3 files, integer division gives slices of 333.
                int base = i * 1000 / count;
                reportStatus(text, base);
                reportItem(id, 1, 0, "変換中");
                // A one-element array lets the lambda keep the last percent it reported, so a
                // broadcast goes out only when the percent actually changes.
                int[] shown = {0};
                String error;
                try {
                    error = convert(item, percent -> {
                        if (percent == shown[0]) return;
                        shown[0] = percent;
                        reportItem(id, 1, percent, "変換中");
                        reportStatus(text, base + percent * 10 / count);
                    });
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "conversion failed", e);
                    error = "エラー: " + e.getMessage();
                }
                // A stop outranks both results: the file goes back to status 0 and counts as
                // neither success nor failure.
                if (stopRequested) {
                    reportItem(id, 0, 0, "中止");
                } else if (error == null) {
                    succeeded++;
                    reportItem(id, 2, 100, "完了");
                } else {
                    failed++;
                    reportItem(id, 3, 0, error);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad queue", e);
        }
        // Cleared first: a screen that binds from here on takes the end from the service, and one
        // already listening gets the broadcast below.
        converting = false;
        // The final status always reports 1000, whether the run stopped, finished or hit bad JSON.
        reportStatus(stopRequested ? "停止しました"
                : "変換完了 (成功 " + succeeded + "件, 失敗 " + failed + "件)", 1000);
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /**
     * Converts one file and saves the result. Returns null on success, or when a stop came before
     * FFmpeg started, else the error text for the file's row.
     */
    private String convert(JSONObject item, IntConsumer percentListener)
            throws IOException, JSONException {
        String id = item.getString("id");
        String container = item.getString("container");
        String vcodec = item.getString("vcodec");
        String acodec = item.getString("acodec");
        String ext;
        // Values from AUDIO_ONLY_EXT get a dot prepended, while VIDEO_ONLY_EXT and CEXT values are
        // used as they are. The test expects "b.mp3" for MP3.
        if ("音声のみ".equals(container)) {
            ext = "." + MediaConfig.AUDIO_ONLY_EXT.get(acodec);
        } else if ("映像のみ".equals(container)) {
            ext = MediaConfig.VIDEO_ONLY_EXT.get(vcodec);
        } else {
            ext = MediaConfig.CEXT.get(container);
        }
        // A codec or container with no table entry fails before anything is copied.
        if (ext == null) return "エラー: この形式では出力できません";

        // Cache names carry the item id so each file gets its own pair. The output's extension
        // also lets FFmpeg infer the format when CFMT adds no -f.
        File input = new File(getCacheDir(), "in_" + id);
        File output = new File(getCacheDir(), "out_" + id + ext);
        try {
            // FFmpeg needs a file path, so the content URI is copied into the cache first. An
            // early return here still reaches the finally that deletes both files.
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(item.getString("uriString")));
                 OutputStream out = new FileOutputStream(input)) {
                if (in == null) return "エラー: ファイルを開けません";
                in.transferTo(out);
            }
            MediaInformation info = FFprobeKit.getMediaInformation(input.getPath()).getMediaInformation();
            String duration = info != null ? info.getDuration() : null;
            // FFprobe gives the duration in seconds as a string, so "2.5" becomes 2500 ms. An
            // unknown duration gives 0, and then no percent is reported for the file.
            double durationMs = duration != null ? Double.parseDouble(duration) * 1000 : 0;
            // A stop during the copy or probe returns null. convertAll checks stopRequested first,
            // so this null is marked as stopped, not counted as done.
            if (stopRequested) return null;
            // The listener is set before the session starts so that a stop which slipped past the
            // check above and the cancel in onStartCommand still cancels at FFmpeg's first
            // statistics.
            progressListener = timeMs -> {
                if (stopRequested) FFmpegKit.cancel(); // a stop that came as FFmpeg was starting
                // Capped at 100 because encoded time can run past the probed duration. With 2500
                // ms, a time of 1250 ms gives 50.
                if (durationMs > 0) percentListener.accept((int) Math.min(100, timeMs * 100 / durationMs));
            };
            // The call is synchronous, so the worker thread blocks until FFmpeg ends or is
            // cancelled.
            FFmpegSession session = FFmpegKit.executeWithArguments(
                    buildArguments(item, input.getPath(), output.getPath()));
            progressListener = null;
            ReturnCode rc = session.getReturnCode();
            // A cancelled session also fails here, but convertAll shows the stop instead of this
            // code.
            if (!ReturnCode.isSuccess(rc)) return "エラー (コード " + rc.getValue() + ")";
            save(output, item.getString("displayName"), ext);
            return null;
        } finally {
            input.delete();
            output.delete();
        }
    }

    /** The FFmpeg arguments for one file, from its settings and MediaConfig's tables. */
    static String[] buildArguments(JSONObject item, String inputPath, String outputPath) throws JSONException {
        String container = item.getString("container");
        // A null encoder means "no stream" and adds -vn or -an. For example, "(映像なし)" gives -vn in
        // the test.
        String videoEncoder = MediaConfig.VCMD.get(item.getString("vcodec"));
        String audioEncoder = MediaConfig.ACMD.get(item.getString("acodec"));
        List<String> args = new ArrayList<>(List.of("-y", "-i", inputPath));
        if (videoEncoder == null) {
            args.add("-vn");
        } else {
            args.addAll(List.of("-c:v", videoEncoder));
            // Quality picks a row of CRF values, with a per-encoder value or the row's "default".
            // In the tests the default quality gives 18 for libx264 and "中" gives 23 for mpeg4.
            Map<String, Integer> crf = MediaConfig.CRF_TABLE.get(item.getString("quality"));
            int value = crf.containsKey(videoEncoder) ? crf.get(videoEncoder) : crf.get("default");
            // libwebp receives its value through -quality, not -crf. In the test "低" gives
            // -quality 20.
            args.addAll(List.of(videoEncoder.equals("libwebp") ? "-quality" : "-crf", String.valueOf(value)));
            String resolution = item.getString("resolution");
            // The first entry means "keep the size". Other entries lose everything from the first
            // "p", so "720p (HD)" becomes scale=-2:720, where -2 keeps the aspect ratio with an
            // even width.
            if (!resolution.equals(MediaConfig.RESOLUTIONS[0])) {
                args.addAll(List.of("-vf", "scale=-2:" + resolution.replaceAll("p.*", "")));
            }
            String framerate = item.getString("framerate");
            if (!framerate.equals(MediaConfig.FPS_LIST[0])) args.addAll(List.of("-r", framerate));
        }
        if (audioEncoder == null) {
            args.add("-an");
        } else {
            args.addAll(List.of("-c:a", audioEncoder));
            String samplerate = item.getString("samplerate");
            if (!samplerate.equals(MediaConfig.SAMPLERATES[0])) args.addAll(List.of("-ar", samplerate));
        }
        String format = MediaConfig.CFMT.get(container);
        // With no CFMT entry no -f is added, as in the audio-only case of the test, and FFmpeg
        // goes by the output extension.
        if (format != null) args.addAll(List.of("-f", format));
        args.add(outputPath);
        return args.toArray(new String[0]);
    }

    /** Saves the result in Downloads/Tsumugi, named after the source with the new extension. */
    private void save(File output, String sourceName, String ext) throws IOException {
        int dot = sourceName.lastIndexOf('.');
        ContentValues values = new ContentValues();
        // A dot at index 0 is not treated as an extension separator, so a name starting with a dot
        // is kept whole. "b.avi" with ".mp3" becomes "b.mp3".
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, (dot > 0 ? sourceName.substring(0, dot) : sourceName) + ext);
        values.put(MediaStore.MediaColumns.MIME_TYPE, MediaConfig.MIME_TABLE.get(ext.toLowerCase()));
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Tsumugi");
        // The row is created in the Downloads collection under RELATIVE_PATH. A null row becomes
        // an IOException, which convertAll turns into the file's error text.
        Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        if (uri == null) throw new IOException("保存先を作成できません");
        try (InputStream in = new FileInputStream(output);
             OutputStream out = getContentResolver().openOutputStream(uri)) {
            if (out == null) throw new IOException("保存先を開けません");
            in.transferTo(out);
        }
    }

    private void reportItem(String id, int status, int progress, String text) {
        // setPackage limits delivery to this app's own receivers.
        sendBroadcast(new Intent("com.elteto.tsumugi.ITEM_UPDATE").setPackage(getPackageName())
                .putExtra("extra_item_id", id)
                .putExtra("extra_item_status", status)
                .putExtra("extra_item_progress", progress)
                .putExtra("extra_item_status_text", text));
    }

    private void reportStatus(String text, int totalProgress) {
        lastStatusText = text;
        lastTotalProgress = totalProgress;
        sendBroadcast(new Intent("com.elteto.tsumugi.STATUS_UPDATE").setPackage(getPackageName())
                .putExtra("extra_status_text", text)
                .putExtra("extra_total_progress", totalProgress));
        // The final report comes after converting is cleared, so it does not repost the
        // notification that stopForeground removes right after.
        if (converting) {
            getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, buildNotification(text, totalProgress));
        }
    }

    private android.app.Notification buildNotification(String text, int totalProgress) {
        // The maximum of 1000 matches the thousandths used for total progress. setOnlyAlertOnce
        // keeps the frequent updates from alerting again.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setProgress(1000, totalProgress, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }
}
