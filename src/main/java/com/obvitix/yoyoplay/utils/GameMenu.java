/*
 * Shows a game-menu dialog with two buttons and reports the tapped one to a listener as a number,
 * 0 for mode and 2 for info. Each tap then dismisses the dialog.
 */
package com.obvitix.yoyoplay.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obvitix.yoyoplay.databinding.GameMenuBinding;

public class GameMenu extends DialogFragment {

    GameMenuBinding binding;
    private OnModeButtonListener mOnModeListener;

    /**
     * A fragment listener is also set as the target fragment, so a copy recreated by the system
     * after a configuration change takes it back from there.
     */
    public static GameMenu newInstance(OnModeButtonListener onModeButtonListener) {
        GameMenu gamemode = new GameMenu();
        gamemode.mOnModeListener = onModeButtonListener;
        if (onModeButtonListener instanceof Fragment) gamemode.setTargetFragment((Fragment) onModeButtonListener, 0);
        return gamemode;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // After the system recreates the dialog this field is empty, so the listener is read back
        // from the target fragment set in newInstance.
        if (mOnModeListener == null) mOnModeListener = (OnModeButtonListener) getTargetFragment();
        binding = GameMenuBinding.inflate(getLayoutInflater());
        binding.mode.setOnClickListener(view -> {
            mOnModeListener.modeClicked(0);
            getDialog().dismiss();
        });
        binding.info.setOnClickListener(view -> {
            mOnModeListener.modeClicked(2);
            getDialog().dismiss();
        });

        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is destroyed keeps the fragment from holding
        // destroyed views for the rest of its own life.
        binding = null;
    }

    public interface OnModeButtonListener {
        void modeClicked(int selection);
    }

}
