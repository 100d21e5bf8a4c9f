/*
 * Inflates fragment_custom_settings, whose root is a ScrollView, and binds fourteen descendants:
 * four TextViews, three EditTexts, a CircleImageView, an AppCompatButton and five
 * TextInputLayouts. The inflate overloads build the tree and defer to bind, which looks up each id
 * in a fixed order. bind either returns a binding with every field non-null or throws a
 * NullPointerException naming the first id not found. All fields are final and set once in the
 * private constructor, so a binding never changes which views it refers to.
 */
package com.obvitix.yoyoplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.obvitix.yoyoplay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentCustomSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView pickPic;

  @NonNull
  public final TextView settingsDob;

  @NonNull
  public final EditText settingsFullName;

  @NonNull
  public final CircleImageView settingsProfileImage;

  @NonNull
  public final AppCompatButton settingsSave;

  @NonNull
  public final TextView settingsSex;

  @NonNull
  public final EditText settingsStatus;

  @NonNull
  public final EditText settingsUsername;

  /**
   * The numbered TextInputLayout fields match the layout ids text, text1, text2, text4 and text6
   * exactly; there is no text3 or text5 field. Adding another such view to the binding needs a
   * field, a constructor parameter and a lookup in bind.
   */
  @NonNull
  public final TextInputLayout text;

  @NonNull
  public final TextInputLayout text1;

  @NonNull
  public final TextInputLayout text2;

  @NonNull
  public final TextInputLayout text4;

  @NonNull
  public final TextInputLayout text6;

  @NonNull
  public final TextView textUpload;

  /**
   * Parameter order here must match the argument order in bind's return statement. Many parameters
   * share a type (four TextViews, three EditTexts, five TextInputLayouts), so a swap would still
   * compile and bind the wrong view to a field.
   */
  private FragmentCustomSettingsBinding(@NonNull ScrollView rootView, @NonNull TextView pickPic,
      @NonNull TextView settingsDob, @NonNull EditText settingsFullName,
      @NonNull CircleImageView settingsProfileImage, @NonNull AppCompatButton settingsSave,
      @NonNull TextView settingsSex, @NonNull EditText settingsStatus,
      @NonNull EditText settingsUsername, @NonNull TextInputLayout text,
      @NonNull TextInputLayout text1, @NonNull TextInputLayout text2, @NonNull TextInputLayout text4,
      @NonNull TextInputLayout text6, @NonNull TextView textUpload) {
    this.rootView = rootView;
    this.pickPic = pickPic;
    this.settingsDob = settingsDob;
    this.settingsFullName = settingsFullName;
    this.settingsProfileImage = settingsProfileImage;
    this.settingsSave = settingsSave;
    this.settingsSex = settingsSex;
    this.settingsStatus = settingsStatus;
    this.settingsUsername = settingsUsername;
    this.text = text;
    this.text1 = text1;
    this.text2 = text2;
    this.text4 = text4;
    this.text6 = text6;
    this.textUpload = textUpload;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that the ScrollView root, not the parent, reaches bind.
    // The later addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup passes the id variable just assigned, so the id reported on failure is exactly
    // the one searched for. For instance, if the first six lookups succeed and settings_status is
    // absent, id holds R.id.settings_status when the break fires.
    missingId: {
      id = R.id.pick_pic;
      TextView pickPic = rootView.findViewById(id);
      if (pickPic == null) {
        break missingId;
      }

      id = R.id.settings_dob;
      TextView settingsDob = rootView.findViewById(id);
      if (settingsDob == null) {
        break missingId;
      }

      id = R.id.settings_full_name;
      EditText settingsFullName = rootView.findViewById(id);
      if (settingsFullName == null) {
        break missingId;
      }

      id = R.id.settings_profile_image;
      // findViewById is generic, so its result is assigned to CircleImageView with no visible
      // cast. A view with this id but of another type fails here with ClassCastException instead
      // of being reported as missing.
      CircleImageView settingsProfileImage = rootView.findViewById(id);
      if (settingsProfileImage == null) {
        break missingId;
      }

      id = R.id.settings_save;
      AppCompatButton settingsSave = rootView.findViewById(id);
      if (settingsSave == null) {
        break missingId;
      }

      id = R.id.settings_sex;
      TextView settingsSex = rootView.findViewById(id);
      if (settingsSex == null) {
        break missingId;
      }

      id = R.id.settings_status;
      EditText settingsStatus = rootView.findViewById(id);
      if (settingsStatus == null) {
        break missingId;
      }

      id = R.id.settings_username;
      EditText settingsUsername = rootView.findViewById(id);
      if (settingsUsername == null) {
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

      id = R.id.text2;
      TextInputLayout text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextInputLayout text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextInputLayout text6 = rootView.findViewById(id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.textUpload;
      TextView textUpload = rootView.findViewById(id);
      if (textUpload == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all fourteen lookups have succeeded.
      return new FragmentCustomSettingsBinding((ScrollView) rootView, pickPic, settingsDob,
          settingsFullName, settingsProfileImage, settingsSave, settingsSex, settingsStatus,
          settingsUsername, text, text1, text2, text4, text6, textUpload);
    }
    // getResourceName supplies the full resource name for the message. It throws
    // Resources.NotFoundException instead if the id is unknown to the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
