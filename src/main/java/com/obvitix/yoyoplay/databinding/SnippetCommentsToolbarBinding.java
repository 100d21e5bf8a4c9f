/*
 * Binds the snippet_comments_toolbar layout, whose views are inflated straight into a parent
 * supplied by the caller, so that parent serves as the root. inflate adds the views to parent and
 * then calls bind on parent. bind looks up the back arrow, toolbar and text view by ID and throws
 * a NullPointerException naming the first one missing.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.obvitix.yoyoplay.R;

public final class SnippetCommentsToolbarBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view was passed to bind, not one created from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final Toolbar profileToolBar;

  @NonNull
  public final TextView tvNext;

  private SnippetCommentsToolbarBinding(@NonNull View rootView, @NonNull ImageView backArrow,
      @NonNull Toolbar profileToolBar, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.profileToolBar = profileToolBar;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the layout is always inflated into one.
   */
  @NonNull
  public static SnippetCommentsToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent fails with the message parent instead of
    // somewhere inside LayoutInflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, and its return value is not used;
    // bind then searches parent and everything under it.
    inflater.inflate(R.layout.snippet_comments_toolbar, parent);
    return bind(parent);
  }

  @NonNull
  public static SnippetCommentsToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break leaves it naming the first view that was not found.
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = rootView.findViewById(id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.profileToolBar;
      Toolbar profileToolBar = rootView.findViewById(id);
      if (profileToolBar == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      // rootView here is the parent from inflate, or any view the caller passed to bind directly;
      // no cast is needed because the field is a plain View.
      return new SnippetCommentsToolbarBinding(rootView, backArrow, profileToolBar, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, such as com.obvitix.yoyoplay:id/tvNext.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
