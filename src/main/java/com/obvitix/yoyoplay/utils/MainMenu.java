/*
 * Shows the main-menu dialog with five buttons and passes the tapped one to a listener as a
 * number: 0 profile, 1 invite, 2 settings, 3 talkeyReq, 4 logout. Each tap then dismisses the
 * dialog.
 */
package com.obvitix.yoyoplay.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obvitix.yoyoplay.databinding.MainMenuBinding;

public class MainMenu extends DialogFragment {

    private MainMenuBinding binding;

    private OnModeButtonListener mOnModeListener;

    /**
     * A fragment listener is also set as the target fragment, so a copy recreated by the system
     * takes it back from there.
     */
    public static MainMenu newInstance(OnModeButtonListener onModeButtonListener) {
        MainMenu mainmenu = new MainMenu();
        mainmenu.mOnModeListener = onModeButtonListener;
        if (onModeButtonListener instanceof Fragment) mainmenu.setTargetFragment((Fragment) onModeButtonListener, 0);
        return mainmenu;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // A dialog rebuilt by the system has no listener in its field, so the listener is read
        // back from the target fragment. A listener that is not a Fragment is not restored this
        // way.
        if (mOnModeListener == null) mOnModeListener = (OnModeButtonListener) getTargetFragment();
        binding = MainMenuBinding.inflate(getLayoutInflater());
        binding.profile.setOnClickListener(view -> {
            mOnModeListener.modeClicked(0);
            getDialog().dismiss();
        });
        binding.invite.setOnClickListener(view -> {
            mOnModeListener.modeClicked(1);
            getDialog().dismiss();
        });

        binding.settings.setOnClickListener(view -> {
            mOnModeListener.modeClicked(2);
            getDialog().dismiss();
        });

        binding.talkeyReq.setOnClickListener(view -> {
            mOnModeListener.modeClicked(3);
            getDialog().dismiss();
        });

        binding.logout.setOnClickListener(view -> {
            mOnModeListener.modeClicked(4);
            getDialog().dismiss();
        });

        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views after they are destroyed, since the dialog fragment can live on
        // without its view.
        binding = null;
    }

    public interface OnModeButtonListener {
        void modeClicked(int selection);
    }

}
