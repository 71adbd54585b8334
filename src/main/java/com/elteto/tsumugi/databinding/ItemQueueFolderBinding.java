/*
 * Gives typed access to the views of one item_queue_folder row, whose root is a LinearLayout.
 * Compared with the file row binding it holds a btnToggle view and has no indent, progressBar or
 * tvStatus. bind fetches eleven required views by id in a fixed order, throws on the first missing
 * one, and otherwise hands them all to the private constructor. inflate builds the layout and then
 * goes through the same bind.
 */
package com.elteto.tsumugi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elteto.tsumugi.R;

/** バインディングクラス：item_queue_folder.xml の各viewへのリファレンス保持 */
public final class ItemQueueFolderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; no public field holds the root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and assigned once, so the references stay fixed after bind
   * returns.
   */
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final TextView btnToggle;

  @NonNull
  public final TextView dragHandle;

  @NonNull
  public final Spinner spinnerACodec;

  @NonNull
  public final Spinner spinnerContainer;

  @NonNull
  public final Spinner spinnerFps;

  @NonNull
  public final Spinner spinnerQuality;

  @NonNull
  public final Spinner spinnerResolution;

  @NonNull
  public final Spinner spinnerSamplerate;

  @NonNull
  public final Spinner spinnerVCodec;

  @NonNull
  public final TextView tvName;

  /**
   * Only bind calls this, and only after each of the eleven lookups returned a view, so no
   * argument is checked here.
   */
  private ItemQueueFolderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDelete,
      @NonNull TextView btnToggle, @NonNull TextView dragHandle, @NonNull Spinner spinnerACodec,
      @NonNull Spinner spinnerContainer, @NonNull Spinner spinnerFps,
      @NonNull Spinner spinnerQuality, @NonNull Spinner spinnerResolution,
      @NonNull Spinner spinnerSamplerate, @NonNull Spinner spinnerVCodec,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnToggle = btnToggle;
    this.dragHandle = dragHandle;
    this.spinnerACodec = spinnerACodec;
    this.spinnerContainer = spinnerContainer;
    this.spinnerFps = spinnerFps;
    this.spinnerQuality = spinnerQuality;
    this.spinnerResolution = spinnerResolution;
    this.spinnerSamplerate = spinnerSamplerate;
    this.spinnerVCodec = spinnerVCodec;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQueueFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is left detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQueueFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the returned view is the row root that bind expects; the parent
    // only shapes the row's layout params.
    View root = inflater.inflate(R.layout.item_queue_folder, parent, false);
    // parent is dereferenced without a check, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQueueFolderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.btnDelete;
      // Each failed lookup breaks out with id still set to the view just searched, and later
      // lookups are skipped.
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnToggle;
      // btnToggle is typed as a TextView, so a view of an unrelated type under this id fails with
      // a ClassCastException here instead of returning null.
      TextView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      TextView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.spinnerACodec;
      Spinner spinnerACodec = ViewBindings.findChildViewById(rootView, id);
      if (spinnerACodec == null) {
        break missingId;
      }

      id = R.id.spinnerContainer;
      Spinner spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      id = R.id.spinnerFps;
      Spinner spinnerFps = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFps == null) {
        break missingId;
      }

      id = R.id.spinnerQuality;
      Spinner spinnerQuality = ViewBindings.findChildViewById(rootView, id);
      if (spinnerQuality == null) {
        break missingId;
      }

      id = R.id.spinnerResolution;
      Spinner spinnerResolution = ViewBindings.findChildViewById(rootView, id);
      if (spinnerResolution == null) {
        break missingId;
      }

      id = R.id.spinnerSamplerate;
      Spinner spinnerSamplerate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSamplerate == null) {
        break missingId;
      }

      id = R.id.spinnerVCodec;
      Spinner spinnerVCodec = ViewBindings.findChildViewById(rootView, id);
      if (spinnerVCodec == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a different root type raises a
      // ClassCastException at this point.
      return new ItemQueueFolderBinding((LinearLayout) rootView, btnDelete, btnToggle, dragHandle,
          spinnerACodec, spinnerContainer, spinnerFps, spinnerQuality, spinnerResolution,
          spinnerSamplerate, spinnerVCodec, tvName);
    }
    // The message carries the full resource name, for example "com.elteto.tsumugi:id/spinnerFps".
    String missingId = rootView.getResources().getResourceName(id);
    // When several views are missing, only the earliest in lookup order, such as btnDelete before
    // tvName, appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
