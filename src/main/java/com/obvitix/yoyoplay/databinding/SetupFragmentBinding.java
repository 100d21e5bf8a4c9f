/*
 * Binds the setup_fragment layout, which holds text fields, a spinner, a checkbox, a profile image
 * and a save button under a RelativeLayout root, to typed fields. inflate builds the view tree and
 * forwards its root to bind. bind looks up each child by ID in a fixed order and either constructs
 * the binding or throws a NullPointerException naming the first missing view. The resulting fields
 * are final and never null.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.obvitix.yoyoplay.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each instance is tied to one inflated tree; binding the same root twice gives two objects that
 * point at the same views.
 */
public final class SetupFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * R.id.holder is the same ID constant that MainFragmentBinding resolves to a LinearLayout. IDs
   * are shared across layouts, so the type here is set by this layout alone.
   */
  @NonNull
  public final RelativeLayout holder;

  @NonNull
  public final TextView ivBackArrow;

  @NonNull
  public final TextView picPicker;

  /**
   * Another shared ID: SearchFragmentBinding finds re1Layout4 as a RelativeLayout, while this
   * layout binds it as a LinearLayout.
   */
  @NonNull
  public final LinearLayout re1Layout4;

  @NonNull
  public final TextView setupDob;

  @NonNull
  public final EditText setupFullName;

  @NonNull
  public final CircleImageView setupProfileImage;

  @NonNull
  public final AppCompatButton setupSave;

  @NonNull
  public final EditText setupUsername;

  @NonNull
  public final Spinner spinnerDirectory;

  /**
   * The binding holds the TextInputLayout wrappers themselves; the text field inside each is
   * reached through getEditText().
   */
  @NonNull
  public final TextInputLayout text;

  @NonNull
  public final TextInputLayout text1;

  @NonNull
  public final TextView tsCs;

  @NonNull
  public final CheckBox tvSharey;

  /**
   * Private, so instances only come from bind, after every argument has been found.
   */
  private SetupFragmentBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout holder,
      @NonNull TextView ivBackArrow, @NonNull TextView picPicker,
      @NonNull LinearLayout re1Layout4, @NonNull TextView setupDob,
      @NonNull EditText setupFullName, @NonNull CircleImageView setupProfileImage,
      @NonNull AppCompatButton setupSave, @NonNull EditText setupUsername,
      @NonNull Spinner spinnerDirectory, @NonNull TextInputLayout text,
      @NonNull TextInputLayout text1, @NonNull TextView tsCs, @NonNull CheckBox tvSharey) {
    this.rootView = rootView;
    this.holder = holder;
    this.ivBackArrow = ivBackArrow;
    this.picPicker = picPicker;
    this.re1Layout4 = re1Layout4;
    this.setupDob = setupDob;
    this.setupFullName = setupFullName;
    this.setupProfileImage = setupProfileImage;
    this.setupSave = setupSave;
    this.setupUsername = setupUsername;
    this.spinnerDirectory = spinnerDirectory;
    this.text = text;
    this.text1 = text1;
    this.tsCs = tsCs;
    this.tvSharey = tvSharey;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; a true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.setup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Fourteen lookups run in this order, and id is set before each one. If, for example, both
    // setup_dob and setup_save are absent, the break happens at setup_dob and only that ID is
    // reported.
    missingId: {
      id = R.id.holder;
      RelativeLayout holder = rootView.findViewById(id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.ivBackArrow;
      TextView ivBackArrow = rootView.findViewById(id);
      if (ivBackArrow == null) {
        break missingId;
      }

      id = R.id.pic_picker;
      TextView picPicker = rootView.findViewById(id);
      if (picPicker == null) {
        break missingId;
      }

      id = R.id.re1Layout4;
      LinearLayout re1Layout4 = rootView.findViewById(id);
      if (re1Layout4 == null) {
        break missingId;
      }

      id = R.id.setup_dob;
      TextView setupDob = rootView.findViewById(id);
      if (setupDob == null) {
        break missingId;
      }

      id = R.id.setup_full_name;
      EditText setupFullName = rootView.findViewById(id);
      if (setupFullName == null) {
        break missingId;
      }

      id = R.id.setup_profile_image;
      // This is a CircleImageView; a plain ImageView with this ID would fail at this assignment
      // with a ClassCastException.
      CircleImageView setupProfileImage = rootView.findViewById(id);
      if (setupProfileImage == null) {
        break missingId;
      }

      id = R.id.setup_save;
      // Typed as AppCompatButton, so the layout must provide that class or a subclass under this
      // ID.
      AppCompatButton setupSave = rootView.findViewById(id);
      if (setupSave == null) {
        break missingId;
      }

      id = R.id.setup_username;
      EditText setupUsername = rootView.findViewById(id);
      if (setupUsername == null) {
        break missingId;
      }

      id = R.id.spinnerDirectory;
      Spinner spinnerDirectory = rootView.findViewById(id);
      if (spinnerDirectory == null) {
        break missingId;
      }

      id = R.id.text;
      TextInputLayout text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text1;
      TextInputLayout text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.ts_cs;
      TextView tsCs = rootView.findViewById(id);
      if (tsCs == null) {
        break missingId;
      }

      id = R.id.tvSharey;
      CheckBox tvSharey = rootView.findViewById(id);
      if (tvSharey == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the root cast throws a ClassCastException if the
      // layout root is not a RelativeLayout.
      return new SetupFragmentBinding((RelativeLayout) rootView, holder, ivBackArrow, picPicker,
          re1Layout4, setupDob, setupFullName, setupProfileImage, setupSave, setupUsername,
          spinnerDirectory, text, text1, tsCs, tvSharey);
    }
    // The resource name, for example com.obvitix.yoyoplay:id/setup_save, makes the message
    // point at the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
