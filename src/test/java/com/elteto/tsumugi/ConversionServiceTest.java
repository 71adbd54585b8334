/*
 * Robolectric tests drive the real ConversionService from the screen that Start hosts, with ffmpeg
 * and ffprobe run as outside processes to make the input videos and check the outputs. Files plays
 * the document picker and MediaStore, serving inputs and recording each save. Each test adds
 * files, clicks a button, then polls the service's getters until the run ends or reports progress,
 * and checks the broadcasts, the saved rows and what the screen shows. argumentsFollowMediaConfig
 * calls buildArguments alone, with no service.
 */
package com.elteto.tsumugi;

import static com.elteto.tsumugi.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Start, convert, stop and resync, with the real service and Debian's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class ConversionServiceTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Start host;

    @Before
    public void setUp() throws Exception {
        // Files keeps its state in static fields, so each test starts from empty maps and no
        // blocking latch.
        Files.FILES.clear();
        Files.SAVED.clear();
        // Saved outputs are written as real files in this folder, so ffprobe can read them later.
        Files.dir = tmp.newFolder("Download");
        Files.release = null;
        // The same provider answers both authorities, so one set of maps covers both picked inputs
        // and saved outputs.
        Robolectric.setupContentProvider(Files.class, "docs");
        Robolectric.setupContentProvider(Files.class, "media");
        host = new Start();
    }

    /** Makes a small video with sound and adds it to the queue; returns its item. */
    private ConversionItem add(String name, double seconds) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // lavfi's testsrc and sine generate the picture and the tone, and -shortest makes both
        // streams end together, giving a clip of the requested seconds.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=" + seconds + ":s=64x48:r=10",
                "-f", "lavfi", "-i", "sine=d=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", "-shortest", f.getPath());
        host.pick(Files.serve(f));
        List<ConversionItem> queue = new ViewModelProvider(host.activity).get(MainViewModel.class).getRootItems().getValue();
        // The newly picked file is the last root item.
        return queue.get(queue.size() - 1);
    }

    private static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // A failing exit code fails the test, with the tool's output as the message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private void click(int id) {
        host.activity.findViewById(id).performClick();
        host.deliverServiceIntents();
    }

    /** Waits up to this many seconds for the service to end its run, then lets the screen show it. */
    private void awaitEnd(int seconds) throws InterruptedException {
        // Polls every 50 ms, so seconds*20 tries. It does not fail on timeout; the assertions
        // after it do.
        for (int i = 0; i < seconds * 20 && host.service.isConverting(); i++) Thread.sleep(50);
        host.settle();
    }

    /** Waits until the running file has reported progress. */
    private void awaitProgress() throws InterruptedException {
        // 1200 tries of 20 ms is up to 24 seconds. The total stays at 0 until the first file
        // reports its first percent above zero.
        for (int i = 0; i < 1200 && host.service.getLastTotalProgress() == 0; i++) Thread.sleep(20);
    }

    /** The broadcasts sent so far, each as "id status text" or "total text". */
    private List<String> reports() {
        List<String> out = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // ITEM_UPDATE gives "id status text"; every other broadcast gives "total text".
            out.add(i.getAction().endsWith("ITEM_UPDATE")
                    ? i.getStringExtra("extra_item_id") + " " + i.getIntExtra("extra_item_status", -1) + " " + i.getStringExtra("extra_item_status_text")
                    : i.getIntExtra("extra_total_progress", -1) + " " + i.getStringExtra("extra_status_text"));
        }
        return out;
    }

    private String status() {
        return text(host.activity.findViewById(R.id.main), R.id.tvStatus);
    }

    @Test
    public void startWithNoFilesSaysSo() {
        click(R.id.btnStart);
        assertEquals("変換するファイルがありません", ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity.findViewById(R.id.btnStart).isEnabled());
    }

    @Test
    public void startSendsTheQueueAndSwitchesTheScreen() throws Exception {
        ConversionItem a = add("a.mp4", 1);
        // The row is marked done first so the test can check that Start resets it to waiting.
        a.statusText = "完了";
        a.status = 2;
        ((RecyclerView) host.activity.findViewById(R.id.recyclerQueue)).getAdapter().notifyDataSetChanged();
        host.settle();
        assertEquals("完了", text(host.row(0), R.id.tvStatus));
        host.activity.findViewById(R.id.btnStart).performClick();
        host.settle();
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent sent = started.get(started.size() - 1);
        assertEquals("com.elteto.tsumugi.ACTION_START", sent.getAction());
        JSONObject json = new JSONArray(sent.getStringExtra("extra_items_json")).getJSONObject(0);
        assertEquals(a.id, json.getString("id"));
        assertEquals("H.264", json.getString("vcodec"));
        assertEquals("待機中", text(host.row(0), R.id.tvStatus));
        assertFalse(host.activity.findViewById(R.id.btnStart).isEnabled());
        assertTrue(host.activity.findViewById(R.id.btnStop).isEnabled());
        assertFalse(host.activity.findViewById(R.id.btnAddFile).isEnabled());
        assertFalse(host.activity.findViewById(R.id.btnAddFolder).isEnabled());
        MaterialButton start = host.activity.findViewById(R.id.btnStart);
        // While converting, the start button's tint is transparent.
        assertEquals(Color.TRANSPARENT, start.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void convertsEachFileAndSavesItWhereTheUserFindsIt() throws Exception {
        ConversionItem a = add("a.mp4", 1);
        ConversionItem b = add("b.avi", 1);
        b.container = "音声のみ";
        b.vcodec = "(映像なし)";
        b.acodec = "MP3";
        click(R.id.btnStart);
        awaitEnd(60);

        List<String> reports = reports();
        // Index 0 is the first status broadcast, because convertAll reports status before it
        // reports the item.
        assertEquals(a.id + " 1 変換中", reports.get(1));
        // The first file finished before the second one started.
        assertTrue(reports.indexOf(a.id + " 2 完了") < reports.indexOf(b.id + " 1 変換中"));
        assertTrue(reports.contains(b.id + " 2 完了"));
        assertEquals("1000 変換完了 (成功 2件, 失敗 0件)", reports.get(reports.size() - 1));

        List<ContentValues> saved = new ArrayList<>(Files.SAVED.values());
        // With the default container, a.mp4 keeps its name, so the output name and MIME show the
        // mp4 extension.
        assertEquals("a.mp4", saved.get(0).getAsString("_display_name"));
        assertEquals("video/mp4", saved.get(0).getAsString("mime_type"));
        assertEquals("Download/Tsumugi", saved.get(0).getAsString("relative_path"));
        assertEquals("b.mp3", saved.get(1).getAsString("_display_name"));
        assertEquals("audio/mpeg", saved.get(1).getAsString("mime_type"));
        // FILES holds the two served inputs first, then the two saved outputs in save order.
        List<File> files = new ArrayList<>(Files.FILES.values()).subList(2, 4);
        // ffprobe prints one codec name per stream, one per line.
        assertEquals("h264\naac", probe(files.get(0)));
        assertEquals("mp3", probe(files.get(1)));

        assertEquals("完了", text(host.row(0), R.id.tvStatus));
        assertEquals(0xFF228B22, ((TextView) host.row(1).findViewById(R.id.tvStatus)).getCurrentTextColor());
        assertEquals("変換完了 (成功 2件, 失敗 0件)", status());
        assertEquals(1000, ((ProgressBar) host.activity.findViewById(R.id.progressTotal)).getProgress());
        assertTrue(host.activity.findViewById(R.id.btnStart).isEnabled());
    }

    private static String probe(File f) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", f.getPath());
    }

    @Test
    public void filesThatCannotBeConvertedEndInError() throws Exception {
        // An empty file fails inside FFmpeg, so its row shows FFmpeg's return code.
        host.pick(Files.serve(tmp.newFile("broken.mp4")));
        ConversionItem proRes = add("c.mp4", 1);
        // Video-only ProRes has no extension entry, so this file fails before it is copied.
        proRes.container = "映像のみ";
        proRes.vcodec = "ProRes 422";
        proRes.acodec = "(音声なし)";
        click(R.id.btnStart);
        awaitEnd(60);
        assertEquals("エラー (コード 1)", text(host.row(0), R.id.tvStatus));
        assertEquals(0xFFDC143C, ((TextView) host.row(0).findViewById(R.id.tvStatus)).getCurrentTextColor());
        assertEquals("エラー: この形式では出力できません", text(host.row(1), R.id.tvStatus));
        assertEquals("変換完了 (成功 0件, 失敗 2件)", status());
        assertTrue(Files.SAVED.isEmpty());
    }

    @Test
    public void stopCancelsTheRunningFileAndStartsNoMore() throws Exception {
        // A 20-second AV1 encode runs long enough for the stop to land in the middle of the file.
        ConversionItem a = add("a.mp4", 20);
        a.vcodec = "AV1";
        ConversionItem b = add("b.mp4", 1);
        click(R.id.btnStart);
        awaitProgress();
        host.settle();
        assertEquals(View.VISIBLE, host.row(0).findViewById(R.id.progressBar).getVisibility());

        click(R.id.btnStop);
        // The stop button turns off as soon as it is clicked, without waiting for the service.
        assertFalse(host.activity.findViewById(R.id.btnStop).isEnabled());
        awaitEnd(60);
        assertStoppedBefore(b);
    }

    @Test
    public void stopWhileTheFileIsStillCopiedEndsThatFile() throws Exception {
        add("a.mp4", 20).vcodec = "AV1";
        ConversionItem b = add("b.mp4", 1);
        // The latches hold the service inside the copy of the first picked file, so the stop comes
        // before FFmpeg exists and convert has to catch it through stopRequested.
        Files.entered = new CountDownLatch(1);
        Files.release = new CountDownLatch(1);
        click(R.id.btnStart);
        assertTrue(Files.entered.await(10, TimeUnit.SECONDS));
        click(R.id.btnStop);
        Files.release.countDown();
        // With no FFmpeg run to cancel, five seconds are enough, and the next line checks the run
        // has really ended.
        awaitEnd(5);
        assertFalse(host.service.isConverting());
        assertStoppedBefore(b);
    }

    /** The first file ended as stopped, the next was never started and nothing was saved. */
    private void assertStoppedBefore(ConversionItem next) {
        assertEquals("停止しました", status());
        assertEquals("中止", text(host.row(0), R.id.tvStatus));
        // The next item's id appears in no broadcast at all, so it was never started.
        assertFalse(String.join("\n", reports()).contains(next.id));
        assertTrue(host.activity.findViewById(R.id.btnStart).isEnabled());
        assertTrue(Files.SAVED.isEmpty());
    }

    @Test
    public void comingBackTakesTheServiceState() throws Exception {
        add("a.mp4", 5).vcodec = "AV1";
        click(R.id.btnStart);
        awaitProgress();
        // The screen leaves and comes back during the run, and then has to read the current state
        // from the service.
        host.screen.pause().stop();
        host.screen.start().resume();
        host.settle();
        assertTrue(host.activity.findViewById(R.id.btnStop).isEnabled());
        assertEquals(host.service.getLastStatusText(), status());

        // This time the run ends while the screen is stopped, so the final broadcast is missed and
        // the end has to come from the service's getters.
        host.screen.pause().stop();
        awaitEnd(60);
        host.screen.start().resume();
        host.settle();
        assertEquals("変換完了 (成功 1件, 失敗 0件)", status());
        assertEquals(1000, ((ProgressBar) host.activity.findViewById(R.id.progressTotal)).getProgress());
        assertTrue(host.activity.findViewById(R.id.btnStart).isEnabled());
    }

    @Test
    public void argumentsFollowMediaConfig() throws Exception {
        ConversionItem item = ConversionItem.file("content://x", "x.mp4");
        // A new item's default settings.
        assertEquals("-y -i in -c:v libx264 -crf 18 -c:a aac -f mp4 out", arguments(item));
        item.container = "音声のみ";
        item.vcodec = "(映像なし)";
        item.acodec = "Opus";
        item.samplerate = "48000";
        // Audio only: -vn, the sample rate, and no -f, since there is no CFMT entry.
        assertEquals("-y -i in -vn -c:a libopus -ar 48000 out", arguments(item));
        item.container = "映像のみ";
        item.vcodec = "MPEG-4";
        item.acodec = "(音声なし)";
        item.quality = "中";
        item.resolution = "720p (HD)";
        item.framerate = "29.97";
        // "720p (HD)" becomes a height of 720, and the frame rate is passed as given.
        assertEquals("-y -i in -c:v mpeg4 -crf 23 -vf scale=-2:720 -r 29.97 -an out", arguments(item));
        item.container = "WebP";
        item.vcodec = "WebP";
        item.quality = "低";
        item.resolution = "元サイズ";
        item.framerate = "元のまま";
        assertEquals("-y -i in -c:v libwebp -quality 20 -an -f webp out", arguments(item));
    }

    private static String arguments(ConversionItem item) throws Exception {
        // Only the settings keys are put in, since buildArguments reads nothing else.
        JSONObject json = new JSONObject().put("container", item.container).put("vcodec", item.vcodec)
                .put("acodec", item.acodec).put("resolution", item.resolution).put("framerate", item.framerate)
                .put("samplerate", item.samplerate).put("quality", item.quality);
        return String.join(" ", ConversionService.buildArguments(json, "in", "out"));
    }
}
