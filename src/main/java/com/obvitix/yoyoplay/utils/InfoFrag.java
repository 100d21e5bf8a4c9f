/*
 * Shows a dialog with the game's how-to text, built from four string resources joined by blank
 * lines. The fragment holds its view binding only while its view exists.
 */
package com.obvitix.yoyoplay.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.FragmentInfoBinding;

public class InfoFrag extends DialogFragment {

    private FragmentInfoBinding binding;

    public static InfoFrag newInstance() {
        return new InfoFrag();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentInfoBinding.inflate(getLayoutInflater());

        // The double newline between the four strings puts each step in its own paragraph.
        String howTo = getString(R.string.select_a_box_next_to_at_least_two_of_you_opponents_boxes_for_a_potential_match_three) + "\n\n" +
                getString(R.string.follow_your_first_selection_first_vibration_voice_recording_starts_quickly_say_something_before_the_second_vibration) + "\n\n" +
                getString(R.string.following_the_second_vibration_the_playback_will_start_you_can_then_select_more_for_more_potential_match_threes) + "\n\n" +
                getString(R.string.for_every_match_three_you_take_over_the_boxes_and_gain_points_you_win_if_your_opponent_only_has_three_or_less_boxes_enjoy_the_game);

        binding.info.setText(howTo);

        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the views once they are destroyed, since the fragment
        // itself can outlive them.
        binding = null;
    }

}
