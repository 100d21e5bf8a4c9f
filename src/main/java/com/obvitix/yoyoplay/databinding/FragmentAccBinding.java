/*
 * Inflates fragment_acc and binds its ConstraintLayout root plus one TextView with id
 * text_dashboard. bind returns the binding when that view exists and otherwise throws a
 * NullPointerException whose message carries the resource name of text_dashboard.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

public final class FragmentAccBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textDashboard;

  private FragmentAccBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textDashboard) {
    this.rootView = rootView;
    this.textDashboard = textDashboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind receives the layout root. addView then attaches
    // it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_acc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_dashboard;
      TextView textDashboard = rootView.findViewById(R.id.text_dashboard);
      if (textDashboard == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing text_dashboard is reported
      // ahead of a wrong root type.
      return new FragmentAccBinding((ConstraintLayout) rootView, textDashboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
