package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

/**
 * Binding for R.layout.fragment_welcome: a ConstraintLayout root with the four entry buttons and
 * the loading spinner.
 */
public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button googleLoginAcc;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Button loginPhoneAcc;

  @NonNull
  public final Button readyAcc;

  @NonNull
  public final Button regCreateAcc;

  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button googleLoginAcc,
      @NonNull ProgressBar loading, @NonNull Button loginPhoneAcc, @NonNull Button readyAcc,
      @NonNull Button regCreateAcc) {
    this.rootView = rootView;
    this.googleLoginAcc = googleLoginAcc;
    this.loading = loading;
    this.loginPhoneAcc = loginPhoneAcc;
    this.readyAcc = readyAcc;
    this.regCreateAcc = regCreateAcc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is left unattached so the call returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found and
    // the views after it are not looked up.
    missingId: {
      id = R.id.google_login_acc;
      Button googleLoginAcc = rootView.findViewById(R.id.google_login_acc);
      if (googleLoginAcc == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login_phone_acc;
      Button loginPhoneAcc = rootView.findViewById(R.id.login_phone_acc);
      if (loginPhoneAcc == null) {
        break missingId;
      }

      id = R.id.ready_acc;
      Button readyAcc = rootView.findViewById(R.id.ready_acc);
      if (readyAcc == null) {
        break missingId;
      }

      id = R.id.reg_create_acc;
      Button regCreateAcc = rootView.findViewById(R.id.reg_create_acc);
      if (regCreateAcc == null) {
        break missingId;
      }

      // The root is cast only after every view is found, so a missing view is reported before a
      // wrong root type.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, googleLoginAcc, loading,
          loginPhoneAcc, readyAcc, regCreateAcc);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
