/*
 * Handles a password reset request by email. Each edit runs through LoginViewModel, whose form
 * state enables and colors the button. A click shows the progress indicator and passes the trimmed
 * email to FirebaseLoginMethods.allowingUserToReset, with this fragment registered for the
 * outcome. An error shows a toast, while success navigates to AboutRegistrationFragment with the
 * reset message.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.FragmentForgotPasswordBinding;
import com.obvitix.yoyoplay.models.UserAccountSettings;

public class ForgotPasswordFragment extends Fragment implements FirebaseLoginMethods.OnAddUserErrorListener,
        FirebaseLoginMethods.OnNewUserAddedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the listener callbacks test it for null.
     */
    private FragmentForgotPasswordBinding forgotPasswordBinding;

    private LoginViewModel loginViewModel;

    private NavController navController;

    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        forgotPasswordBinding = FragmentForgotPasswordBinding.inflate(getLayoutInflater());
        // Captured at inflation and used later for string lookups and toasts.
        mContext = getContext();
        return forgotPasswordBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment and built through LoginViewModelFactory.
        loginViewModel = ViewModelProviders.of(
                this, new LoginViewModelFactory())
                .get(LoginViewModel.class);

        navController = Navigation.findNavController(view);

        // Reads the email back under the key formed from R.string.num_required, the same key
        // onSaveInstanceState writes.
        if (savedInstanceState != null)
            forgotPasswordBinding.email.setText(savedInstanceState
                    .getString(mContext
                            .getString(R.string.num_required)));


        // Bound to the view lifecycle, so a recreated view adds no second observer.
        loginViewModel.getLoginFormState().observe(getViewLifecycleOwner(), loginFormState -> {

            if (loginFormState == null) {
                return;
            }

            // The button is enabled only for valid input, with the orange background when valid
            // and gray otherwise.
            forgotPasswordBinding.login.setEnabled(loginFormState.isDataValid());

            if (loginFormState.isDataValid()) {

                if (mContext != null && mContext.getApplicationContext() != null) {
                    forgotPasswordBinding.login.setBackground(mContext.getApplicationContext().getResources()
                            .getDrawable(R.drawable.orange_btn));
                }
            } else {

                if (mContext != null && mContext.getApplicationContext() != null) {
                    forgotPasswordBinding.login.setBackground(mContext.getApplicationContext().getResources()
                            .getDrawable(R.drawable.gray_btn));
                }

            }
            // The email fills the username slot of validation, so its error comes back as the
            // username error.
            if (loginFormState.getUsernameError() != null) {
                forgotPasswordBinding.email
                        .setError(getString(loginFormState.getUsernameError()));
            }

        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password slot gets an empty string and the confirm slot gets null, which
                // leaves only the email to validate.
                String emailAddress = forgotPasswordBinding.email.getText().toString();
                loginViewModel.loginDataChanged(emailAddress,
                        "",
                        null);
            }
        };

        forgotPasswordBinding.email.addTextChangedListener(textWatcher);

        forgotPasswordBinding.login.setOnClickListener(v -> {

            // The indicator stays visible until onAddUserError or onNewUserAdded hides it.
            forgotPasswordBinding.loading.setVisibility(View.VISIBLE);

            // A new FirebaseLoginMethods is made for each click, and the email is trimmed before
            // it is sent.
            FirebaseLoginMethods firebaseLoginMethods = new FirebaseLoginMethods(mContext);
            firebaseLoginMethods
                    .allowingUserToReset(forgotPasswordBinding
                            .email.getText()
                            .toString()
                            .trim());

            // Listeners are attached right after the reset request starts.
            listenForChanges(firebaseLoginMethods);
        });
    }

    private void listenForChanges(FirebaseLoginMethods firebaseLoginMethods) {

        firebaseLoginMethods.setListeners(this, this);
    }

    @Override
    public void onAddUserError(String message) {
        // The view may already be destroyed when the result arrives
        if (forgotPasswordBinding == null) return;

        forgotPasswordBinding.loading.setVisibility(View.GONE);
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNewUserAdded(UserAccountSettings userAccountSettings) {
        // The view may already be destroyed when the result arrives
        if (forgotPasswordBinding == null) return;

        forgotPasswordBinding.loading.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        // The text of R.string.to_reset_password goes under the key AboutRegistrationFragment
        // reads, so that screen shows the reset message.
        bundle.putString(mContext.getString(R.string.login),
                mContext.getString(R.string.to_reset_password));
        navController.navigate(R.id
                .action_forgotPasswordFragment_to_aboutRegistrationFragment, bundle);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The view may already be destroyed while this fragment is on the back stack
        if (forgotPasswordBinding != null) {
            // The email is trimmed before it is saved.
            String emailAddress = forgotPasswordBinding.email.getText().toString().trim();

            outState.putString(mContext.getString(R.string.num_required), emailAddress);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        forgotPasswordBinding = null;
    }
}
