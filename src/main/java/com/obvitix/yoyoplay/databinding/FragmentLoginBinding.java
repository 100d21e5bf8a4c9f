/*
 * Inflates fragment_login and binds its ConstraintLayout root with seven children: two TextViews,
 * two Buttons, a ProgressBar and two EditTexts. bind looks them up in field order and returns a
 * binding only when all of them exist; otherwise it throws a NullPointerException naming the first
 * absent id. The root is also exposed as the public container field, so container and getRoot()
 * return the same object.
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

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonGoogle;

  @NonNull
  public final Button buttonPhone;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView forgotBtn;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText username;

  /**
   * Parameter order must match bind's return call. password and username are both EditText, and
   * buttonPhone and login are both Button, so swapping either pair would compile but bind the
   * wrong view.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonGoogle, @NonNull Button buttonPhone,
      @NonNull ConstraintLayout container, @NonNull TextView forgotBtn,
      @NonNull ProgressBar loading, @NonNull Button login, @NonNull EditText password,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.buttonGoogle = buttonGoogle;
    this.buttonPhone = buttonPhone;
    this.container = container;
    this.forgotBtn = forgotBtn;
    this.loading = loading;
    this.login = login;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. addView below attaches it when asked and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the missing view. If button_google
    // and button_phone are found but forgot_btn is not, the message names R.id.forgot_btn.
    missingId: {
      id = R.id.button_google;
      TextView buttonGoogle = rootView.findViewById(R.id.button_google);
      if (buttonGoogle == null) {
        break missingId;
      }

      id = R.id.button_phone;
      Button buttonPhone = rootView.findViewById(R.id.button_phone);
      if (buttonPhone == null) {
        break missingId;
      }

      // The root cast sits between the lookups. A non-ConstraintLayout root therefore throws
      // ClassCastException only after button_google and button_phone were found, and before the
      // later children are checked.
      ConstraintLayout containerFragment = (ConstraintLayout) rootView;

      id = R.id.forgot_btn;
      TextView forgotBtn = rootView.findViewById(R.id.forgot_btn);
      if (forgotBtn == null) {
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

      id = R.id.password;
      EditText password = rootView.findViewById(R.id.password);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = rootView.findViewById(R.id.username);
      if (username == null) {
        break missingId;
      }

      // rootView is cast a second time here, so both references are the same object. The first
      // argument becomes getRoot() and the fourth becomes container.
      return new FragmentLoginBinding((ConstraintLayout) rootView, buttonGoogle, buttonPhone,
          containerFragment, forgotBtn, loading, login, password, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
