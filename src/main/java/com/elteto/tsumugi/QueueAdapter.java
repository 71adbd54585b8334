/*
 * Shows a conversion queue as a flat RecyclerView list, with each expanded folder followed by its
 * children, and lets every row edit its conversion settings through spinners. rebuild flattens the
 * root items and submits them. Binding fills the spinners from MediaConfig, then attaches
 * listeners that write picks into the shared ConversionItem, call propagateToChildren on folders
 * and report through OnQueueChangeListener. A drag started from a row's handle either reorders
 * rows through MainViewModel or, when a file is pulled far enough right over a folder, highlights
 * that folder and moves the file into it on release.
 */
package com.elteto.tsumugi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elteto.tsumugi.databinding.ItemQueueFileBinding;
import com.elteto.tsumugi.databinding.ItemQueueFolderBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Rows are the same ConversionItem objects that rebuild receives, not copies, and the listeners
 * below mutate those objects in place.
 */
public class QueueAdapter
        extends ListAdapter<ConversionItem, RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder to choose
     * the layout.
     */
    private static final int VIEW_TYPE_FOLDER = 0;
    private static final int VIEW_TYPE_FILE   = 1;

    /**
     * ARGB colours. The status colours start with 0xFF for full opacity, while the folder hover
     * colour uses alpha 0x22 so it only tints the row.
     */
    private static final int CLR_ENCODING   = 0xFF1976D2;
    private static final int CLR_DONE       = 0xFF228B22;
    private static final int CLR_ERROR      = 0xFFDC143C;
    private static final int CLR_WAITING    = 0xFF808080;
    private static final int CLR_FOLDER_HOVER = 0x221976D2;

    /**
     * Every callback runs after the adapter has already changed the item. With no listener set,
     * the change still lands on the item but is not reported.
     */
    public interface OnQueueChangeListener {
        void onFolderToggled(ConversionItem folder);
        void onItemSettingsChanged(ConversionItem item);
        void onDeleteClicked(ConversionItem target);
    }

    private final Context context;
    /**
     * Null until attachDragCallback runs, so handle touches start nothing before that.
     */
    private QueueDragCallback dragCallback;

    private OnQueueChangeListener listener;
    public void setOnQueueChangeListener(OnQueueChangeListener l) { this.listener = l; }

    /**
     * Creates the drag helper and binds it to the list. Call it once the RecyclerView exists and
     * before users touch a drag handle.
     */
    public void attachDragCallback(MainViewModel viewModel, RecyclerView rv) {
        dragCallback = new QueueDragCallback(viewModel);
        dragCallback.attachToRecyclerView(rv);
    }

    /**
     * Marks exactly the passed folder as hovered and unmarks every other folder row, notifying
     * only rows whose flag actually flipped. Passing null clears all highlights. The match is by
     * reference, so the folder must be the same object held in the current list.
     */
    public void setHoveredFolder(ConversionItem folder) {
        for (int i = 0; i < getItemCount(); i++) {
            ConversionItem item = getItem(i);
            if (item.isFolder()) {
                boolean wasHovered = item.isHovered;
                item.isHovered = (item == folder);
                if (wasHovered != item.isHovered) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    public QueueAdapter(@NonNull Context context) {
        // Rows are matched by id. Contents compare status, progress, expansion, parent and each
        // setting, but not isHovered or statusText, so changing only those does not by itself mark
        // a row as changed. Every compared String except parent is read with equals on the old
        // item, so those fields must be non-null.
        super(new DiffUtil.ItemCallback<ConversionItem>() {
            @Override public boolean areItemsTheSame(@NonNull ConversionItem oldItem,
                                                     @NonNull ConversionItem newItem) {
                return oldItem.id.equals(newItem.id);
            }
            @Override public boolean areContentsTheSame(@NonNull ConversionItem oldItem,
                                                        @NonNull ConversionItem newItem) {
                return oldItem.status    == newItem.status
                        && oldItem.progress  == newItem.progress
                        && oldItem.expanded  == newItem.expanded
                        && Objects.equals(oldItem.parent, newItem.parent)
                        && oldItem.displayName.equals(newItem.displayName)
                        && oldItem.container.equals(newItem.container)
                        && oldItem.vcodec.equals(newItem.vcodec)
                        && oldItem.acodec.equals(newItem.acodec)
                        && oldItem.resolution.equals(newItem.resolution)
                        && oldItem.framerate.equals(newItem.framerate)
                        && oldItem.samplerate.equals(newItem.samplerate)
                        && oldItem.quality.equals(newItem.quality);
            }
        });
        // Kept only for inflating rows in onCreateViewHolder.
        this.context = context;
    }

    /**
     * Flattens the roots into display order: each root, then its children right after it if it is
     * an expanded folder. A collapsed folder contributes only itself, null gives an empty list,
     * and only one level of children is added. For roots A (expanded, children a1 and a2), B and C
     * (collapsed), the rows are A, a1, a2, B, C.
     */
    public void rebuild(@Nullable List<ConversionItem> rootItems) {
        List<ConversionItem> flatList = new ArrayList<>();
        if (rootItems != null) {
            for (ConversionItem item : rootItems) {
                flatList.add(item);
                if (item.isFolder() && item.expanded) {
                    flatList.addAll(item.children);
                }
            }
        }
        // Items change in place (status, progress, settings), which the diff cannot see in the
        // same objects, so an unchanged structure redraws every row.
        if (flatList.equals(getCurrentList())) notifyDataSetChanged();
        // ListAdapter computes the diff against the current list in the background, using the
        // callback above.
        submitList(flatList);
    }

    /**
     * Any item that is not a folder uses the file layout, whether it is a child or a root.
     */
    @Override public int getItemViewType(int position) {
        return getItem(position).isFolder() ? VIEW_TYPE_FOLDER : VIEW_TYPE_FILE;
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // Uses the adapter's own context, with attachToParent false because RecyclerView adds the
        // view itself.
        LayoutInflater inf = LayoutInflater.from(context);
        if (viewType == VIEW_TYPE_FOLDER)
            return new FolderViewHolder(ItemQueueFolderBinding.inflate(inf, parent, false));
        return new FileViewHolder(ItemQueueFileBinding.inflate(inf, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConversionItem item = getItem(position);
        // Folder holders only ever come from VIEW_TYPE_FOLDER, so every other holder is treated as
        // a file row.
        if (holder instanceof FolderViewHolder)
            bindFolder((FolderViewHolder) holder, item);
        else
            bindFile((FileViewHolder) holder, item);
    }

    /**
     * Redraws the rows of a folder's children. Because rebuild places an expanded folder's
     * children right after it, a folder at index 3 with two children refreshes rows 4 and 5. A
     * collapsed folder, or one not found in the current list, refreshes nothing.
     */
    private void refreshChildrenUi(@NonNull ConversionItem folder) {
        if (folder.expanded && !folder.children.isEmpty()) {
            int idx = getCurrentList().indexOf(folder);
            if (idx >= 0) notifyItemRangeChanged(idx + 1, folder.children.size());
        }
    }

    // ── bindFolder ────────────────────────────────────────────────────────────

    private void bindFolder(FolderViewHolder h, ConversionItem item) {
        ItemQueueFolderBinding b = h.binding;

        // Reset to transparent when not hovered, so a recycled view never keeps another folder's
        // tint.
        b.getRoot().setBackgroundColor(item.isHovered ? CLR_FOLDER_HOVER : Color.TRANSPARENT);

        b.tvName.setText("📁 " + item.displayName);
        b.btnToggle.setText(item.expanded ? "▼" : "▶");

        // Désactiver tous les listeners pour éviter les faux déclenchements lors du scroll recycling
        clearSpinnerListeners(b);

        // Peupler les adaptateurs avec les options statiques
        populateSpinner(b.spinnerContainer, MediaConfig.CONTAINERS, item.container, false);
        // The codec lists depend on the container, so they are filled with tag-aware matching and
        // the item's stored codecs.
        updateCodecSpinners(b.spinnerVCodec, b.spinnerACodec, item.container, item.vcodec, item.acodec);
        populateSpinner(b.spinnerResolution, MediaConfig.RESOLUTIONS, item.resolution, false);
        populateSpinner(b.spinnerFps, MediaConfig.FPS_LIST, item.framerate, false);
        populateSpinner(b.spinnerSamplerate, MediaConfig.SAMPLERATES, item.samplerate, false);
        populateSpinner(b.spinnerQuality, MediaConfig.QUALITIES, item.quality, false);

        // Flips expanded on the item and updates the arrow at once. The list only gains or loses
        // the children rows when rebuild is next called.
        b.btnToggle.setOnClickListener(v -> {
            item.expanded = !item.expanded;
            b.btnToggle.setText(item.expanded ? "▼" : "▶");
            if (listener != null) listener.onFolderToggled(item);
        });

        b.btnDelete.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteClicked(item);
        });

        // Listeners dynamiques
        SpinnerListener vCodecListener = new SpinnerListener() {
            @Override void onSelected(String val) {
                // Codec entries may carry a " ★" tag, which is stripped so the item stores the
                // bare codec name.
                String stripped = stripTag(val);
                if (stripped.equals(item.vcodec)) return;
                item.vcodec = stripped;
                // After propagateToChildren, the folder's visible child rows are redrawn before
                // the change is reported.
                item.propagateToChildren();
                refreshChildrenUi(item);
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        };

        SpinnerListener aCodecListener = new SpinnerListener() {
            @Override void onSelected(String val) {
                String stripped = stripTag(val);
                if (stripped.equals(item.acodec)) return;
                item.acodec = stripped;
                item.propagateToChildren();
                refreshChildrenUi(item);
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        };

        b.spinnerVCodec.setOnItemSelectedListener(vCodecListener);
        b.spinnerACodec.setOnItemSelectedListener(aCodecListener);

        b.spinnerContainer.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.container)) return;
                item.container = val;

                // Refills both codec lists for the new container with no preferred value, so each
                // falls back to its first entry. This also detaches both codec listeners.
                updateCodecSpinners(b.spinnerVCodec, b.spinnerACodec, val, null, null);

                // The item takes the first codec of each new list, untagged, since its previous
                // codecs may not exist for the new container.
                item.vcodec = stripTag(firstItem(b.spinnerVCodec));
                item.acodec = stripTag(firstItem(b.spinnerACodec));

                // Reattached only now, so the fallback selections just made are not treated as
                // user picks.
                b.spinnerVCodec.setOnItemSelectedListener(vCodecListener);
                b.spinnerACodec.setOnItemSelectedListener(aCodecListener);

                item.propagateToChildren();
                refreshChildrenUi(item);
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        b.spinnerResolution.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.resolution)) return;
                item.resolution = val;
                item.propagateToChildren();
                refreshChildrenUi(item);
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        b.spinnerFps.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.framerate)) return;
                item.framerate = val;
                item.propagateToChildren();
                refreshChildrenUi(item);
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        b.spinnerSamplerate.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.samplerate)) return;
                item.samplerate = val;
                item.propagateToChildren();
                refreshChildrenUi(item);
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        b.spinnerQuality.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.quality)) return;
                item.quality = val;
                item.propagateToChildren();
                refreshChildrenUi(item);
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        // A press on the handle starts the drag directly, because long-press dragging is turned
        // off in the callback. Returning false leaves the touch unconsumed.
        b.dragHandle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragCallback != null) {
                dragCallback.startDrag(h);
            }
            return false;
        });
    }

    // ── bindFile ──────────────────────────────────────────────────────────────

    private void bindFile(FileViewHolder h, ConversionItem item) {
        ItemQueueFileBinding b = h.binding;

        // Child files show the indent. Root files hide it with INVISIBLE, which still keeps its
        // space in the layout.
        b.indent.setVisibility(item.parent != null ? View.VISIBLE : View.INVISIBLE);
        String namePrefix = item.parent != null ? "   🎬 " : "🎬 ";
        b.tvName.setText(namePrefix + item.displayName);
        // A TextView runs a marquee ellipsis only while selected, so this lets a long name scroll
        // when the layout asks for it.
        b.tvName.setSelected(true);

        // Désactiver tous les listeners
        clearSpinnerListeners(b);

        // Peupler les adaptateurs des paramètres de conversion
        populateSpinner(b.spinnerContainer, MediaConfig.CONTAINERS, item.container, false);
        updateCodecSpinners(b.spinnerVCodec, b.spinnerACodec, item.container, item.vcodec, item.acodec);
        populateSpinner(b.spinnerResolution, MediaConfig.RESOLUTIONS, item.resolution, false);
        populateSpinner(b.spinnerFps, MediaConfig.FPS_LIST, item.framerate, false);
        populateSpinner(b.spinnerSamplerate, MediaConfig.SAMPLERATES, item.samplerate, false);
        populateSpinner(b.spinnerQuality, MediaConfig.QUALITIES, item.quality, false);

        // Statut et Progrès
        b.tvStatus.setText(item.statusText);
        // Status picks the text colour: 1 uses the encoding colour and is the only case that shows
        // the progress bar, set from item.progress. 2 and 3 use the done and error colours. 0 and
        // any unknown value fall back to the waiting colour.
        switch (item.status) {
            case 1:
                b.tvStatus.setTextColor(CLR_ENCODING);
                b.progressBar.setVisibility(View.VISIBLE);
                b.progressBar.setProgress(item.progress);
                break;
            case 2:
                b.tvStatus.setTextColor(CLR_DONE);
                b.progressBar.setVisibility(View.GONE);
                break;
            case 3:
                b.tvStatus.setTextColor(CLR_ERROR);
                b.progressBar.setVisibility(View.GONE);
                break;
            case 0:
            default:
                b.tvStatus.setTextColor(CLR_WAITING);
                b.progressBar.setVisibility(View.GONE);
                break;
        }

        b.btnDelete.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteClicked(item);
        });

        // Listeners dynamiques
        SpinnerListener vCodecListener = new SpinnerListener() {
            @Override void onSelected(String val) {
                String stripped = stripTag(val);
                if (stripped.equals(item.vcodec)) return;
                item.vcodec = stripped;
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        };

        SpinnerListener aCodecListener = new SpinnerListener() {
            @Override void onSelected(String val) {
                String stripped = stripTag(val);
                if (stripped.equals(item.acodec)) return;
                item.acodec = stripped;
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        };

        b.spinnerVCodec.setOnItemSelectedListener(vCodecListener);
        b.spinnerACodec.setOnItemSelectedListener(aCodecListener);

        b.spinnerContainer.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.container)) return;
                item.container = val;

                // Same reset as for folders: codec lists are rebuilt for the new container, and
                // the item's codecs are taken untagged from the first entries.
                updateCodecSpinners(b.spinnerVCodec, b.spinnerACodec, val, null, null);

                item.vcodec = stripTag(firstItem(b.spinnerVCodec));
                item.acodec = stripTag(firstItem(b.spinnerACodec));

                // Réinitialiser les listeners après les avoir remplacés par null
                b.spinnerVCodec.setOnItemSelectedListener(vCodecListener);
                b.spinnerACodec.setOnItemSelectedListener(aCodecListener);

                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        b.spinnerResolution.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.resolution)) return;
                item.resolution = val;
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        b.spinnerFps.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.framerate)) return;
                item.framerate = val;
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        b.spinnerSamplerate.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.samplerate)) return;
                item.samplerate = val;
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        b.spinnerQuality.setOnItemSelectedListener(new SpinnerListener() {
            @Override void onSelected(String val) {
                if (val.equals(item.quality)) return;
                item.quality = val;
                if (listener != null) listener.onItemSettingsChanged(item);
            }
        });

        b.dragHandle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragCallback != null) {
                dragCallback.startDrag(h);
            }
            return false;
        });
    }

    /**
     * Takes each codec list for the container from MediaConfig, using a one-entry list when the
     * container has no mapping. It then fills both spinners with tag-aware matching, so a stored
     * "H.264" selects an entry tagged " ★". Both codec listeners stay null afterwards, so callers
     * must attach their own.
     */
    void updateCodecSpinners(@NonNull Spinner vSpinner, @NonNull Spinner aSpinner,
                             @NonNull String container, @Nullable String selectedVCodec, @Nullable String selectedACodec) {
        String[] vList = MediaConfig.V_CODECS.containsKey(container)
                ? MediaConfig.V_CODECS.get(container)
                : new String[]{"H.264"};
        String[] aList = MediaConfig.A_CODECS.containsKey(container)
                ? MediaConfig.A_CODECS.get(container)
                : new String[]{"AAC"};

        // Désactiver temporairement les écouteurs
        vSpinner.setOnItemSelectedListener(null);
        // Cleared before repopulating, so reselecting never reaches a listener bound to another
        // item or an older state.
        aSpinner.setOnItemSelectedListener(null);

        populateSpinner(vSpinner, vList, selectedVCodec, true);
        populateSpinner(aSpinner, aList, selectedACodec, true);
    }

    /**
     * Fills a spinner with items and selects selectedValue, or position 0 when the value is null
     * or not found. With containsMatch, an entry matches when it equals the value or starts with
     * the value followed by " ★". The value "AAC" matches "AAC ★ x" but not "AACX".
     */
    static void populateSpinner(@NonNull Spinner spinner,
                                @NonNull String[] items,
                                @Nullable String selectedValue,
                                boolean containsMatch) {
        boolean needsNewAdapter = true;
        if (spinner.getAdapter() instanceof ArrayAdapter) {
            ArrayAdapter<String> currentAdapter = (ArrayAdapter<String>) spinner.getAdapter();
            // Entries are compared one by one, and the adapter is replaced only when the count or
            // any entry differs. Keeping an identical adapter avoids setAdapter, which resets the
            // spinner's selection.
            if (currentAdapter.getCount() == items.length) {
                boolean same = true;
                for (int i = 0; i < items.length; i++) {
                    if (!items[i].equals(currentAdapter.getItem(i))) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    needsNewAdapter = false;
                }
            }
        }

        if (needsNewAdapter) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(),
                    R.layout.spinner_item_tsumugi, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }

        if (selectedValue != null) {
            for (int i = 0; i < items.length; i++) {
                boolean match = containsMatch
                        ? items[i].equals(selectedValue) || items[i].startsWith(selectedValue + " ★")
                        : items[i].equals(selectedValue);
                if (match) {
                    // The first matching entry wins, and setSelection runs only when the position
                    // differs, with animation off.
                    if (spinner.getSelectedItemPosition() != i) {
                        spinner.setSelection(i, false);
                    }
                    return;
                }
            }
        }

        // An unmatched or null value falls back to the first entry. An empty list leaves the
        // selection untouched.
        if (items.length > 0 && spinner.getSelectedItemPosition() != 0) {
            spinner.setSelection(0, false);
        }
    }

    /**
     * Cuts a string at its first " ★", so "H.264 ★" becomes "H.264". Null becomes an empty string,
     * and a tag at index 0 is kept because only a positive index cuts.
     */
    static String stripTag(@Nullable String s) {
        if (s == null) return "";
        int idx = s.indexOf(" ★");
        return idx > 0 ? s.substring(0, idx) : s;
    }

    /**
     * Returns the first entry's text, or an empty string for an empty spinner.
     */
    private static String firstItem(@NonNull Spinner s) {
        return s.getCount() > 0 ? s.getItemAtPosition(0).toString() : "";
    }

    /**
     * Turns the selection callback into the picked entry's toString value. A cleared selection is
     * ignored.
     */
    private abstract static class SpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override public final void onItemSelected(
                AdapterView<?> p, View v, int pos, long id) {
            onSelected(p.getItemAtPosition(pos).toString());
        }
        @Override public void onNothingSelected(AdapterView<?> p) {}
        abstract void onSelected(String val);
    }

    /**
     * There are two overloads because the folder and file bindings are separate generated types
     * with the same spinner fields.
     */
    private static void clearSpinnerListeners(@NonNull ItemQueueFolderBinding b) {
        b.spinnerContainer.setOnItemSelectedListener(null);
        b.spinnerVCodec.setOnItemSelectedListener(null);
        b.spinnerACodec.setOnItemSelectedListener(null);
        b.spinnerResolution.setOnItemSelectedListener(null);
        b.spinnerFps.setOnItemSelectedListener(null);
        b.spinnerSamplerate.setOnItemSelectedListener(null);
        b.spinnerQuality.setOnItemSelectedListener(null);
    }

    private static void clearSpinnerListeners(@NonNull ItemQueueFileBinding b) {
        b.spinnerContainer.setOnItemSelectedListener(null);
        b.spinnerVCodec.setOnItemSelectedListener(null);
        b.spinnerACodec.setOnItemSelectedListener(null);
        b.spinnerResolution.setOnItemSelectedListener(null);
        b.spinnerFps.setOnItemSelectedListener(null);
        b.spinnerSamplerate.setOnItemSelectedListener(null);
        b.spinnerQuality.setOnItemSelectedListener(null);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        final ItemQueueFolderBinding binding;
        FolderViewHolder(ItemQueueFolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        final ItemQueueFileBinding binding;
        FileViewHolder(ItemQueueFileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * An inner class, so it reads rows with getItem and highlights with setHoveredFolder of the
     * enclosing adapter. Drags may go in all four directions and swiping is off. The horizontal
     * offset decides between reordering and dropping into a folder.
     */
    class QueueDragCallback extends ItemTouchHelper.SimpleCallback {
        private final MainViewModel viewModel;
        private ItemTouchHelper touchHelper;
        /**
         * Horizontal offset of the current drag, written in onChildDraw, read by onMove, and reset
         * to 0 at the start of each drag.
         */
        private float currentDx = 0f;
        /**
         * The folder under the dragged file while in folder mode. clearView moves the file into it
         * on release and then clears it.
         */
        private ConversionItem targetedFolder = null;

        QueueDragCallback(MainViewModel viewModel) {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            this.viewModel = viewModel;
        }

        void attachToRecyclerView(RecyclerView rv) {
            touchHelper = new ItemTouchHelper(this);
            touchHelper.attachToRecyclerView(rv);
        }

        void startDrag(RecyclerView.ViewHolder vh) {
            if (touchHelper != null) touchHelper.startDrag(vh);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Hover is recomputed only while the finger is down, not during the settle animation
            // after release, so the folder targeted at release stays set until clearView.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                currentDx = dX;
                if (isCurrentlyActive) {
                    updateHoverState(recyclerView, viewHolder, dX, dY);
                }
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        private void updateHoverState(RecyclerView rv, RecyclerView.ViewHolder vh, float dX, float dY) {
            // More than 60 px to the right switches to folder mode; any other offset clears the
            // target. midY is the dragged row's centre after the offset. A row with top 200 and
            // height 100 dragged down by 50 gives 200 + 50 + 50 = 300, and the row spanning 300 is
            // the candidate.
            boolean isFolderMode = dX > 60;
            ConversionItem folder = null;

            if (isFolderMode) {
                float midY = vh.itemView.getTop() + dY + vh.itemView.getHeight() / 2f;
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    if (child == vh.itemView) continue;
                    if (midY >= child.getTop() && midY <= child.getBottom()) {
                        RecyclerView.ViewHolder targetVh = rv.getChildViewHolder(child);
                        int pos = targetVh.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) continue;

                        ConversionItem targetItem = getItem(pos);
                        ConversionItem draggedItem = getItem(vh.getAdapterPosition());

                        // Only a file over a folder counts, so folders never nest and files never
                        // target files. The first matching row wins.
                        if (targetItem != null && draggedItem != null
                                && targetItem.isFolder() && !draggedItem.isFolder()) {
                            folder = targetItem;
                            break;
                        }
                    }
                }
            }

            // setHoveredFolder runs only when the target changes, not on every drawn frame.
            if (targetedFolder != folder) {
                targetedFolder = folder;
                setHoveredFolder(folder);
            }
        }

        @Override
        public boolean onMove(@NonNull RecyclerView rv,
                              @NonNull RecyclerView.ViewHolder from,
                              @NonNull RecyclerView.ViewHolder to) {
            // Past 40 px to the right, reordering stops so a drag heading for a folder does not
            // shuffle rows. Between 40 and 60 px, neither reordering nor folder targeting happens.
            if (currentDx > 40) return false;

            int fromPos = from.getAdapterPosition();
            int toPos   = to.getAdapterPosition();
            if (fromPos == RecyclerView.NO_POSITION || toPos == RecyclerView.NO_POSITION)
                return false;

            ConversionItem fromItem = getItem(fromPos);
            ConversionItem toItem   = getItem(toPos);
            if (fromItem == null || toItem == null) return false;
            // false asks the view model for a plain reorder. Its result tells ItemTouchHelper
            // whether the rows moved.
            return viewModel.onItemMove(fromItem, toItem, false);
        }

        @Override public void onSwiped(@NonNull RecyclerView.ViewHolder vh, int dir) {}
        /**
         * Drags start only from the handle, through startDrag.
         */
        @Override public boolean isLongPressDragEnabled() { return false; }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // A new drag clears the offset left from the last one and lifts the row with
            // transparency and elevation. Returning to idle clears any highlight.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                currentDx = 0f;
                if (viewHolder != null) {
                    viewHolder.itemView.setAlpha(0.85f);
                    viewHolder.itemView.setElevation(8f);
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                setHoveredFolder(null);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder) {
            // At the end of a drag with a folder targeted, the file is moved into it with true.
            // This happens before the fields naming that folder are cleared.
            if (targetedFolder != null) {
                int pos = viewHolder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    ConversionItem draggedItem = getItem(pos);
                    if (draggedItem != null) {
                        viewModel.onItemMove(draggedItem, targetedFolder, true);
                    }
                }
            }
            super.clearView(rv, viewHolder);
            // Undoes the lift from onSelectedChanged, since a recycled view would otherwise keep
            // that alpha and elevation.
            viewHolder.itemView.setAlpha(1.0f);
            viewHolder.itemView.setElevation(0f);
            targetedFolder = null;
            setHoveredFolder(null);
        }
    }
}
