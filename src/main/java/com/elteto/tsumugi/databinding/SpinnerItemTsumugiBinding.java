/*
 * Wraps spinner_item_tsumugi, a layout whose root is itself a single TextView, so bind performs no
 * id lookup. Both the private root and the public text1 field point at that same view, and inflate
 * builds the layout before passing it to bind.
 */
package com.elteto.tsumugi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elteto.tsumugi.R;

/** バインディングクラス：spinner_item_tsumugi.xml の各viewへのリファレンス保持 */
public final class SpinnerItemTsumugiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SpinnerItemTsumugiBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemTsumugiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemTsumugiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item_tsumugi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemTsumugiBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null below would pass without error and yield a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text1 = (TextView) rootView;

    return new SpinnerItemTsumugiBinding((TextView) rootView, text1);
  }
}
