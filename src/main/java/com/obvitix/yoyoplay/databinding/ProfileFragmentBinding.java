/*
 * Binds the profile_fragment layout to typed references for an image and two text views under a
 * LinearLayout root. inflate builds the tree and hands its root to bind, which finds the three
 * children by ID in order. bind either returns a binding whose fields are all non-null or throws a
 * NullPointerException naming the first ID it could not resolve.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView circleImageView2;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView username;

  private ProfileFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView circleImageView2, @NonNull TextView details,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.circleImageView2 = circleImageView2;
    this.details = details;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no container layout parameters until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so root is the layout's own LinearLayout; when attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups stop at the first failure: if circleImageView2 is missing, details and username
    // are never looked up.
    missingId: {
      id = R.id.circleImageView2;
      CircleImageView circleImageView2 = rootView.findViewById(id);
      if (circleImageView2 == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = rootView.findViewById(id);
      if (details == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws a ClassCastException
      // here.
      return new ProfileFragmentBinding((LinearLayout) rootView, circleImageView2, details,
          username);
    }
    // getResourceName turns the stored int back into a name such as
    // com.obvitix.yoyoplay:id/details; this relies on id having been set by the step that broke
    // out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
