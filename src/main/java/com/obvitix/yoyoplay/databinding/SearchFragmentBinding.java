/*
 * Binds the search_fragment layout, which includes a text field, an icon, a progress bar and a
 * RecyclerView under a RelativeLayout root, to typed fields. inflate builds the tree and passes
 * its root to bind. bind resolves each view by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Only after every lookup succeeds does
 * bind call the private constructor, so callers never see a partly filled binding.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

/**
 * All fields are final and set once, so holding this object keeps the found views reachable for as
 * long as the binding is kept.
 */
public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView animaText;

  @NonNull
  public final RecyclerView listView2;

  @NonNull
  public final TextView loginPhoneAcc;

  @NonNull
  public final ProgressBar progressBarZ;

  @NonNull
  public final RelativeLayout re1Layout4;

  @NonNull
  public final RelativeLayout re1Layout6;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private SearchFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView animaText,
      @NonNull RecyclerView listView2, @NonNull TextView loginPhoneAcc,
      @NonNull ProgressBar progressBarZ, @NonNull RelativeLayout re1Layout4,
      @NonNull RelativeLayout re1Layout6, @NonNull EditText searchField,
      @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.animaText = animaText;
    this.listView2 = listView2;
    this.loginPhoneAcc = loginPhoneAcc;
    this.progressBarZ = progressBarZ;
    this.re1Layout4 = re1Layout4;
    this.re1Layout6 = re1Layout6;
    this.searchField = searchField;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's RelativeLayout and not the parent.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    // parent must be non-null whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the ID of the lookup in progress, which lets the code after the block name
    // the view that broke out.
    missingId: {
      id = R.id.animaText;
      TextView animaText = rootView.findViewById(id);
      if (animaText == null) {
        break missingId;
      }

      id = R.id.listView2;
      // The binding only finds this view; it sets no adapter or layout manager on it.
      RecyclerView listView2 = rootView.findViewById(id);
      if (listView2 == null) {
        break missingId;
      }

      id = R.id.login_phone_acc;
      TextView loginPhoneAcc = rootView.findViewById(id);
      if (loginPhoneAcc == null) {
        break missingId;
      }

      id = R.id.progressBarZ;
      ProgressBar progressBarZ = rootView.findViewById(id);
      if (progressBarZ == null) {
        break missingId;
      }

      id = R.id.re1Layout4;
      RelativeLayout re1Layout4 = rootView.findViewById(id);
      if (re1Layout4 == null) {
        break missingId;
      }

      id = R.id.re1Layout6;
      RelativeLayout re1Layout6 = rootView.findViewById(id);
      if (re1Layout6 == null) {
        break missingId;
      }

      id = R.id.search_field;
      // Typed as EditText, so a view with this ID of another type fails with a ClassCastException
      // instead of the missing-view message.
      EditText searchField = rootView.findViewById(id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view; the root must be a RelativeLayout for
      // the cast to succeed.
      return new SearchFragmentBinding((RelativeLayout) rootView, animaText, listView2,
          loginPhoneAcc, progressBarZ, re1Layout4, re1Layout6, searchField, searchIcon);
    }
    // Converts the ID to a name such as com.obvitix.yoyoplay:id/search_field for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
