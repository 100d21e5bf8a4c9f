/*
 * Inflates fragment_about_registration and wraps its ConstraintLayout root together with a Button
 * and a TextView found by id. bind casts the root first, then looks up login and username in that
 * order, and returns the binding only when both exist. The root is stored twice, as the private
 * rootView behind getRoot() and as the public container field, so both refer to the same object.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

public final class FragmentAboutRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView username;

  private FragmentAboutRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Button login, @NonNull TextView username) {
    this.rootView = rootView;
    this.container = container;
    this.login = login;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. addView attaches it afterwards only when
    // requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutRegistrationBinding bind(@NonNull View rootView) {
    // Casting before the lookups means a root that is not a ConstraintLayout throws
    // ClassCastException even when both children exist.
    ConstraintLayout containerFragment = (ConstraintLayout) rootView;
    int id;
    // On the first null lookup the break skips construction and leaves id set to that view's id.
    // If login is found and username is not, the message names R.id.username.
    missingId: {
      id = R.id.login;
      Button login = rootView.findViewById(R.id.login);
      if (login == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = rootView.findViewById(R.id.username);
      if (username == null) {
        break missingId;
      }

      return new FragmentAboutRegistrationBinding(containerFragment, containerFragment, login,
          username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
