/*
 * Shows one user's profile from a User passed in the arguments: an avatar, the username and a
 * details text with styled labels. The avatar is the photo loaded by Glide, or, when the photo
 * string is empty, a round cyan bitmap drawn from the username's first letter. The details first
 * show only the status. ProfileViewModel is then asked for the user's settings by id, and each
 * emission rebuilds the text with sex, birth day and status. The view binding is valid from
 * onCreateView until onDestroyView.
 */
package com.obvitix.yoyoplay.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.ProfileFragmentBinding;
import com.obvitix.yoyoplay.models.User;
import com.obvitix.yoyoplay.utils.BitmapUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileFragment  extends Fragment {
    private ProfileFragmentBinding binding;
    private Context mContext;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    public ProfileFragment(){}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       binding = ProfileFragmentBinding.inflate(getLayoutInflater());
       mContext = getContext();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProfileViewModel profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        // Without arguments nothing is filled in, and the view keeps its layout defaults.
        if (getArguments() != null) {
            // The key is the database_user string, the same key SearchFragment.onClickUserPro uses
            // when it builds the bundle.
            User user = getArguments().getParcelable(mContext.getString(R.string.database_user));
            // An empty photo string selects the letter avatar; substring(0, 1) below needs a
            // non-empty username.
            if (user.getProfile_photo().equals("")) {
                // Font metrics of the username view are handed to BitmapUtils, together with the
                // fifty_five_dp dimension as the bitmap size.
                float textHeightAscent = binding.username.getPaint().ascent();
                float textHeightDescent = binding.username.getPaint().descent();
                float textHeight = binding.username.getTextSize();
                float strokeWidth = binding.username.getPaint().getStrokeWidth();

                Bitmap bitmap = BitmapUtils.setRoundedCroppedBitmap((int) mContext.getResources().getDimension(R.dimen.fifty_five_dp), textHeight, user.getUsername().substring(0, 1), strokeWidth, textHeightAscent, textHeightDescent, false, null, ContextCompat.getColor(mContext, R.color.cyan));

                Glide.with(binding.circleImageView2)
                        .load(bitmap)
                        .into(binding.circleImageView2);
            } else {
                Glide.with(binding.circleImageView2)
                        .load(user.getProfile_photo())
                        .into(binding.circleImageView2);
            }

            binding.username.setText(user.getUsername());

            // Shows the status alone until the profile settings arrive from the view model.
            spanText(mContext.getString(R.string.status) + mContext.getString(R.string.full_colon) + user.getStatus());

            // Starts the lookup by id; the result reaches the observer below through
            // getUserCurrent().
            profileViewModel.searchDetails(user.getUser_id());

            // The view lifecycle owner drops this observer at onDestroyView, before binding is set
            // to null, so the callback never touches a cleared binding.
            profileViewModel.getUserCurrent().observe(getViewLifecycleOwner(), profile -> {
                // Three lines, each a label, a full colon and a value. Status comes from the
                // passed User, not from the loaded profile.
                String details = mContext.getString(R.string.sex) + mContext.getString(R.string.full_colon) + profile.getSex() + "\n"
                        + mContext.getString(R.string.birth_day) + mContext.getString(R.string.full_colon) + profile.getDob() + "\n"
                        + mContext.getString(R.string.status) + mContext.getString(R.string.full_colon) + user.getStatus();

                spanText(details);
            });
        }
    }

    /**
     * Each match of the sex and birth day labels becomes bold, and each match of the status label
     * becomes bold and cyan. The label strings are compiled as regular expressions, so their
     * characters are read as pattern syntax.
     */
    private void spanText(String details) {
        SpannableString spannableString = new SpannableString(details);
        Matcher sexMatcher = Pattern.compile(mContext.getString(R.string.sex)).matcher(details);
        Matcher birthDayMatcher = Pattern.compile(mContext.getString(R.string.birth_day)).matcher(details);
        Matcher statusMatcher = Pattern.compile(mContext.getString(R.string.status)).matcher(details);

        while (sexMatcher.find()) {
            spannableString.setSpan((new StyleSpan(Typeface.BOLD)), sexMatcher.start(), sexMatcher.end(), 0);
        }
        while (birthDayMatcher.find()) {
            spannableString.setSpan((new StyleSpan(Typeface.BOLD)), birthDayMatcher.start(), birthDayMatcher.end(), 0);
        }
        while (statusMatcher.find()) {
            spannableString.setSpan((new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.cyan))), statusMatcher.start(), statusMatcher.end(), 0);
            spannableString.setSpan((new StyleSpan(Typeface.BOLD)), statusMatcher.start(), statusMatcher.end(), 0);
        }

        binding.details.setText(spannableString);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the views are gone; nothing may use binding after this.
        binding = null;
    }
}
