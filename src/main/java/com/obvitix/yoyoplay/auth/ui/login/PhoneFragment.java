/*
 * Collects a phone number and keeps the submit button enabled and colored according to the
 * LoginFormState that LoginViewModel posts. Each edit of the number field feeds loginDataChanged,
 * and the observer turns the posted state into the button state and a field error. On click the
 * trimmed number is checked, given the plus-sign string if it contains none, and handed to the
 * code screen in a Bundle. The binding exists only between onCreateView and onDestroyView. The
 * typed number survives recreation through the saved instance state, under a key taken from a
 * string resource.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.FragmentPhoneBinding;

public class PhoneFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    private FragmentPhoneBinding phoneBinding;
    private LoginViewModel loginViewModel;
    /**
     * Captured when the view is created; the click handler and onSaveInstanceState use it for
     * string lookups.
     */
    private Context mContext;

    public PhoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        phoneBinding = FragmentPhoneBinding.inflate(getLayoutInflater());
        mContext = getContext();
        return phoneBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider is scoped to this fragment, so this screen gets its own LoginViewModel,
        // which the factory always builds.
        loginViewModel = ViewModelProviders.of(this, new LoginViewModelFactory())
                .get(LoginViewModel.class);

        // Bound to the view lifecycle owner, so updates stop once the view is destroyed and never
        // reach a cleared binding.
        loginViewModel.getLoginFormState().observe(getViewLifecycleOwner(), loginFormState -> {
            if (loginFormState == null) {
                return;
            }
            // With the arguments sent from afterTextChanged, "12" gives a valid state and "   "
            // gives an invalid one: the empty password skips the password rule, and the null
            // confirmation skips the match rule.
            phoneBinding.login.setEnabled(loginFormState.isDataValid());
            if (loginFormState.isDataValid()) {
                if (getContext() != null && getContext().getApplicationContext() != null) {
                    phoneBinding.login.setBackground(getContext().getApplicationContext().getResources().getDrawable(R.drawable.orange_btn));
                }
            } else {
                if (getContext() != null && getContext().getApplicationContext() != null) {
                    phoneBinding.login.setBackground(getContext().getApplicationContext().getResources().getDrawable(R.drawable.gray_btn));
                }
            }
            // Only the username error can occur here, because the empty password and the null
            // confirmation rule out the other two errors.
            if (loginFormState.getUsernameError() != null) {
                phoneBinding.number.setError(getString(loginFormState.getUsernameError()));
            }
        });

        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty password and no confirmation are passed so that only the username rule
                // applies. Any non-blank number makes the form valid.
                loginViewModel.loginDataChanged(
                        phoneBinding.number.getText().toString(), "", null);
            }
        };
        // No form state is posted until the first edit, so the button keeps its initial look until
        // then.
        phoneBinding.number.addTextChangedListener(afterTextChangedListener);

        // Find the navigation controller used by this activity
        NavController navController = Navigation.findNavController(view);
        //When the login button is pressed
        phoneBinding.login.setOnClickListener(v -> {
            // Trimmed first, so a number made only of spaces counts as empty.
            String number = phoneBinding.number.getText().toString().trim();
            if (number.isEmpty()) {
                phoneBinding.number.setError(mContext.getString(R.string.num_required));
                phoneBinding.number.requestFocus();
                return;
            }
            //We make sure the length of the number value is correct
            if (number.length() < 10) {
                // The length counts every character left after trimming, so "12345" (5) fails
                // while "+123456789" (10) passes.
                phoneBinding.number.setError(mContext.getString(R.string.valid_num));
                phoneBinding.number.requestFocus();
                return;
            }
            //We ensure that the number value has the + sign
            if (!number.contains(mContext.getString(R.string.plus_sign))) {
                // A prefix is added only when the plus string appears nowhere in the text, so
                // "5551234567" becomes the plus string followed by those digits.
                number = mContext.getString(R.string.plus_sign) + number;
            }
            //We create a bundle and pack it with the phone number value
            Bundle bundle = new Bundle();
            // The key is the text of a string resource, so whoever reads these arguments has to
            // look up the same resource.
            bundle.putString(mContext.getString(R.string.feild_phone_number), number);
            navController.navigate(R.id.action_phoneFragment_to_codeFragment, bundle);
        });

        // The restore runs after the watcher is attached, so setText also calls loginDataChanged
        // and refreshes the button.
        if (savedInstanceState != null) {
            if(mContext != null)
                phoneBinding.number.setText(savedInstanceState.getString(mContext.getString(R.string.num_required)));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The view may already be destroyed while this fragment is on the back stack
        if (phoneBinding != null && mContext != null) {
            // Stored under the text of R.string.num_required, which is the same key onViewCreated
            // reads back.
            outState.putString(mContext.getString(R.string.num_required), phoneBinding.number.getText().toString().trim());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the views be released; the null checks in onSaveInstanceState
        // depend on it.
        phoneBinding = null;
    }
}
