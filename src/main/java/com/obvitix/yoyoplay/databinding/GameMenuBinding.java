package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

/**
 * Binding for R.layout.game_menu: a LinearLayout root with the mode and info buttons.
 */
public final class GameMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button info;

  @NonNull
  public final Button mode;

  private GameMenuBinding(@NonNull LinearLayout rootView, @NonNull Button info,
      @NonNull Button mode) {
    this.rootView = rootView;
    this.info = info;
    this.mode = mode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is left unattached so the call returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.game_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found and
    // the views after it are not looked up.
    missingId: {
      id = R.id.info;
      Button info = rootView.findViewById(R.id.info);
      if (info == null) {
        break missingId;
      }

      id = R.id.mode;
      Button mode = rootView.findViewById(R.id.mode);
      if (mode == null) {
        break missingId;
      }

      // The root is cast only after every view is found, so a missing view is reported before a
      // wrong root type.
      return new GameMenuBinding((LinearLayout) rootView, info, mode);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
