/*
 * Inflates fragment_forgot_password and binds its ConstraintLayout root with an EditText, a
 * ProgressBar, a Button and a TextView. bind casts the root, then looks up email, loading, login
 * and username in that order, and either builds a binding with every field set or throws naming
 * the first absent id. The root is kept twice, as the private rootView returned by getRoot() and
 * as the public container field.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText email;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView username;

  private FragmentForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EditText email, @NonNull ProgressBar loading,
      @NonNull Button login, @NonNull TextView username) {
    this.rootView = rootView;
    this.container = container;
    this.email = email;
    this.loading = loading;
    this.login = login;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. Attachment through addView follows only when attachToParent
    // is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Casting before the lookups means a root of another type throws ClassCastException even when
    // all four children are present.
    ConstraintLayout containerFragment = (ConstraintLayout) rootView;
    int id;
    // Each lookup is preceded by setting id, so with email and loading found but login missing,
    // the break leaves id equal to R.id.login and the message names it.
    missingId: {
      id = R.id.email;
      EditText email = rootView.findViewById(R.id.email);
      if (email == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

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

      return new FragmentForgotPasswordBinding(containerFragment, containerFragment, email, loading,
          login, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
