package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

/**
 * Binding for R.layout.fragment_policy: a ScrollView root holding the policy text.
 */
public final class FragmentPolicyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView policy;

  private FragmentPolicyBinding(@NonNull ScrollView rootView, @NonNull TextView policy) {
    this.rootView = rootView;
    this.policy = policy;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is left unattached so the call returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPolicyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found and
    // the views after it are not looked up.
    missingId: {
      id = R.id.policy;
      TextView policy = rootView.findViewById(R.id.policy);
      if (policy == null) {
        break missingId;
      }

      // The root is cast only after every view is found, so a missing view is reported before a
      // wrong root type.
      return new FragmentPolicyBinding((ScrollView) rootView, policy);
    }
    // Reached only through a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
