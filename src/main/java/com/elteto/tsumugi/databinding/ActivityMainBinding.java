/*
 * Gives typed access to the views of the activity_main layout, so callers read fields instead of
 * searching the view tree themselves. The constructor is private, so instances come only from
 * bind, called either on an already inflated view or through inflate, which builds the layout and
 * then calls bind. bind looks up every required view under the given root in a fixed order and
 * either returns a binding with all fields filled or throws, so a returned binding never holds a
 * null view. The root itself must be a ConstraintLayout, and it is exposed both through getRoot
 * and through the main field.
 */
package com.elteto.tsumugi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.elteto.tsumugi.R;

/** バインディングクラス：activity_main.xml の各viewへのリファレンス保持 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the main field, since bind passes the cast root
   * for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once in the constructor, and bind guarantees it is
   * non-null before the constructor runs.
   */
  @NonNull
  public final MaterialButton btnAddFile;

  @NonNull
  public final MaterialButton btnAddFolder;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final HorizontalScrollView hScroll;

  @NonNull
  public final LinearLayout headerRow;

  @NonNull
  public final Space headerSpace;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressTotal;

  @NonNull
  public final RecyclerView recyclerQueue;

  @NonNull
  public final MaterialCardView statusBarBg;

  @NonNull
  public final LinearLayout statusContainer;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvStatus;

  /**
   * Stores the views as given without any checks; bind has already verified each of them.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddFile, @NonNull MaterialButton btnAddFolder,
      @NonNull MaterialButton btnStart, @NonNull MaterialButton btnStop,
      @NonNull LinearLayout buttonContainer, @NonNull ConstraintLayout contentContainer,
      @NonNull HorizontalScrollView hScroll, @NonNull LinearLayout headerRow,
      @NonNull Space headerSpace, @NonNull ConstraintLayout main, @NonNull ProgressBar progressTotal,
      @NonNull RecyclerView recyclerQueue, @NonNull MaterialCardView statusBarBg,
      @NonNull LinearLayout statusContainer, @NonNull LinearLayout toolbar,
      @NonNull TextView tvEmpty, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnAddFile = btnAddFile;
    this.btnAddFolder = btnAddFolder;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.buttonContainer = buttonContainer;
    this.contentContainer = contentContainer;
    this.hScroll = hScroll;
    this.headerRow = headerRow;
    this.headerSpace = headerSpace;
    this.main = main;
    this.progressTotal = progressTotal;
    this.recyclerQueue = recyclerQueue;
    this.statusBarBg = statusBarBg;
    this.statusContainer = statusContainer;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root gets no layout params from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to the
    // parent without adding the view; attaching is done by hand below, so bind always receives the
    // layout's own root rather than the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.btnAddFile;
      // findChildViewById searches the views below rootView for the id; a null result means the
      // layout lacks that id and ends the block with id naming it.
      MaterialButton btnAddFile = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFile == null) {
        break missingId;
      }

      id = R.id.btnAddFolder;
      MaterialButton btnAddFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFolder == null) {
        break missingId;
      }

      id = R.id.btnStart;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btnStop;
      MaterialButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.hScroll;
      HorizontalScrollView hScroll = ViewBindings.findChildViewById(rootView, id);
      if (hScroll == null) {
        break missingId;
      }

      id = R.id.headerRow;
      LinearLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.header_space;
      Space headerSpace = ViewBindings.findChildViewById(rootView, id);
      if (headerSpace == null) {
        break missingId;
      }

      // The root is not looked up by id but cast directly, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException after the first nine lookups
      // succeeded, not with the missing-view exception.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressTotal;
      ProgressBar progressTotal = ViewBindings.findChildViewById(rootView, id);
      if (progressTotal == null) {
        break missingId;
      }

      id = R.id.recyclerQueue;
      RecyclerView recyclerQueue = ViewBindings.findChildViewById(rootView, id);
      if (recyclerQueue == null) {
        break missingId;
      }

      id = R.id.status_bar_bg;
      MaterialCardView statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.status_container;
      LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view; rootView is cast again for the private
      // root field, giving the same object as main.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnAddFile, btnAddFolder, btnStart,
          btnStop, buttonContainer, contentContainer, hScroll, headerRow, headerSpace, main,
          progressTotal, recyclerQueue, statusBarBg, statusContainer, toolbar, tvEmpty, tvStatus);
    }
    // Reached only through break. id then holds the missing view's id, and it is turned into its
    // full resource name for the message, such as "com.elteto.tsumugi:id/btnStart".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported: if both btnStop and toolbar are
    // absent, the message names btnStop alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
