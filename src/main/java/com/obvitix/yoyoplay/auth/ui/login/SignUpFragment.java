/*
 * Registration form with a username, a password and a confirmation field. An edit in any of the
 * three fields sends all three values to loginDataChanged, and the observer turns the resulting
 * state into the button's enabled state, its background and field errors. A click shows the
 * progress view, creates a FirebaseLoginMethods, calls registerNewEmail and then registers this
 * fragment as both the error and the success listener. An error hides the progress view and shows
 * a toast; success navigates to the registration-info screen with a message in a Bundle. The three
 * fields are saved to and restored from the instance state under string-resource keys.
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.FragmentSignUpBinding;
import com.obvitix.yoyoplay.models.UserAccountSettings;

public class SignUpFragment extends Fragment implements FirebaseLoginMethods.OnAddUserErrorListener,
        FirebaseLoginMethods.OnNewUserAddedListener {

    /**
     * Null outside the view's lifetime; both callbacks check for that before touching views.
     */
    private FragmentSignUpBinding signUpBinding;
    private LoginViewModel loginViewModel;
    /**
     * Kept in a field because onNewUserAdded navigates later, outside onViewCreated.
     */
    private NavController navController;
    private Context mContext;

    public SignUpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        signUpBinding = FragmentSignUpBinding.inflate(getLayoutInflater());
        mContext = getContext();
        return signUpBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginViewModel = ViewModelProviders.of(this, new LoginViewModelFactory())
                .get(LoginViewModel.class);

        navController = Navigation.findNavController(view);

        // The restore happens before the watchers are attached, so these setText calls post no
        // form state; the button is only re-evaluated on the next edit.
        if (savedInstanceState != null) {
            signUpBinding.username.setText(savedInstanceState.getString(mContext.getString(R.string.num_required)));
            signUpBinding.password.setText(savedInstanceState.getString(mContext.getString(R.string.prompt_password)));
            signUpBinding.confirmPassword.setText(savedInstanceState.getString(mContext.getString(R.string.confirm_password)));
        }

        loginViewModel.getLoginFormState().observe(getViewLifecycleOwner(), loginFormState -> {
            if (loginFormState == null) {
                return;
            }
            signUpBinding.login.setEnabled(loginFormState.isDataValid());
            if (loginFormState.isDataValid()) {
                if (getContext() != null && getContext().getApplicationContext() != null) {
                    signUpBinding.login.setBackground(getContext().getApplicationContext().getResources().getDrawable(R.drawable.orange_btn));
                }
            } else {
                if (getContext() != null && getContext().getApplicationContext() != null) {
                    signUpBinding.login.setBackground(getContext().getApplicationContext().getResources().getDrawable(R.drawable.gray_btn));
                }
            }
            // The view model fills at most one error per state, so at most one of these three
            // branches sets an error for each update.
            if (loginFormState.getUsernameError() != null) {
                signUpBinding.username.setError(getString(loginFormState.getUsernameError()));
            }
            if (loginFormState.getPasswordError() != null) {
                signUpBinding.password.setError(getString(loginFormState.getPasswordError()));
            }
            if (loginFormState.getPasswordConfirmError() != null) {
                signUpBinding.confirmPassword.setError(getString(loginFormState.getPasswordConfirmError()));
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
                // The confirmation is always a non-null string here, so the match rule applies;
                // empty fields arrive as "".
                loginViewModel.loginDataChanged(signUpBinding.username.getText().toString(),
                        signUpBinding.password.getText().toString(),
                        signUpBinding.confirmPassword.getText().toString());
            }
        };
        // One watcher serves all three fields, so an edit in any of them revalidates the whole
        // form.
        signUpBinding.username.addTextChangedListener(afterTextChangedListener);
        signUpBinding.password.addTextChangedListener(afterTextChangedListener);
        signUpBinding.confirmPassword.addTextChangedListener(afterTextChangedListener);
        signUpBinding.login.setOnClickListener(v -> {
            // The progress view stays visible until onAddUserError or onNewUserAdded hides it.
            signUpBinding.loading.setVisibility(View.VISIBLE);
            //Register a new account with the email and password
            Context context = getContext();
            // A new FirebaseLoginMethods is made per click, and the untrimmed username text is
            // sent as the email.
            FirebaseLoginMethods firebaseLoginMethods = new FirebaseLoginMethods(context);
            firebaseLoginMethods.registerNewEmail(signUpBinding.username.getText().toString(),
                    signUpBinding.password.getText().toString());
            // The listeners are attached after registerNewEmail has been called.
            listenForChanges(firebaseLoginMethods);
        });
    }

    private void listenForChanges(FirebaseLoginMethods firebaseLoginMethods) {
        // This fragment serves as both the error listener and the success listener.
        firebaseLoginMethods.setListeners(this, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        signUpBinding = null;
    }

    @Override
    public void onAddUserError(String error) {
        // The view may already be destroyed when the result arrives
        if (signUpBinding == null) return;
        // Hides the progress view and shows the error text unchanged.
        signUpBinding.loading.setVisibility(View.GONE);
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNewUserAdded(UserAccountSettings userAccountSettings) {
        // The view may already be destroyed when the result arrives
        if (signUpBinding == null) return;
        signUpBinding.loading.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        // The key is the text of R.string.login, and the value is the text of the
        // please-check-your-email resource.
        bundle.putString(mContext.getString(R.string.login), mContext.getString(R.string.please_check_your_email_and_click_on_the_link_from_us));
        navController.navigate(R.id.action_signUpFragment_to_aboutRegistrationFragment, bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The view may already be destroyed while this fragment is on the back stack
        if (signUpBinding != null && mContext != null) {
            // Values are trimmed before saving, so " pass1 " comes back as "pass1" on restore.
            outState.putString(mContext.getString(R.string.num_required), signUpBinding.username.getText().toString().trim());
            outState.putString(mContext.getString(R.string.prompt_password), signUpBinding.password.getText().toString().trim());
            outState.putString(mContext.getString(R.string.confirm_password), signUpBinding.confirmPassword.getText().toString().trim());
        }
        // Runs after the fields are written, whether or not the binding still exists.
        super.onSaveInstanceState(outState);
    }
}
