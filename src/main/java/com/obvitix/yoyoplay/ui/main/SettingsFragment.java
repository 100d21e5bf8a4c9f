/*
 * Inflates its layout through view binding in onCreateView, fills three text fields in
 * onViewCreated from the UserAccountSettings parcelable stored under the acc_settings string key,
 * and releases the binding in onDestroyView.
 */
package com.obvitix.yoyoplay.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.FragmentCustomSettingsBinding;
import com.obvitix.yoyoplay.models.UserAccountSettings;

/**
 * Shows the account handed on by sign-in under acc_settings; saving goes on to the search screen.
 */
public class SettingsFragment extends Fragment {
    /**
     * Valid only between onCreateView and onDestroyView. The fragment can outlive its view, so
     * keeping the binding past that point would hold on to the old views.
     */
    private FragmentCustomSettingsBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCustomSettingsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both null checks let the screen open with no arguments or no parcelable; the fields then
        // keep whatever the layout gives them.
        if (getArguments() != null) {
            UserAccountSettings settings = getArguments().getParcelable(getString(R.string.acc_settings));
            if (settings != null) {
                binding.settingsUsername.setText(settings.getDisplay_name());
                binding.settingsDob.setText(settings.getDob());
                binding.settingsSex.setText(settings.getSex());
            }
        }
        // The controller is found from the view passed to onViewCreated, which the listener
        // captures.
        binding.settingsSave.setOnClickListener(v ->
                Navigation.findNavController(view).navigate(R.id.action_settingsFragment_to_searchFragment));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
