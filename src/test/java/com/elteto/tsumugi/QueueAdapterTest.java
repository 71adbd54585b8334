/*
 * Checks how QueueAdapter.populateSpinner fills a Spinner from MediaConfig's entry arrays and
 * picks its selection, and how stripTag cuts an entry's tag. JUnit gives each test a fresh
 * instance, so each test starts with an empty Spinner.
 */
package com.elteto.tsumugi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How QueueAdapter matches stored values to spinner entries. */
@RunWith(RobolectricTestRunner.class)
public class QueueAdapterTest {
    private final Spinner spinner = new Spinner(RuntimeEnvironment.getApplication());

    @Test
    public void codecNamesMatchTaggedEntriesOnlyWhenAskedTo() {
        String[] mp4 = MediaConfig.V_CODECS.get("MP4");
        QueueAdapter.populateSpinner(spinner, mp4, "H.265", true);
        // With matching asked for, the bare name "H.265" selects its tagged entry.
        assertEquals("H.265 ★標準(高圧縮)", spinner.getSelectedItem());
        QueueAdapter.populateSpinner(spinner, mp4, "H.265 (RGB)", true);
        assertEquals("H.265 (RGB)", spinner.getSelectedItem());
        // Without matching, "H.265" equals no entry as written, so the selection falls back to
        // position 0, as it also does for a null value.
        QueueAdapter.populateSpinner(spinner, mp4, "H.265", false);
        assertEquals(0, spinner.getSelectedItemPosition());
        QueueAdapter.populateSpinner(spinner, mp4, null, true);
        assertEquals(0, spinner.getSelectedItemPosition());
    }

    @Test
    public void theSameEntriesKeepTheAdapterAndOthersReplaceIt() {
        QueueAdapter.populateSpinner(spinner, MediaConfig.QUALITIES, "中", false);
        SpinnerAdapter first = spinner.getAdapter();
        // The clone holds equal strings in a new array, yet the adapter is kept, so the entries
        // are compared by content and not by array identity.
        QueueAdapter.populateSpinner(spinner, MediaConfig.QUALITIES.clone(), "低", false);
        assertSame(first, spinner.getAdapter());
        assertEquals(2, spinner.getSelectedItemPosition());
        QueueAdapter.populateSpinner(spinner, MediaConfig.FPS_LIST, "60", false);
        assertEquals(MediaConfig.FPS_LIST.length, spinner.getAdapter().getCount());
        assertEquals("60", spinner.getSelectedItem());
    }

    @Test
    public void stripTagCutsFromTheFirstStar() {
        assertEquals("H.264", QueueAdapter.stripTag("H.264 ★標準(高互換)"));
        assertEquals("ProRes 422", QueueAdapter.stripTag("ProRes 422 ★高品質・編集用"));
        // A star with only a space before it leaves the string unchanged, and null yields the
        // empty string.
        assertEquals(" ★x", QueueAdapter.stripTag(" ★x"));
        assertEquals("", QueueAdapter.stripTag(null));
    }
}
