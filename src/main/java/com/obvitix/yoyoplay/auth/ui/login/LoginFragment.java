/*
 * Signs the user in by email and password or by Google, and links to the phone and password-reset
 * screens. Both fields feed LoginViewModel, whose form state enables the login button and sets
 * field errors. Email login goes straight to FirebaseLoginMethods.allowingUserToLogin. Google
 * login starts the sign-in activity, and onActivityResult turns the returned account into a
 * Firebase credential before FirebaseLoginMethods checks the user. Either path ends in
 * onAddUserError, which shows a toast, or onNewUserAdded, which navigates to the settings screen
 * with the account settings.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import android.content.Context;
import android.content.Intent;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.FragmentLoginBinding;
import com.obvitix.yoyoplay.models.UserAccountSettings;

import java.util.Objects;

public class LoginFragment extends Fragment implements FirebaseLoginMethods.OnAddUserErrorListener,

        FirebaseLoginMethods.OnNewUserAddedListener {

    //declare binder
    private FragmentLoginBinding loginBinding;

    //declare viewModels
    private LoginViewModel loginViewModel;

    /**
     * Found in onViewCreated and used by the button handlers and onNewUserAdded.
     */
    private NavController navController;

    /**
     * Built in onViewCreated from the options there and used by signIn to produce the Google
     * sign-in intent.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Captured at inflation for string lookups.
     */
    private Context mContext;

    /**
     * Request code for the Google sign-in activity; onActivityResult ignores results with any
     * other code.
     */
    private static final int RC_SIGN_IN = 2;

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public LoginFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        loginBinding = FragmentLoginBinding.inflate(getLayoutInflater());
        mContext = getContext();
        return loginBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment and built through LoginViewModelFactory.
        loginViewModel = new ViewModelProvider(
                this, new LoginViewModelFactory())
                .get(LoginViewModel.class);


        navController = Navigation.findNavController(view);


        // Restores the username under the text of R.string.num_required and the password under
        // R.string.prompt_password, the keys onSaveInstanceState writes.
        if (savedInstanceState != null) {

            loginBinding.username
                    .setText(savedInstanceState
                            .getString(mContext
                                    .getString(R.string.num_required)));

            loginBinding.password.setText(savedInstanceState
                    .getString(mContext
                            .getString(R.string.prompt_password)));
        }


        // Observed with the view lifecycle owner, so updates stop once the view is destroyed.
        loginViewModel.getLoginFormState().observe(getViewLifecycleOwner(), loginFormState -> {

            if (loginFormState == null) {
                return;
            }

            // The button is enabled only when both fields pass validation, and the background
            // switches between the orange and gray drawables to match.
            loginBinding.login.setEnabled(loginFormState.isDataValid());

            if (loginFormState.isDataValid()) {

                if (getContext() != null && getContext().getApplicationContext() != null) {
                    loginBinding.login.setBackground(getContext().getApplicationContext().getResources().getDrawable(R.drawable.orange_btn));
                }
            } else {

                if (getContext() != null && getContext().getApplicationContext() != null) {
                    loginBinding.login.setBackground(getContext().getApplicationContext().getResources().getDrawable(R.drawable.gray_btn));
                }

            }
            // Each error is a string resource id; this observer sets errors but never clears them.
            if (loginFormState.getUsernameError() != null) {
                loginBinding.username
                        .setError(getString(loginFormState.getUsernameError()));
            }

            if (loginFormState.getPasswordError() != null) {
                loginBinding.password
                        .setError(getString(loginFormState.getPasswordError()));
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
                // One watcher serves both fields, so an edit to either revalidates both. The
                // confirm slot is null because this screen has none.
                loginViewModel
                        .loginDataChanged(loginBinding.username.getText().toString(),
                                loginBinding.password.getText().toString(),
                                null);
            }
        };

        loginBinding.username.addTextChangedListener(textWatcher);
        loginBinding.password.addTextChangedListener(textWatcher);

        loginBinding.login.setOnClickListener(v -> {

            // The indicator stays visible until onAddUserError or onNewUserAdded hides it.
            loginBinding.loading.setVisibility(View.VISIBLE);

            // requireContext throws if the fragment is no longer attached. The untrimmed field
            // text is passed on.
            FirebaseLoginMethods firebaseLoginMethods = new FirebaseLoginMethods(requireContext());
            firebaseLoginMethods
                    .allowingUserToLogin(loginBinding.username.getText().toString(),
                            loginBinding.password.getText().toString());

            listenForChanges(firebaseLoginMethods);

        });

        loginBinding.buttonPhone.setOnClickListener(v ->
                navController.navigate(R.id
                        .action_welcomeFragment_to_phoneFragment));

        loginBinding.forgotBtn.setOnClickListener(v ->
                navController.navigate(R.id.action_loginFragment_to_forgotPasswordFragment)
        );

        // Requests an ID token for the web client id along with the email; firebaseAuthWithGoogle
        // needs that token to build its credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mContext.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);

        loginBinding.buttonGoogle.setOnClickListener(v -> {

            loginBinding.loading.setVisibility(View.VISIBLE);

            signIn();
        });
    }

    private void listenForChanges(FirebaseLoginMethods firebaseLoginMethods) {

        firebaseLoginMethods.setListeners(this, this);
    }


    /**
     * Launches the Google sign-in screen, whose result comes back through onActivityResult tagged
     * with RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // A null result shows no message; it only hides the loading indicator.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                // On success the account, if present, is exchanged for a Firebase credential. On
                // failure the indicator is hidden and a message is shown.
                if (result.isSuccess()) {
                    // Google Sign In was successful, authenticate with Firebase
                    Toast.makeText(getContext(), mContext
                            .getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
                    GoogleSignInAccount account = result.getSignInAccount();
                    if (account != null) {
                        firebaseAuthWithGoogle(account);
                    }
                } else {
                    // Google Sign In failed, update UI appropriately
                    loginBinding.loading.setVisibility(View.GONE);
                    Toast.makeText(getContext(), mContext
                            .getString(R.string.can_not_get_result), Toast.LENGTH_SHORT).show();
                }
            } else {
                loginBinding.loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a credential from the account's ID token, with no access token, and signs in to
     * Firebase. On success a new FirebaseLoginMethods checks the signed-in user and this fragment
     * listens for its result; on failure the indicator is hidden and the exception text is shown.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {

        FirebaseAuth auth = FirebaseAuth.getInstance();

        // [START signin_with_google]
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        auth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {

                    if (task.isSuccessful()) {

                        FirebaseUser user = auth.getCurrentUser();

                        // Without a context no FirebaseLoginMethods is created, so neither
                        // listener callback runs for this sign-in.
                        if (getContext() != null) {
                            FirebaseLoginMethods firebaseLoginMethods = new FirebaseLoginMethods(getContext());
                            firebaseLoginMethods.checkIfUsernameExists(user);
                            listenForChanges(firebaseLoginMethods);


                        }


                    } else {
                        // Sign in failed, display a message
                        if (loginBinding == null) return;
                        loginBinding.loading.setVisibility(View.GONE);
                        String message = Objects.requireNonNull(task.getException()).toString();
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

                    }
                });
        // [END signin_with_google]
    }


    @Override
    public void onAddUserError(String message) {
        // The view may already be destroyed when the result arrives
        if (loginBinding == null) return;

        // Hides the progress indicator before showing the reported message.
        loginBinding.loading.setVisibility(View.GONE);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNewUserAdded(UserAccountSettings userAccountSettings) {
        // The view may already be destroyed when the result arrives
        if (loginBinding == null) return;

        loginBinding.loading.setVisibility(View.GONE);


        // The account settings travel as a Parcelable under the key formed from
        // R.string.acc_settings.
        Bundle bundle = new Bundle();
        bundle.putParcelable(mContext
                        .getString(R.string.acc_settings),
                userAccountSettings);

        // The email path and the Google path both end at this navigation.
        navController.navigate(R.id.action_loginFragment_to_settingsFragment, bundle);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The view may already be destroyed while this fragment is on the back stack
        if (loginBinding != null) {
            // Values are trimmed before saving, so leading or trailing spaces in the password are
            // lost on restore.
            String nameString = loginBinding.username.getText().toString().trim();
            outState.putString(mContext.getString(R.string.num_required),
                    nameString);

            String passwordString = loginBinding.password.getText().toString().trim();
            outState.putString(mContext.getString(R.string.prompt_password),
                    passwordString);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding once the view is gone; the callbacks above test it for null.
        loginBinding = null;
    }
}
