/*
 * Runs the main screen of a video conversion queue: the user picks videos through the system
 * picker, groups them under folders and starts or stops a conversion that ConversionService
 * carries out. Queue and status state live in MainViewModel, whose LiveData observers redraw the
 * list, buttons, status text and progress bar. Start sends a JSON snapshot of every queued file to
 * the service as a start command. Progress comes back through local broadcasts. The activity also
 * binds to the service between onStart and onStop so that it can match its converting flag to the
 * service's real state. onCreate must create the view model before the list is set up and the
 * adapter before the observers, because each later step uses what the earlier one made.
 */
package com.elteto.tsumugi;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.color.MaterialColors;
import com.elteto.tsumugi.databinding.ActivityMainBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private ActivityMainBinding binding;
    private MainViewModel      viewModel;
    private QueueAdapter       adapter;
    /**
     * Set when the binding connects and set back to null on disconnect, so it is only valid while
     * a connection is live.
     */
    private ConversionService  boundService;
    /**
     * Numbers folders in the order they are made in this activity instance, so the first one is
     * named "フォルダ 1".
     */
    private int                folderCount = 0;
    /**
     * Holds the result of bindService, so onStop calls unbindService only after a bind that
     * succeeded, then clears the flag.
     */
    private boolean            serviceBound = false;

    // ── サービス接続 ──────────────────────────────────
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Runs on every bind, including after the screen returns from the background. The
            // service's state wins over whatever the view model remembered.
            boundService = ((ConversionService.LocalBinder) binder).getService();
            serviceBound = true;

            // サービスが変換中の場合、UI状態を同期する
            if (boundService.isConverting()) {
                // Keeps the progress value the UI already shows and takes only the status text
                // from the service.
                viewModel.setConverting(true);
                Integer currentProgress = viewModel.getTotalProgress().getValue();
                viewModel.setStatus(
                        boundService.getLastStatusText(),
                        currentProgress != null ? currentProgress : 0);
            } else if (Boolean.TRUE.equals(viewModel.getIsConverting().getValue())) {
                // サービスが停止していたのにUIが変換中の場合、UIを戻す
                viewModel.setConverting(false);
                // Both the text and the total progress come from the service's last report, so the
                // finished or stopped state shows correctly.
                viewModel.setStatus(
                        boundService.getLastStatusText(),
                        boundService.getLastTotalProgress());
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays registered until onStop unbinds it.
            boundService = null;
        }
    };

    /**
     * Registered only between onStart and onStop, so broadcasts sent while the screen is stopped
     * are lost and the bind in onStart has to recover the state.
     */
    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;

            switch (intent.getAction()) {
                case "com.elteto.tsumugi.STATUS_UPDATE":
                    String text = intent.getStringExtra("extra_status_text");
                    // A missing extra counts as 0, so a status broadcast without progress leaves
                    // the converting flag set.
                    int progress = intent.getIntExtra("extra_total_progress", 0);

                    viewModel.setStatus(text, progress);

                    // 全体進捗が完了値に達したら変換中フラグを解除する
                    if (progress >= 1000) {
                        // For example, progress 1000 or anything above it turns the flag off,
                        // which re-enables Start and the add buttons through setUiState.
                        viewModel.setConverting(false);
                    }
                    break;
                case "com.elteto.tsumugi.ITEM_UPDATE":
                    // Items are matched by the id that serializeFiles put into the start request,
                    // so the id has to stay the same across that round trip.
                    String itemId = intent.getStringExtra("extra_item_id");
                    int itemStatus = intent.getIntExtra("extra_item_status", 0);
                    int itemProgress = intent.getIntExtra("extra_item_progress", 0);
                    String itemStatusText = intent.getStringExtra("extra_item_status_text");

                    viewModel.updateItemStatus(itemId, itemStatus, itemProgress, itemStatusText);
                    break;
            }
        }
    };

    // ── SAF ファイル選択 ──────────────────────────────
    private final ActivityResultLauncher<String> videoFileLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.GetMultipleContents(),
                    uris -> {
                        // A cancelled picker gives null or an empty list, and either one adds
                        // nothing.
                        if (uris == null || uris.isEmpty()) return;
                        processSelectedFiles(uris);
                    });

    // ── 権限リクエスト ─────────────────────────────────
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    });

    // ── ライフサイクル ─────────────────────────────────
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
                // Android 12 以上のスプラッシュ画面の退場アニメーション設定
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Holds the splash screen until at least one second after its icon animation
                    // started, or until the animation ends if that takes longer. Then it fades the
                    // splash out over 400 ms and removes it.
                    getSplashScreen().setOnExitAnimationListener(splashScreenView -> {
                        // アイコンアニメーションの長さと開始時刻を取得
                        long iconAnimDuration = splashScreenView.getIconAnimationDuration() != null
                                ? splashScreenView.getIconAnimationDuration().toMillis() : 0;
                        // When no start time is reported, now is used, so the elapsed time is
                        // about 0 and the full minimum delay applies.
                        long iconStartTime = splashScreenView.getIconAnimationStart() != null
                                ? splashScreenView.getIconAnimationStart().toEpochMilli() : System.currentTimeMillis();
                
                        // アニメーションが終わるまでの残り時間を計算。最低でも1000msは表示する
                        long minDuration = Math.max(iconAnimDuration, 1000);
                        long elapsedTime = System.currentTimeMillis() - iconStartTime;
                        // Worked example: an icon animation of 800 ms gives a minimum of 1000; if
                        // 300 ms have passed, the fade starts after 700 ms. Once more time has
                        // passed than the minimum, the delay clamps to 0.
                        long remainingDelay = Math.max(0, minDuration - elapsedTime);
                
                        // 残り時間の経過後に退場アニメーションを開始
                        splashScreenView.postDelayed(() -> {
                
                            // スプラッシュ側をフェードアウトで透明にしていく
                            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(splashScreenView, View.ALPHA, 1f, 0f);
                            // remove() is called only in onAnimationEnd, so the splash view stays
                            // attached until the fade has fully finished.
                            fadeOut.setDuration(400);
                            fadeOut.addListener(new android.animation.AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(android.animation.Animator animation) {
                                    // フェードアウト完全終了後、ようやくスプラッシュ画面を破棄する
                                    splashScreenView.remove();
                                }
                            });
                            fadeOut.start();
                        }, remainingDelay);
                    });
                }

        // Edge-to-edge drawing is enabled before the layout is inflated, and the inset listener
        // below then pads the content by hand.
        EdgeToEdge.enable(this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must come before setupRecyclerView, which hands this view model to the adapter's drag
        // callback.
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // Edge-to-Edge インセット対応
        View statusBarBg = binding.statusBarBg;
        View contentContainer = binding.contentContainer;
        // Runs on every inset change, such as a rotation. The status bar background takes the top
        // inset, the root takes the side insets, and the content container takes the bottom inset.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            
            // ステータスバー背景ビューの高さをステータスバーに合わせる
            if (statusBarBg != null) {
                statusBarBg.getLayoutParams().height = sys.top;
                statusBarBg.requestLayout();
            }

            // 左右にシステムバー分の余白を確保
            v.setPadding(sys.left, 0, sys.right, 0);
            
            // contentContainer を下端の navigationBars と重ならないよう上げる
            if (contentContainer != null) {
                // Example: at density 2.0 the base padding is 32 px, so a 48 px navigation bar
                // gives 80 px of bottom padding.
                int defPadding = (int)(16 * getResources().getDisplayMetrics().density);
                contentContainer.setPadding(defPadding, defPadding, defPadding, sys.bottom + defPadding);
            }
            
            // Returns the insets unconsumed, so child views still receive them.
            return insets;
        });

        // Order matters: the adapter has to exist before setupObservers, whose first list callback
        // calls adapter.rebuild.
        setupRecyclerView();
        setupButtons();
        setupObservers();
        requestNecessaryPermissions();
    }

    private void setupObservers() {
        // Every new root list rebuilds the adapter from scratch and shows the empty-queue label
        // only when the list has no root items.
        viewModel.getRootItems().observe(this, items -> {
            adapter.rebuild(items);
            binding.tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });

        viewModel.getIsConverting().observe(this, this::setUiState);
        viewModel.getStatusText().observe(this, text -> binding.tvStatus.setText(text));
        viewModel.getTotalProgress().observe(this, p -> binding.progressTotal.setProgress(p));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are registered before the bind, so broadcasts sent while the connection is
        // being set up are still delivered.
        registerReceivers();
        // サービスへバインドして状態を同期する
        Intent intent = new Intent(this, ConversionService.class);
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // An exception here, for example from a receiver that is not registered, is swallowed
            // so that the unbind below still runs.
            unregisterReceiver(statusReceiver);
        } catch (Exception ignored) {
        }
        // The binding made in onStart is released even if its connection has not arrived yet.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    // ── RecyclerView セットアップ ──────────────────────
    private void setupRecyclerView() {
        // The adapter reports deletions and in-place edits back to this activity. Toggles and
        // setting changes only change existing items, so the list is republished through
        // forceUpdateList.
        adapter = new QueueAdapter(this);
        adapter.setOnQueueChangeListener(new QueueAdapter.OnQueueChangeListener() {
            @Override
            public void onDeleteClicked(ConversionItem item) {
                removeItem(item);
            }

            @Override
            public void onFolderToggled(ConversionItem folder) {
                viewModel.forceUpdateList();
            }

            @Override
            public void onItemSettingsChanged(ConversionItem item) {
                viewModel.forceUpdateList();
            }
        });
        binding.recyclerQueue.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager is set before the adapter, and the drag callback is attached last,
        // once the RecyclerView has both.
        binding.recyclerQueue.setAdapter(adapter);
        // ドラッグ&ドロップを有効化
        adapter.attachDragCallback(viewModel, binding.recyclerQueue);
    }

    // ── ボタンセットアップ ────────────────────────────
    private void setupButtons() {
        // The picker accepts only video MIME types and allows more than one selection.
        binding.btnAddFile.setOnClickListener(v -> videoFileLauncher.launch("video/*"));
        binding.btnAddFolder.setOnClickListener(v -> addFolder());
        binding.btnStart.setOnClickListener(v -> onStartClicked());
        binding.btnStop.setOnClickListener(v -> onStopClicked());
    }

    // ── フォルダ作成 ───────────────────────────────────
    private void addFolder() {
        folderCount++;
        viewModel.addRootItem(ConversionItem.folder("フォルダ " + folderCount));
    }

    // ── ファイル選択処理（重複チェック付き） ──────────
    private void processSelectedFiles(List<Uri> uris) {
        List<Uri> validUris = new ArrayList<>();
        int skipCount = 0;

        for (Uri uri : uris) {
            try {
                // Asks for a persistable read grant so the URI stays readable later. Providers
                // that refuse are skipped silently and the file is still queued.
                getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException ignored) {
            }

            // Checks only against files already in the queue, one folder level deep. Two equal
            // URIs within the same selection are both kept.
            if (isDuplicate(uri.toString())) {
                skipCount++;
                continue;
            }
            validUris.add(uri);
        }

        if (skipCount > 0) {
            Toast.makeText(this, skipCount + "件のファイルは既に追加されているためスキップしました",
                    Toast.LENGTH_SHORT).show();
        }
        // When every picked file was a duplicate, only the toast is shown.
        if (validUris.isEmpty()) return;

        // フォルダが1つでも存在する場合のみ追加先選択ダイアログを表示
        List<ConversionItem> folders = getFolders();
        // With at least one folder present, the user chooses a destination that applies to the
        // whole selection; otherwise every file goes to the root.
        if (!folders.isEmpty()) {
            showAddToFolderDialogForMultiple(validUris, folders);
        } else {
            // フォルダが存在しない場合はルートに直接追加
            for (Uri uri : validUris) {
                addFile(uri.toString(), getDisplayName(uri), null);
            }
        }
    }

    /** ルートまたはフォルダ内にアイテムを追加する */
    private void addFile(String uriString, String name, ConversionItem targetFolder) {
        // A file added to a folder takes that folder's conversion settings and a parent link
        // before it joins the folder's children.
        ConversionItem item = ConversionItem.file(uriString, name);
        if (targetFolder != null) {
            targetFolder.copySettingsTo(item);
            item.parent = targetFolder;
            targetFolder.children.add(item);
            // The folder's children list is changed in place, so the view model has to republish
            // for the change to reach the observers.
            viewModel.forceUpdateList();
        } else {
            viewModel.addRootItem(item);
        }
    }

    private void showAddToFolderDialogForMultiple(List<Uri> uris, List<ConversionItem> folders) {
        // Index 0 is always the root choice, so folder i is shown at index i + 1.
        String[] labels = new String[folders.size() + 1];
        labels[0] = "ルートに追加";
        for (int i = 0; i < folders.size(); i++) {
            labels[i + 1] = "📁 " + folders.get(i).displayName;
        }
        String title = uris.size() == 1
                ? "追加先を選択: " + getDisplayName(uris.get(0))
                : "追加先を選択 (" + uris.size() + "件のファイル)";

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(labels, (dialog, which) -> {
                    // Reverses that offset; for example, tapping entry 2 picks folders.get(1).
                    ConversionItem targetFolder = (which == 0) ? null
                            : folders.get(which - 1);
                    for (Uri uri : uris) {
                        addFile(uri.toString(), getDisplayName(uri), targetFolder);
                    }
                })
                .show();
    }

    // ── 変換開始 ───────────────────────────────────────
    private void onStartClicked() {
        // Folders themselves are never sent; only the files in the queue are.
        List<ConversionItem> allFiles = getAllFiles();
        if (allFiles.isEmpty()) {
            Toast.makeText(this, "変換するファイルがありません", Toast.LENGTH_SHORT).show();
            return;
        }
        // ステータスを待機中にリセットしてUI更新
        for (ConversionItem f : allFiles) {
            // Every file is reset to status 0, progress 0 and the waiting text before the request
            // is sent, so results from earlier runs are cleared.
            f.status = 0;
            f.progress = 0;
            f.statusText = "待機中";
        }
        viewModel.setStatus("変換を開始しています...", 0);
        viewModel.forceUpdateList();

        // The service gets a JSON snapshot, so changes made to the items after this point do not
        // reach the current run.
        String itemsJson = serializeFiles(allFiles);
        Intent startIntent = new Intent(this, ConversionService.class);
        startIntent.setAction("com.elteto.tsumugi.ACTION_START");
        startIntent.putExtra("extra_items_json", itemsJson);
        // From Android O on, a background start has to go through startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(startIntent);
        } else {
            startService(startIntent);
        }
        // Set after the request is sent; setUiState then disables the add and Start buttons.
        viewModel.setConverting(true);
    }

    // ── 停止 ──────────────────────────────────────────
    private void onStopClicked() {
        // Stop is sent as a command through startService rather than through the binding, so it
        // works even when no connection is live.
        Intent stopIntent = new Intent(this, ConversionService.class);
        stopIntent.setAction("com.elteto.tsumugi.ACTION_STOP");
        startService(stopIntent);
        // Only Stop is disabled here. The converting flag is cleared later, by a status broadcast
        // that reaches the completion value or by the resync on the next bind.
        binding.btnStop.setEnabled(false);
        Integer currentProgress = viewModel.getTotalProgress().getValue();
        viewModel.setStatus("停止中...", currentProgress != null ? currentProgress : 0);
    }

    // ── 個別削除 ────────────────────────────────────────
    private void removeItem(ConversionItem item) {
        viewModel.removeItem(item);
    }

    // ── UI 状態制御 ───────────────────────────────────
    private void setUiState(boolean converting) {
        // The enabled states are set first, because the ColorStateLists below pick their color
        // from the enabled state.
        binding.btnStart.setEnabled(!converting);
        binding.btnStop.setEnabled(converting);
        binding.btnAddFile.setEnabled(!converting);
        binding.btnAddFolder.setEnabled(!converting);

        // ── テーマカラーをコードから取得 ─────────────────
        int colorPrimary = MaterialColors.getColor(
                binding.btnStart, com.google.android.material.R.attr.colorPrimary);
        int colorOnPrimary = MaterialColors.getColor(
                binding.btnStart, com.google.android.material.R.attr.colorOnPrimary);
        int colorOnSurface = MaterialColors.getColor(
                binding.btnStart, com.google.android.material.R.attr.colorOnSurface);
        // Keeps the RGB of colorOnSurface and replaces the alpha byte; for example, 0xFF1C1B1F
        // becomes 0x1F1C1B1F for the background and 0x611C1B1F for the text.
        int disabledBgColor = (colorOnSurface & 0x00FFFFFF) | 0x1F000000;
        int disabledTextColor = (colorOnSurface & 0x00FFFFFF) | 0x61000000;

        // ── 各状態用 ColorStateList を構築 ────────────────

        // 有効状態の背景 / 無効状態の背景 を状態でスイッチするリスト
        ColorStateList containedBg = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{disabledBgColor, colorPrimary}
        );
        // テキスト色
        ColorStateList containedText = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{disabledTextColor, colorOnPrimary}
        );
        // In each list the disabled entry comes first, because the first matching state set wins
        // and the empty set matches every state.
        ColorStateList outlinedText = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{disabledTextColor, colorPrimary}
        );
        // ストローク色
        ColorStateList outlinedStroke = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{disabledBgColor, colorPrimary}
        );

        // A 1 dp stroke in pixels; density 2.75 gives 2 px after truncation.
        int strokeWidthPx = (int) (1.0f * getResources().getDisplayMetrics().density);

        // The two buttons swap styles: the one that is enabled gets a filled tint with no stroke,
        // and the other gets a transparent background with an outline.
        if (converting) {
            // ── 変換中: 開始=無効(Outlined), 停止=有効(Contained) ──
            binding.btnStart.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            binding.btnStart.setStrokeColor(outlinedStroke);
            binding.btnStart.setStrokeWidth(strokeWidthPx);
            binding.btnStart.setTextColor(outlinedText);

            binding.btnStop.setBackgroundTintList(containedBg);
            binding.btnStop.setStrokeWidth(0);
            binding.btnStop.setTextColor(containedText);
        } else {
            // ── 未変換: 開始=有効(Contained), 停止=無効(Outlined) ──
            binding.btnStart.setBackgroundTintList(containedBg);
            binding.btnStart.setStrokeWidth(0);
            binding.btnStart.setTextColor(containedText);

            binding.btnStop.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            binding.btnStop.setStrokeColor(outlinedStroke);
            binding.btnStop.setStrokeWidth(strokeWidthPx);
            binding.btnStop.setTextColor(outlinedText);
        }
    }

    // ── ユーティリティ ────────────────────────────────
    private List<ConversionItem> getAllFiles() {
        // Flattens the queue: root files in list order, and for each root folder its direct
        // children. Children are not looked into any further.
        List<ConversionItem> result = new ArrayList<>();
        List<ConversionItem> currentRoot = viewModel.getRootItems().getValue();
        if (currentRoot == null) return result;
        for (ConversionItem item : currentRoot) {
            if (item.isFolder()) {
                result.addAll(item.children);
            } else {
                result.add(item);
            }
        }
        return result;
    }

    private List<ConversionItem> getFolders() {
        // Returns only the folders at root level, in list order, which is also their order in the
        // destination dialog.
        List<ConversionItem> folders = new ArrayList<>();
        List<ConversionItem> currentRoot = viewModel.getRootItems().getValue();
        if (currentRoot == null) return folders;
        for (ConversionItem item : currentRoot) {
            if (item.isFolder()) {
                folders.add(item);
            }
        }
        return folders;
    }

    private boolean isDuplicate(String uriString) {
        // A linear scan that rebuilds the flattened list on every call, so checking a selection
        // costs selection size times queue size.
        for (ConversionItem f : getAllFiles()) {
            if (uriString.equals(f.uriString)) return true;
        }
        return false;
    }

    private String serializeFiles(List<ConversionItem> files) {
        // Each object carries the item id, the URI, the name and that item's own conversion
        // settings.
        JSONArray arr = new JSONArray();
        for (ConversionItem item : files) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("id", item.id);
                obj.put("uriString", item.uriString);
                obj.put("displayName", item.displayName);
                // アイテム個別の変換設定
                obj.put("container", item.container);
                obj.put("vcodec", item.vcodec);
                obj.put("acodec", item.acodec);
                obj.put("resolution", item.resolution);
                obj.put("framerate", item.framerate);
                obj.put("samplerate", item.samplerate);
                obj.put("quality", item.quality);
                arr.put(obj);
            } catch (Exception e) {
                // If one item fails to serialize, only that item is left out of the array and the
                // rest are still sent.
                Log.e(TAG, "serialize error", e);
            }
        }
        return arr.toString();
    }

    private String getDisplayName(Uri uri) {
        String result = null;
        // Only content URIs are looked up through the resolver; any other scheme goes straight to
        // the fallbacks.
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = getContentResolver().query(
                    uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) result = c.getString(0);
            } catch (Exception e) {
                Log.w(TAG, "display name query failed", e);
            }
        }
        // Fallback order: the provider's display name, then the last path segment, then the full
        // URI string, so a value is always returned.
        if (result == null) result = uri.getLastPathSegment();
        return result != null ? result : uri.toString();
    }

    private void registerReceivers() {
        // Both status and item actions share one receiver, which sorts them by action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elteto.tsumugi.STATUS_UPDATE");
        filter.addAction("com.elteto.tsumugi.ITEM_UPDATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so only this app
            // can deliver these broadcasts to it.
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
    }

    private void requestNecessaryPermissions() {
        // Asks only for permissions that are not yet granted: media video and notifications on
        // Android 13 and later, external storage read on earlier versions.
        List<String> perms = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        // No dialog is shown when nothing is missing; the launcher's result callback takes no
        // action on the answer.
        if (!perms.isEmpty()) permissionLauncher.launch(perms.toArray(new String[0]));
    }
}
