/*
 * Entry screen: three buttons navigate to the phone, sign-up and login screens, and the Google
 * button runs a Google sign-in. The Google result arrives in onActivityResult. A successful
 * account's ID token becomes a Firebase credential for signInWithCredential. When that succeeds,
 * FirebaseLoginMethods.checkIfUsernameExists is called with the current user and this fragment is
 * registered for its callbacks. onNewUserAdded navigates to the settings screen with the
 * UserAccountSettings as a Parcelable, and onAddUserError shows a toast. The loading view is shown
 * on the Google click and hidden on the failure paths and in the callbacks.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.obvitix.yoyoplay.databinding.FragmentWelcomeBinding;
import com.obvitix.yoyoplay.models.UserAccountSettings;

public class WelcomeFragment extends Fragment implements FirebaseLoginMethods.OnAddUserErrorListener,
        FirebaseLoginMethods.OnNewUserAddedListener {

    /**
     * Null outside the view's lifetime; the Firebase failure path and both callbacks check for
     * that.
     */
    private FragmentWelcomeBinding welcomeBinding;
    private NavController navController;

    // request code for the Google sign-in intent
    private static final int RC_SIGN_IN = 2;
    /**
     * Set in onCreateView; used for string lookups, toasts and building the Google client.
     */
    private Context mContext;
    /**
     * Built in onViewCreated, so signIn works only after the view exists.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Read again in the sign-in completion listener to get the current user.
     */
    private FirebaseAuth mAuth;

    public WelcomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        welcomeBinding = FragmentWelcomeBinding.inflate(getLayoutInflater());
        mContext = getContext();
        return welcomeBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Find the navigation controller used by this activity
        navController = Navigation.findNavController(view);
        mAuth = FirebaseAuth.getInstance();

        welcomeBinding.loginPhoneAcc.setOnClickListener(v -> {
            navController.navigate(R.id.action_welcomeFragment_to_phoneFragment);
        });

        welcomeBinding.regCreateAcc.setOnClickListener(v -> {
            navController.navigate(R.id.action_welcomeFragment_to_signUpFragment);
        });

        welcomeBinding.loginPhoneAcc.setOnClickListener(v -> {
            navController.navigate(R.id.action_welcomeFragment_to_phoneFragment);
        });

        welcomeBinding.readyAcc.setOnClickListener(v -> {
            navController.navigate(R.id.action_welcomeFragment_to_loginFragment);
        });


        // Requesting an ID token for the web client id from resources is what later lets
        // firebaseAuthWithGoogle build a credential; requestEmail also asks for the account's
        // email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mContext.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        welcomeBinding.googleLoginAcc.setOnClickListener(v -> {
            // Shown here and hidden again by a failed or empty result in onActivityResult, by a
            // failed Firebase sign-in, or by either listener callback.
            welcomeBinding.loading.setVisibility(View.VISIBLE);
            signIn();
        });
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Started from the fragment, so the result returns to this fragment's onActivityResult
        // with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored, and a null result only hides the loading
        // indicator.
        if (requestCode == RC_SIGN_IN) {
            // Parses the returned intent into a GoogleSignInResult; a null result only hides the
            // loading view.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            //if login is success show a toast and sign in to Firebase
            if (result != null) {
                if (result.isSuccess()) {
                    // The toast appears before the Firebase sign-in has finished.
                    Toast.makeText(mContext, mContext.getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
                    //get value from the result
                    GoogleSignInAccount account = result.getSignInAccount();
                    //pass the account on to get a Firebase credential
                    if (account != null) {
                        // A null account skips the Firebase step.
                        firebaseAuthWithGoogle(account);
                    }
                } else {
                    //if login fails show toast failed
                    welcomeBinding.loading.setVisibility(View.GONE);
                    // Failure path: hides the loading view and reports that no result was
                    // obtained.
                    Toast.makeText(mContext, mContext.getString(R.string.can_not_get_result), Toast.LENGTH_SHORT).show();
                }
            } else {
                welcomeBinding.loading.setVisibility(View.GONE);
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // The credential is built from the ID token alone; the access token is passed as null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    // The listener runs after the task completes, when the view may already be
                    // gone.
                    if (task.isSuccessful()) {
                        // Sign in success, check the signed-in user's account
                        FirebaseUser userAuth = mAuth.getCurrentUser();
                        // If the fragment is detached by then, no account check runs and no
                        // listener is registered.
                        if (getContext() != null) {
                            FirebaseLoginMethods firebaseLoginMethods = new FirebaseLoginMethods(getContext());
                            // Which of the two callbacks follows is decided inside
                            // FirebaseLoginMethods.
                            firebaseLoginMethods.checkIfUsernameExists(userAuth);
                            listenForChanges(firebaseLoginMethods);
                        }
                    } else {
                        // If sign in fails, display a message to the user.
                        if (welcomeBinding == null) return;
                        welcomeBinding.loading.setVisibility(View.GONE);
                        // Throwable.toString gives the exception's class name followed by its
                        // message, and that whole string is shown.
                        String message = task.getException().toString();
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void listenForChanges(FirebaseLoginMethods firebaseLoginMethods) {
        // This fragment serves as both the error listener and the success listener for the account
        // check.
        firebaseLoginMethods.setListeners(this, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the views be released; the null checks in the async paths
        // depend on it.
        welcomeBinding = null;
    }

    @Override
    public void onAddUserError(String error) {
        // The view may already be destroyed when the result arrives
        if (welcomeBinding == null) return;
        // Hides the loading view and shows the error text unchanged.
        welcomeBinding.loading.setVisibility(View.GONE);
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNewUserAdded(UserAccountSettings userAccountSettings) {
        // The view may already be destroyed when the result arrives
        if (welcomeBinding == null) return;
        welcomeBinding.loading.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        // The settings object is passed as a Parcelable under the text of R.string.acc_settings.
        bundle.putParcelable(mContext.getString(R.string.acc_settings), userAccountSettings);
        // Navigates to the settings screen with that Bundle.
        navController.navigate(R.id.action_welcomeFragment_to_settingsFragment, bundle);
    }
}
