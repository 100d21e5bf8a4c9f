/*
 * Inflates the find_fragment layout, whose root is a RelativeLayout, and binds seven descendants
 * into public final fields: two TextViews, a RecyclerView, a ProgressBar, two nested
 * RelativeLayouts and an ImageView. The inflate overloads build the tree and defer to bind, which
 * checks the children in a fixed order. bind either returns a fully populated binding or throws a
 * NullPointerException naming the first absent id. This binding has no container field, so the
 * root is reachable only through getRoot().
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

public final class FindFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView animaText;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ProgressBar progressBarZ;

  @NonNull
  public final RelativeLayout re1Layout4;

  @NonNull
  public final RelativeLayout re1Layout6;

  @NonNull
  public final TextView searchField;

  @NonNull
  public final ImageView searchIcon;

  private FindFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView animaText,
      @NonNull RecyclerView listView, @NonNull ProgressBar progressBarZ,
      @NonNull RelativeLayout re1Layout4, @NonNull RelativeLayout re1Layout6,
      @NonNull TextView searchField, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.animaText = animaText;
    this.listView = listView;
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
  public static FindFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to shape layout parameters. The view is attached by addView below,
    // after inflation, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.find_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that after a break it names the missing view. With
    // animaText and listView found but progressBarZ absent, the message names R.id.progressBarZ.
    missingId: {
      id = R.id.animaText;
      TextView animaText = rootView.findViewById(R.id.animaText);
      if (animaText == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = rootView.findViewById(R.id.listView);
      if (listView == null) {
        break missingId;
      }

      id = R.id.progressBarZ;
      ProgressBar progressBarZ = rootView.findViewById(R.id.progressBarZ);
      if (progressBarZ == null) {
        break missingId;
      }

      id = R.id.re1Layout4;
      RelativeLayout re1Layout4 = rootView.findViewById(R.id.re1Layout4);
      if (re1Layout4 == null) {
        break missingId;
      }

      id = R.id.re1Layout6;
      RelativeLayout re1Layout6 = rootView.findViewById(R.id.re1Layout6);
      if (re1Layout6 == null) {
        break missingId;
      }

      // The lookups use the layout's snake_case ids search_field and search_icon, not the
      // camelCase field names. Renaming an id in the layout means changing the matching lookup
      // here.
      id = R.id.search_field;
      TextView searchField = rootView.findViewById(R.id.search_field);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = rootView.findViewById(R.id.search_icon);
      if (searchIcon == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a missing child is reported before a
      // wrong root type would be.
      return new FindFragmentBinding((RelativeLayout) rootView, animaText, listView, progressBarZ,
          re1Layout4, re1Layout6, searchField, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
