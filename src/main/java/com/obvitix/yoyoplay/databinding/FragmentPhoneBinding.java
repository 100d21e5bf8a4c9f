package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

/**
 * Binding for R.layout.fragment_phone: a ConstraintLayout root with the number field and its
 * button.
 */
public final class FragmentPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText number;

  private FragmentPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull Button login,
      @NonNull EditText number) {
    this.rootView = rootView;
    this.login = login;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is left unattached so the call returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found and
    // the views after it are not looked up.
    missingId: {
      id = R.id.login;
      Button login = rootView.findViewById(R.id.login);
      if (login == null) {
        break missingId;
      }

      id = R.id.number;
      EditText number = rootView.findViewById(R.id.number);
      if (number == null) {
        break missingId;
      }

      // The root is cast only after every view is found, so a missing view is reported before a
      // wrong root type.
      return new FragmentPhoneBinding((ConstraintLayout) rootView, login, number);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
