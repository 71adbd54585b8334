/*
 * Holds the conversion queue and overall progress as LiveData for the screen to observe. The queue
 * is a two-level tree: root items, where a folder item keeps its own items in children. Every
 * change publishes a new list object through setValue, even when only an item's fields or a
 * folder's children were edited in place, so observers always receive a fresh reference.
 * LiveData's setValue must run on the main thread, so each mutator here must be called there.
 * onItemMove refuses every rearrangement while isConverting is true.
 */
package com.elteto.tsumugi;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainViewModel extends ViewModel {
    /**
     * Only the top level of the tree; updateItemStatus and onItemMove look no deeper than a
     * folder's direct children.
     */
    private final MutableLiveData<List<ConversionItem>> rootItems = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<Boolean> isConverting = new MutableLiveData<>(false);
    /**
     * Shown until the first setStatus call.
     */
    private final MutableLiveData<String> statusText = new MutableLiveData<>("準備完了");
    private final MutableLiveData<Integer> totalProgress = new MutableLiveData<>(0);

    public LiveData<List<ConversionItem>> getRootItems() { return rootItems; }
    public LiveData<Boolean> getIsConverting() { return isConverting; }
    public LiveData<String> getStatusText() { return statusText; }
    public LiveData<Integer> getTotalProgress() { return totalProgress; }

    public void setConverting(boolean val) { isConverting.setValue(val); }

    /**
     * Publishes text and progress together so observers never see one updated without the other;
     * no range is enforced on progress here.
     */
    public void setStatus(String text, int progress) {
        statusText.setValue(text);
        totalProgress.setValue(progress);
    }
    /**
     * Finds the item by id among root items and the direct children of root folders, edits it in
     * place, then republishes the list. An unknown id, a null id or a null list publishes nothing;
     * a null statusTextVal keeps the old text while status and progress still change.
     */
    public void updateItemStatus(String id, int status, int progress, String statusTextVal) {
        List<ConversionItem> currentList = rootItems.getValue();
        if (currentList == null || id == null) return;

        ConversionItem targetItem = null;
        for (ConversionItem item : currentList) {
            if (id.equals(item.id)) { targetItem = item; break; }
            if (item.isFolder()) {
                for (ConversionItem child : item.children) {
                    if (id.equals(child.id)) { targetItem = child; break; }
                }
                if (targetItem != null) break;
            }
        }

        if (targetItem != null) {
            targetItem.status = status;
            targetItem.progress = progress;
            if (statusTextVal != null) targetItem.statusText = statusTextVal;
            forceUpdateList();
        }
    }

    public void addRootItem(ConversionItem item) {
        // Appends to a copy so the list object already handed to observers stays unchanged.
        List<ConversionItem> newList = new ArrayList<>(rootItems.getValue());
        newList.add(item);
        rootItems.setValue(newList);
    }

    /**
     * A child is removed from its parent's children in place; the root list is still copied and
     * republished so observers learn of the change.
     */
    public void removeItem(ConversionItem item) {
        List<ConversionItem> currentList = rootItems.getValue();
        if (currentList == null) return;
        List<ConversionItem> newList = new ArrayList<>(currentList);
        if (item.parent != null) {
            item.parent.children.remove(item);
        } else {
            newList.remove(item);
        }
        rootItems.setValue(newList);
    }

    /**
     * Same elements in a new list, so LiveData hands observers a different reference after
     * in-place edits.
     */
    public void forceUpdateList() { rootItems.setValue(new ArrayList<>(rootItems.getValue())); }

    /**
     * Returns true only when the tree changed and was republished. Cases are tried in order:
     * folder moves, grouping into a folder, swaps between siblings, then moves across parents.
     */
    public boolean onItemMove(ConversionItem movingItem, ConversionItem targetItem, boolean isGroupingMode) {
        if (movingItem == targetItem) return false;
        if (isConverting.getValue() != null && isConverting.getValue()) return false;

        List<ConversionItem> items = new ArrayList<>(rootItems.getValue());

        if (movingItem.isFolder()) {
            // A folder dropped on a child is aimed at that child's folder, so folders only ever
            // swap with root entries. Example: in [F1, A, F2], moving F2 onto A gives from 2 and
            // to 1, so the result is [F1, F2, A].
            ConversionItem resolvedTarget = targetItem.isFolder() ? targetItem : (targetItem.parent != null ? targetItem.parent : targetItem);
            int from = items.indexOf(movingItem);
            int to = items.indexOf(resolvedTarget);
            if (from >= 0 && to >= 0 && from != to) {
                Collections.swap(items, from, to);
                rootItems.setValue(items);
                return true;
            }
            return false;
        }

        if (isGroupingMode && targetItem.isFolder()) {
            if (movingItem.parent == targetItem) return false;
            removeFromStructure(movingItem, items);
            // The folder receives a copy that takes on the folder's settings, and the original
            // instance leaves the tree.
            ConversionItem clone = movingItem.copy();
            clone.parent = targetItem;
            targetItem.copySettingsTo(clone);
            targetItem.children.add(clone);
            rootItems.setValue(items);
            return true;
        }

        // Both items share a parent, with null meaning both are at root, so a plain swap suffices.
        // A folder's children are swapped in place, and publishing the root copy is what notifies
        // observers.
        if (movingItem.parent == targetItem.parent) {
            List<ConversionItem> siblings = (movingItem.parent == null) ? items : movingItem.parent.children;
            int from = siblings.indexOf(movingItem);
            int to = siblings.indexOf(targetItem);
            if (from >= 0 && to >= 0 && from != to) {
                Collections.swap(siblings, from, to);
                rootItems.setValue(items);
                return true;
            }
            return false;
        }

        // The item is removed before the target index is looked up, so the index already reflects
        // the removal. Example: with root [F, G], dropping F's child c onto folder G puts the
        // clone at index 1, giving [F, c, G].
        removeFromStructure(movingItem, items);
        ConversionItem clone = movingItem.copy();

        if (targetItem.isFolder()) {
            int index = items.indexOf(targetItem);
            clone.parent = null;
            items.add(index, clone);
        } else {
            clone.parent = targetItem.parent;
            List<ConversionItem> siblings = (targetItem.parent == null) ? items : targetItem.parent.children;
            int index = siblings.indexOf(targetItem);
            // If the target is not found in its sibling list, the clone is appended to the end.
            if (index < 0) index = siblings.size();
            siblings.add(index, clone);
            // Only a clone that lands inside a folder takes that folder's settings; one placed at
            // root keeps the settings it copied.
            if (clone.parent != null) clone.parent.copySettingsTo(clone);
        }
        rootItems.setValue(items);
        return true;
    }

    /**
     * Removes the item from whichever list holds it: its parent's children, or the given root
     * list.
     */
    private static void removeFromStructure(ConversionItem item, List<ConversionItem> rootItems) {
        if (item.parent != null) item.parent.children.remove(item);
        else rootItems.remove(item);
    }
}
