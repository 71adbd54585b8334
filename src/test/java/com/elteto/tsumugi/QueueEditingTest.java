/*
 * Drives the app through Start by clicking MainActivity's buttons, answering its file picker and
 * add dialog, choosing spinner entries and dragging rows. It then reads the queue back from the
 * RecyclerView's rows or from MainViewModel's root items. Each action ends with Start.settle,
 * because rows show a change only after the main looper has run the list's update. Row positions
 * count every shown row, folder files included, while item() counts root items only.
 */
package com.elteto.tsumugi;

import static com.elteto.tsumugi.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start, and editing the queue through MainActivity's buttons and rows. */
@RunWith(RobolectricTestRunner.class)
public class QueueEditingTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Start host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // FILES is static, so it is emptied first, and Files is registered as the provider for
        // "docs" before Start builds the activity.
        Files.FILES.clear();
        Robolectric.setupContentProvider(Files.class, "docs");
        host = new Start();
        list = host.activity.findViewById(R.id.recyclerQueue);
    }

    private Uri file(String name) throws Exception {
        // Creates an empty file in this test's temporary folder and returns the URI that
        // Files.serve gives for it.
        return Files.serve(tmp.newFile(name));
    }

    /** Picks one file and puts it where the add dialog's entry says. */
    private void pickInto(String name, int dialogEntry) throws Exception {
        // With a folder in the queue, a pick opens a dialog in which entry 0 adds to the root and
        // entry 1 adds to the first folder; the click passes only a position and id, with no view.
        host.pick(file(name));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, dialogEntry, dialogEntry);
        host.settle();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Names are trimmed, so any leading spaces on a row's name play no part in the
        // comparisons.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(host.row(i), R.id.tvName).trim());
        return names;
    }

    private void click(View view) {
        view.performClick();
        host.settle();
    }

    private void select(int position, int spinnerId, String entry) {
        Spinner spinner = host.row(position).findViewById(spinnerId);
        // Each entry whose text equals entry is selected; if none does, the selection stays as it
        // was and only a later assertion shows the mismatch.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(entry)) spinner.setSelection(i);
        }
        host.settle();
    }

    private String selected(int position, int spinnerId) {
        return ((Spinner) host.row(position).findViewById(spinnerId)).getSelectedItem().toString();
    }

    private ConversionItem item(int rootIndex) {
        // Reads the same MainViewModel the activity holds; in
        // settingsFollowTheContainerAndPassFromFolderToFiles, item(1) is the folder and its child
        // 0 is b.mp4.
        return new ViewModelProvider(host.activity).get(MainViewModel.class).getRootItems().getValue().get(rootIndex);
    }

    /** Drags a row by its handle as a finger would, a frame drawn after each move; runs beforeRelease, then lifts. */
    private void drag(int position, float dx, float dy, Runnable beforeRelease) {
        View handle = host.row(position).findViewById(R.id.dragHandle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // The row's top turns the handle's in-row position into list coordinates; x uses the
        // handle's left alone, so the row is taken to start at the list's left edge.
        float y = host.row(position).getTop() + handle.getTop() + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth each: with dy = 1.2h the finger is 0.12h lower after the first move
        // and 1.2h lower after the last.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            // Drawing into a throwaway bitmap the size of the list lets whatever the list does
            // while drawing run between moves, as frames would on screen.
            list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
            host.settle();
        }
        // Runs while the row is still held, which is how the drop-target tint gets read.
        beforeRelease.run();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        host.settle();
        host.settle();
    }

    @Test
    public void startShowsTheEmptyQueueReadyToConvert() {
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals("準備完了", ((TextView) host.activity.findViewById(R.id.tvStatus)).getText().toString());
        assertTrue(host.activity.findViewById(R.id.btnStart).isEnabled());
        assertFalse(host.activity.findViewById(R.id.btnStop).isEnabled());
    }

    @Test
    public void addFilesSkipsQueuedOnesAndOffersFolders() throws Exception {
        Uri b = file("b.mp4");
        host.pick(file("a.mp4"), b);
        assertEquals(Arrays.asList("🎬 a.mp4", "🎬 b.mp4"), names());
        assertEquals(View.GONE, host.activity.findViewById(R.id.tvEmpty).getVisibility());

        // b is already queued, so it is skipped with a toast counting one file, while c is still
        // appended.
        host.pick(b, file("c.mp4"));
        assertEquals("1件のファイルは既に追加されているためスキップしました", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("🎬 a.mp4", "🎬 b.mp4", "🎬 c.mp4"), names());

        click(host.activity.findViewById(R.id.btnAddFolder));
        select(3, R.id.spinnerContainer, "MKV");
        // This dialog for d is never answered, so d is not added; pickInto opens a fresh dialog
        // for e and answers that one, and e inherits the folder's MKV.
        host.pick(file("d.mp4"));
        ListAdapter entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals("ルートに追加", entries.getItem(0));
        assertEquals("📁 フォルダ 1", entries.getItem(1));
        pickInto("e.mp4", 1);
        assertEquals(Arrays.asList("🎬 a.mp4", "🎬 b.mp4", "🎬 c.mp4", "📁 フォルダ 1", "🎬 e.mp4"), names());
        assertEquals("MKV", selected(4, R.id.spinnerContainer));
    }

    @Test
    public void createFolderNumbersThem() {
        click(host.activity.findViewById(R.id.btnAddFolder));
        click(host.activity.findViewById(R.id.btnAddFolder));
        assertEquals(Arrays.asList("📁 フォルダ 1", "📁 フォルダ 2"), names());
    }

    @Test
    public void settingsFollowTheContainerAndPassFromFolderToFiles() throws Exception {
        host.pick(file("a.mp4"));
        select(0, R.id.spinnerContainer, "WebM");
        assertEquals("VP9 ★標準", selected(0, R.id.spinnerVCodec));
        assertEquals("Opus ★標準", selected(0, R.id.spinnerACodec));
        // Choosing the tagged AV1 entry stores the bare "AV1" on the item, and the audio codec
        // keeps the Opus that WebM set.
        select(0, R.id.spinnerVCodec, "AV1 ★次世代(超高圧縮)");
        assertEquals("AV1", item(0).vcodec);
        assertEquals("Opus", item(0).acodec);

        click(host.activity.findViewById(R.id.btnAddFolder));
        pickInto("b.mp4", 1);
        // Quality and frame rate chosen on the folder at row 1 show on its file at row 2 and reach
        // that child item's framerate.
        select(1, R.id.spinnerQuality, "低");
        select(1, R.id.spinnerFps, "30");
        assertEquals("低", selected(2, R.id.spinnerQuality));
        assertEquals("30", selected(2, R.id.spinnerFps));
        assertEquals("30", item(1).children.get(0).framerate);
    }

    @Test
    public void folderToggleHidesAndShowsItsFiles() throws Exception {
        click(host.activity.findViewById(R.id.btnAddFolder));
        pickInto("a.mp4", 1);
        // ▼ marks an expanded folder and ▶ a collapsed one; collapsing removes the file's row, and
        // expanding brings it back.
        assertEquals("▼", text(host.row(0), R.id.btnToggle));
        click(host.row(0).findViewById(R.id.btnToggle));
        assertEquals(Arrays.asList("📁 フォルダ 1"), names());
        assertEquals("▶", text(host.row(0), R.id.btnToggle));
        click(host.row(0).findViewById(R.id.btnToggle));
        assertEquals(Arrays.asList("📁 フォルダ 1", "🎬 a.mp4"), names());
    }

    @Test
    public void deleteRemovesAFileOrAFolderWithItsFiles() throws Exception {
        host.pick(file("a.mp4"));
        click(host.activity.findViewById(R.id.btnAddFolder));
        pickInto("b.mp4", 1);
        click(host.row(0).findViewById(R.id.btnDelete));
        assertEquals(Arrays.asList("📁 フォルダ 1", "🎬 b.mp4"), names());
        // Deleting the folder at row 0 also removes its file b.mp4, which leaves the queue empty
        // and shows the empty label.
        click(host.row(0).findViewById(R.id.btnDelete));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void dragReordersMovesAndDropsIntoFolders() throws Exception {
        host.pick(file("a.mp4"), file("b.mp4"));
        click(host.activity.findViewById(R.id.btnAddFolder));
        select(2, R.id.spinnerContainer, "MKV");
        pickInto("c.mp4", 1);
        // Rows start as a, b, folder 1 (MKV), c; h is one row's height and scales the drags.
        int h = host.row(0).getHeight();

        drag(0, 0, 1.2f * h, () -> {});
        assertEquals(Arrays.asList("🎬 b.mp4", "🎬 a.mp4", "📁 フォルダ 1", "🎬 c.mp4"), names());

        int[] tint = new int[1];
        // Moving a 150 pixels right and one row down puts the finger on the folder's row, which is
        // tinted 0x221976D2 while a is held; the drop adds a as the folder's second file with the
        // folder's MKV.
        drag(1, 150, h, () -> tint[0] = ((ColorDrawable) host.row(2).getBackground()).getColor());
        assertEquals(0x221976D2, tint[0]);
        assertEquals(Arrays.asList("🎬 b.mp4", "📁 フォルダ 1", "🎬 c.mp4", "🎬 a.mp4"), names());
        assertEquals("MKV", item(1).children.get(1).container);

        // Dragging c, the folder's first file, up past the folder's row moves it to the root, just
        // above the folder.
        drag(2, 0, -1.2f * h, () -> {});
        assertEquals(Arrays.asList("🎬 b.mp4", "🎬 c.mp4", "📁 フォルダ 1", "🎬 a.mp4"), names());
    }
}
