/*
 * Binds the main_menu layout, whose LinearLayout root holds five buttons, to typed fields. inflate
 * builds the view tree and calls bind, which finds each button by ID in turn. It then either
 * builds the binding or throws a NullPointerException carrying the resource name of the first
 * button it could not find.
 */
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

public final class MainMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button invite;

  @NonNull
  public final Button logout;

  @NonNull
  public final Button profile;

  @NonNull
  public final Button settings;

  @NonNull
  public final Button talkeyReq;

  private MainMenuBinding(@NonNull LinearLayout rootView, @NonNull Button invite,
      @NonNull Button logout, @NonNull Button profile, @NonNull Button settings,
      @NonNull Button talkeyReq) {
    this.rootView = rootView;
    this.invite = invite;
    this.logout = logout;
    this.profile = profile;
    this.settings = settings;
    this.talkeyReq = talkeyReq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which leaves placing the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind needs;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.main_menu, parent, false);
    // A true value needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so leaving the block by break reports the first missing
    // button in this order. For example, if logout and settings are both absent, only logout is
    // named.
    missingId: {
      id = R.id.invite;
      Button invite = rootView.findViewById(id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.profile;
      Button profile = rootView.findViewById(id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.settings;
      Button settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.talkey_req;
      Button talkeyReq = rootView.findViewById(id);
      if (talkeyReq == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the given root is not a LinearLayout.
      return new MainMenuBinding((LinearLayout) rootView, invite, logout, profile, settings,
          talkeyReq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, such as com.obvitix.yoyoplay:id/logout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
