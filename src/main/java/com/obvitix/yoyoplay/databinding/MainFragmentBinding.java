/*
 * Gives typed access to the views of the main_fragment layout, so callers need no findViewById
 * calls of their own. Either inflate overload inflates the layout and hands the new root to bind.
 * bind looks up each required child by ID, stops at the first one that is absent and throws a
 * NullPointerException naming it. Otherwise it passes every view to the private constructor. The
 * resulting object holds only final references fixed at bind time, and getRoot returns the
 * RelativeLayout that callers place on screen.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.views.SquareDrawableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Once an instance exists, every public field refers to a real view, because bind calls the
 * constructor only after every lookup has returned non-null.
 */
public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageView bonus;

  @NonNull
  public final CircleImageView circleImageView1;

  @NonNull
  public final CircleImageView circleImageView2;

  @NonNull
  public final LinearLayout holder;

  @NonNull
  public final TextView level;

  @NonNull
  public final Button levelUp;

  @NonNull
  public final Button menu;

  @NonNull
  public final TextView os1;

  @NonNull
  public final TextView os2;

  @NonNull
  public final TextView p1Name;

  @NonNull
  public final TextView p2Name;

  /**
   * Not found by ID but taken from the root itself, so play and getRoot() refer to one view.
   */
  @NonNull
  public final RelativeLayout play;

  @NonNull
  public final SquareDrawableImageView playView;

  @NonNull
  public final ProgressBar progress1;

  @NonNull
  public final ProgressBar progress2;

  @NonNull
  public final LinearLayout resultHolder;

  @NonNull
  public final ImageView resultImage;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final TextView score1;

  @NonNull
  public final TextView score2;

  @NonNull
  public final TextView time;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private MainFragmentBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull ImageView bonus, @NonNull CircleImageView circleImageView1,
      @NonNull CircleImageView circleImageView2, @NonNull LinearLayout holder,
      @NonNull TextView level, @NonNull Button levelUp, @NonNull Button menu, @NonNull TextView os1,
      @NonNull TextView os2, @NonNull TextView p1Name, @NonNull TextView p2Name,
      @NonNull RelativeLayout play, @NonNull SquareDrawableImageView playView,
      @NonNull ProgressBar progress1, @NonNull ProgressBar progress2,
      @NonNull LinearLayout resultHolder, @NonNull ImageView resultImage,
      @NonNull TextView resultText, @NonNull TextView score1, @NonNull TextView score2,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.adView = adView;
    this.bonus = bonus;
    this.circleImageView1 = circleImageView1;
    this.circleImageView2 = circleImageView2;
    this.holder = holder;
    this.level = level;
    this.levelUp = levelUp;
    this.menu = menu;
    this.os1 = os1;
    this.os2 = os2;
    this.p1Name = p1Name;
    this.p2Name = p2Name;
    this.play = play;
    this.playView = playView;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.resultHolder = resultHolder;
    this.resultImage = resultImage;
    this.resultText = resultText;
    this.score1 = score1;
    this.score2 = score2;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for that parent while
    // still returning the layout's own root. With true, inflate would return the parent instead,
    // and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id holding the view that
    // was not found, and the code after the block reports it. The lookups run in a fixed order, so
    // if two views are missing, only the earlier one is named.
    missingId: {
      id = R.id.adView;
      // findViewById searches rootView and all of its descendants. A view with this ID but of
      // another type fails at this assignment with a ClassCastException rather than with this
      // method's message.
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bonus;
      ImageView bonus = rootView.findViewById(id);
      if (bonus == null) {
        break missingId;
      }

      id = R.id.circleImageView1;
      CircleImageView circleImageView1 = rootView.findViewById(id);
      if (circleImageView1 == null) {
        break missingId;
      }

      id = R.id.circleImageView2;
      CircleImageView circleImageView2 = rootView.findViewById(id);
      if (circleImageView2 == null) {
        break missingId;
      }

      id = R.id.holder;
      LinearLayout holder = rootView.findViewById(id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = rootView.findViewById(id);
      if (level == null) {
        break missingId;
      }

      id = R.id.level_up;
      Button levelUp = rootView.findViewById(id);
      if (levelUp == null) {
        break missingId;
      }

      id = R.id.menu;
      Button menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.os_1;
      TextView os1 = rootView.findViewById(id);
      if (os1 == null) {
        break missingId;
      }

      id = R.id.os_2;
      TextView os2 = rootView.findViewById(id);
      if (os2 == null) {
        break missingId;
      }

      id = R.id.p1_name;
      TextView p1Name = rootView.findViewById(id);
      if (p1Name == null) {
        break missingId;
      }

      id = R.id.p2_name;
      TextView p2Name = rootView.findViewById(id);
      if (p2Name == null) {
        break missingId;
      }

      // No lookup here, because the root itself is the play view; the cast throws a
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout play = (RelativeLayout) rootView;

      id = R.id.play_view;
      SquareDrawableImageView playView = rootView.findViewById(id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.progress_1;
      ProgressBar progress1 = rootView.findViewById(id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress_2;
      ProgressBar progress2 = rootView.findViewById(id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.result_holder;
      LinearLayout resultHolder = rootView.findViewById(id);
      if (resultHolder == null) {
        break missingId;
      }

      id = R.id.result_image;
      ImageView resultImage = rootView.findViewById(id);
      if (resultImage == null) {
        break missingId;
      }

      id = R.id.result_text;
      TextView resultText = rootView.findViewById(id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.score1;
      TextView score1 = rootView.findViewById(id);
      if (score1 == null) {
        break missingId;
      }

      id = R.id.score2;
      TextView score2 = rootView.findViewById(id);
      if (score2 == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded.
      return new MainFragmentBinding((RelativeLayout) rootView, adView, bonus, circleImageView1,
          circleImageView2, holder, level, levelUp, menu, os1, os2, p1Name, p2Name, play, playView,
          progress1, progress2, resultHolder, resultImage, resultText, score1, score2, time);
    }
    // Turns the numeric ID into its resource name for the message. For example, a missing time
    // view is reported as com.obvitix.yoyoplay:id/time rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Code that wants to handle a missing view must catch NullPointerException, the type thrown
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
