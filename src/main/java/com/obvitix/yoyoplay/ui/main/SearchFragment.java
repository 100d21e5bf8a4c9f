/*
 * Searches users by name and opens either a user's profile or the play screen. Each text change,
 * or search-icon tap, with non-empty text sends the lowercased text to SearchViewModel. Its
 * LiveData list drives the result count, a no-result message and the SearchListadapter rows. A tap
 * on a row's image opens the profile with a User parcelable, and a tap on the name opens play with
 * the user id. onResume also consumes an invite reference stored in shared preferences and opens
 * play with it.
 */
package com.obvitix.yoyoplay.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvitix.yoyoplay.PlayActivity;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.SearchFragmentBinding;
import com.obvitix.yoyoplay.models.User;

import java.util.ArrayList;

/**
 * Implements both adapter listener interfaces, so the row taps come back to this fragment.
 */
public class SearchFragment extends Fragment implements SearchListadapter.OnClickUserProListener, SearchListadapter.OnUserBodyListener {

    private SearchViewModel mViewModel;
    private SearchFragmentBinding binding;
    private NavController navController;
    private Context mContext;
    private SearchListadapter searchListadapter;


    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public SearchFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SearchFragmentBinding.inflate(getLayoutInflater());
        mContext = getContext();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        // Starts empty, so the list shows no rows until the first search answer arrives.
        searchListadapter = new SearchListadapter(new ArrayList<>(), getContext());
        // This fragment receives both kinds of row tap; this must happen before any row can be
        // clicked.
        searchListadapter.setListeners(this, this);

        binding.listView2.setAdapter(searchListadapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.listView2.setLayoutManager(linearLayoutManager);


        initTextListener();

        // One or more results hides the spinner and shows the count in red, e.g. 3 users gives "3
        // " followed by the found text. Zero results shows the no_result message instead.
        mViewModel.getListMutableLiveData().observe(getViewLifecycleOwner(), userEntities -> {
            if (userEntities.size() >= 1) {
                binding.progressBarZ.setVisibility(View.GONE);
                binding.loginPhoneAcc.setVisibility(View.VISIBLE);
                binding.loginPhoneAcc.setText(userEntities.size() + " " + mContext.getString(R.string.found));
                binding.loginPhoneAcc.setTextColor(Color.RED);
                binding.animaText.setVisibility(View.GONE);
            } else {
                binding.animaText.setVisibility(View.VISIBLE);
                binding.progressBarZ.setVisibility(View.GONE);
                binding.loginPhoneAcc.setVisibility(View.GONE);
                binding.animaText.setText(mContext.getString(R.string.no_result));
            }

            // The adapter takes this list as is and redraws every row.
            searchListadapter.updateList(userEntities);

        });

        // Focuses the field and asks for the keyboard, so typing can start at once.
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        binding.searchField.requestFocus();

        inputMethodManager.showSoftInput(binding.searchField, 0);

    }


    private void initTextListener() {
        binding.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userName = binding.searchField.getText().toString();

                // Empty text, e.g. after deleting every character, sends no search, so the
                // previous results stay on screen.
                if (!TextUtils.isEmpty(userName)) {
                    binding.progressBarZ.setVisibility(View.VISIBLE);
                    binding.animaText.setVisibility(View.GONE);
                    mViewModel.searchForMatch(userName.toLowerCase());
                    // The adapter passes this query to CustomSpannable for each row's text.
                    searchListadapter.setSelString(userName.toLowerCase());
                }

            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both navigation callbacks below use this controller, found from the view that hosts this
        // fragment.
        navController = Navigation.findNavController(view);


        // The icon repeats the search without updating the adapter's query string. With empty text
        // it only focuses the field and shows the keyboard.
        binding.searchIcon.setOnClickListener(v -> {
            String userName = binding.searchField.getText().toString();

            if (!TextUtils.isEmpty(userName)) {
                binding.progressBarZ.setVisibility(View.VISIBLE);
                binding.animaText.setVisibility(View.GONE);
                mViewModel.searchForMatch(userName.toLowerCase());
            } else {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                binding.searchField.requestFocus();

                imm.showSoftInput(binding.searchField, 0);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty invite_ref, such as one stored by onUserBody's fallback, is cleared first
        // and then opened. Clearing it first stops the same reference from opening on every
        // resume.
        SharedPreferences prefSettings = mContext.getSharedPreferences(mContext.getString(R.string.settings), Context.MODE_PRIVATE);
        String inviteRef = prefSettings.getString(mContext.getString(R.string.invite_ref), "");
        if (!inviteRef.equals("")) {
            SharedPreferences.Editor editor = prefSettings.edit();
            editor.putString(mContext.getString(R.string.invite_ref), "");
            editor.apply();
            editor.commit();
            onUserBody(inviteRef);
        }
    }

    @Override
    public void onClickUserPro(User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(mContext.getString(R.string.database_user), user);

        navController.navigate(R.id.action_searchFragment_to_navigation_profile, bundle);
    }

    /**
     * NavController.navigate throws IllegalArgumentException when the current destination cannot
     * perform this action id; the catch block handles that case.
     */
    @Override
    public void onUserBody(String user_id) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(mContext.getString(R.string.database_user), user_id);
            navController.navigate(R.id.action_karaokeysFragment_to_navigation_play, bundle);
        } catch (IllegalArgumentException e) {
            // The fallback stores the id as invite_ref and sets the restart flag, so a later
            // onResume can read the id back.
            SharedPreferences prefSettings = mContext.getSharedPreferences(mContext.getString(R.string.settings), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefSettings.edit();
            editor.putString(mContext.getString(R.string.invite_ref), user_id);
            editor.putBoolean(mContext.getString(R.string.restart), true);
            editor.apply();
            editor.commit();

            Intent intent = new Intent(mContext, PlayActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the current activities, so PlayActivity
            // starts alone in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
