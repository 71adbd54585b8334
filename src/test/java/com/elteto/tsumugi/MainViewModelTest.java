/*
 * Checks how MainViewModel reorders, groups, updates and removes queue items, against a fixed
 * queue of two files and two folders. Only the first folder has a child, and that folder's
 * container differs from the default, so a test can tell whether a moved item took on a folder's
 * settings. Results are read back from the root list's current value and from the folders'
 * children lists.
 */
package com.elteto.tsumugi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** MainViewModel's rules for moving, finding and removing items. */
@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {
    private final MainViewModel vm = new MainViewModel();
    private ConversionItem a, b, folder1, folder2, child;

    @Before
    public void setUp() {
        a = ConversionItem.file("content://a", "a");
        b = ConversionItem.file("content://b", "b");
        folder1 = ConversionItem.folder("f1");
        folder2 = ConversionItem.folder("f2");
        // MKV stands apart from the default container, so the tests can see which settings a moved
        // item ends up with.
        folder1.container = "MKV";
        child = ConversionItem.file("content://c", "c");
        child.parent = folder1;
        folder1.copySettingsTo(child);
        folder1.children.add(child);
        // The root starts as a, b, f1, f2, which the expected lists below build on.
        for (ConversionItem item : new ConversionItem[]{a, b, folder1, folder2}) vm.addRootItem(item);
    }

    private List<String> root() {
        List<String> names = new ArrayList<>();
        for (ConversionItem item : vm.getRootItems().getValue()) names.add(item.displayName);
        return names;
    }

    private ConversionItem rootItem(int index) {
        return vm.getRootItems().getValue().get(index);
    }

    @Test
    public void foldersSwapAmongRootItemsAndAChildStandsForItsFolder() {
        // Dropping folder2 onto folder1's child swaps the two folders, while dropping folder2 onto
        // itself changes nothing and returns false.
        assertTrue(vm.onItemMove(folder2, child, false));
        assertEquals(List.of("a", "b", "f2", "f1"), root());
        assertFalse(vm.onItemMove(folder2, folder2, false));
    }

    @Test
    public void siblingsSwapAtRootAndInsideAFolder() {
        assertTrue(vm.onItemMove(a, b, false));
        assertEquals(List.of("b", "a", "f1", "f2"), root());
        ConversionItem second = ConversionItem.file("content://d", "d");
        second.parent = folder1;
        folder1.children.add(second);
        // A swap inside a folder changes the order of that folder's children, not the root.
        assertTrue(vm.onItemMove(second, child, false));
        assertSame(second, folder1.children.get(0));
    }

    @Test
    public void groupingPutsACopyAtTheEndOfTheFolderWithItsSettings() {
        // The copy goes after the existing child, at index 1, keeps a's id and takes the folder's
        // MKV.
        assertTrue(vm.onItemMove(a, folder1, true));
        assertEquals(List.of("b", "f1", "f2"), root());
        ConversionItem moved = folder1.children.get(1);
        assertNotSame(a, moved);
        assertEquals(a.id, moved.id);
        assertSame(folder1, moved.parent);
        assertEquals("MKV", moved.container);
        // Grouping a child into the folder it already belongs to is refused.
        assertFalse(vm.onItemMove(moved, folder1, true));
    }

    @Test
    public void movesAcrossParents() {
        // A file dropped onto a folder without grouping goes to the root just before it, keeping its settings.
        assertTrue(vm.onItemMove(child, folder2, false));
        assertEquals(List.of("a", "b", "f1", "c", "f2"), root());
        assertEquals(null, rootItem(3).parent);
        assertEquals("MKV", rootItem(3).container);
        assertTrue(folder1.children.isEmpty());
        // Onto a file in a folder: it takes that file's place and the folder's settings.
        ConversionItem inside = ConversionItem.file("content://d", "d");
        inside.parent = folder2;
        folder2.children.add(inside);
        assertTrue(vm.onItemMove(a, inside, false));
        assertEquals(a.id, folder2.children.get(0).id);
        assertEquals(folder2.container, folder2.children.get(0).container);
        assertEquals(List.of("b", "f1", "c", "f2"), root());
    }

    @Test
    public void nothingMovesWhileConverting() {
        vm.setConverting(true);
        // While converting, a move is refused and the root is left as it was.
        assertFalse(vm.onItemMove(a, b, false));
        assertEquals(List.of("a", "b", "f1", "f2"), root());
    }

    @Test
    public void statusReachesFilesInFoldersAndKeepsTextWhenNoneIsGiven() {
        vm.updateItemStatus(child.id, 1, 40, "変換中");
        // A null text changes the progress but keeps the earlier status text.
        vm.updateItemStatus(child.id, 1, 60, null);
        assertEquals(60, child.progress);
        assertEquals("変換中", child.statusText);
        // An unknown id changes no item.
        vm.updateItemStatus("unknown", 3, 0, "エラー");
        assertEquals(0, a.status);
    }

    @Test
    public void removeTakesAFileOutOfItsFolderOrTheRoot() {
        // Removing works on a child inside a folder as well as on a root item.
        vm.removeItem(child);
        vm.removeItem(a);
        assertTrue(folder1.children.isEmpty());
        assertEquals(List.of("b", "f1", "f2"), root());
    }
}
