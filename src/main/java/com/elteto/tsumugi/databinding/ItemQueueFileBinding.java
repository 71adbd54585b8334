/*
 * Gives typed access to the views of one item_queue_file row, whose root is a LinearLayout.
 * Instances come only from bind, used directly on an existing view or after inflate has built the
 * layout. bind fetches thirteen required views by id in a fixed order and throws on the first one
 * that is absent, so every field of a returned binding is non-null. The root is kept privately and
 * reached only through getRoot.
 */
package com.elteto.tsumugi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elteto.tsumugi.R;

/** バインディングクラス：item_queue_file.xml の各viewへのリファレンス保持 */
public final class ItemQueueFileBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; none of the public fields refer to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public view fields are final and filled once by the private constructor, so a binding
   * points at the same views for its whole life.
   */
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final TextView dragHandle;

  @NonNull
  public final Space indent;

  @NonNull
  public final ProgressBar progressBar;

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

  @NonNull
  public final TextView tvStatus;

  /**
   * Copies the views without checking them; only bind calls it, after every lookup has succeeded.
   */
  private ItemQueueFileBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDelete,
      @NonNull TextView dragHandle, @NonNull Space indent, @NonNull ProgressBar progressBar,
      @NonNull Spinner spinnerACodec, @NonNull Spinner spinnerContainer, @NonNull Spinner spinnerFps,
      @NonNull Spinner spinnerQuality, @NonNull Spinner spinnerResolution,
      @NonNull Spinner spinnerSamplerate, @NonNull Spinner spinnerVCodec, @NonNull TextView tvName,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.dragHandle = dragHandle;
    this.indent = indent;
    this.progressBar = progressBar;
    this.spinnerACodec = spinnerACodec;
    this.spinnerContainer = spinnerContainer;
    this.spinnerFps = spinnerFps;
    this.spinnerQuality = spinnerQuality;
    this.spinnerResolution = spinnerResolution;
    this.spinnerSamplerate = spinnerSamplerate;
    this.spinnerVCodec = spinnerVCodec;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQueueFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent at inflation time and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQueueFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to give the root fitting layout params; attach is forced to false
    // so inflate returns the row itself, and a true attachToParent then adds it by hand.
    View root = inflater.inflate(R.layout.item_queue_file, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQueueFileBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.btnDelete;
      // A null here means no view with this id exists below the root; break then leaves id holding
      // this id for the message.
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      TextView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.indent;
      Space indent = ViewBindings.findChildViewById(rootView, id);
      if (indent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException, after all lookups have already passed.
      return new ItemQueueFileBinding((LinearLayout) rootView, btnDelete, dragHandle, indent,
          progressBar, spinnerACodec, spinnerContainer, spinnerFps, spinnerQuality,
          spinnerResolution, spinnerSamplerate, spinnerVCodec, tvName, tvStatus);
    }
    // id still holds the value set just before the failing lookup. getResourceName turns it into
    // text such as "com.elteto.tsumugi:id/tvName" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id in lookup order is named: a row missing both spinnerFps and tvName
    // reports spinnerFps.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
