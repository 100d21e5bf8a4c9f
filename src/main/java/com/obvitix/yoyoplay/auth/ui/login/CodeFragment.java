/*
 * Runs phone-number verification through Firebase and signs the user in with the resulting
 * credential. onActivityCreated reads the phone number from the arguments and asks
 * PhoneAuthProvider to send a code, and onCodeSent stores the verification id in codeSent. The
 * user types the code into the same number field, and the login button pairs it with codeSent to
 * build a credential; automatic verification skips that step. A successful sign-in goes to
 * FirebaseLoginMethods, which reports back through onAddUserError or onNewUserAdded, the latter
 * navigating to the settings screen.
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

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.CodeFragmentBinding;
import com.obvitix.yoyoplay.models.UserAccountSettings;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class CodeFragment extends Fragment implements FirebaseLoginMethods.OnAddUserErrorListener,
        FirebaseLoginMethods.OnNewUserAddedListener {

    /**
     * Captured in onCreateView and used afterwards for string and drawable lookups.
     */
    private Context mContext;

    /**
     * Verification id from onCodeSent; it stays null until a code has been sent, and
     * verifySignInCode pairs it with the typed code.
     */
    private String codeSent;

    /**
     * Set in onCreateView and cleared in onDestroyView, so the asynchronous callbacks check it for
     * null before touching views.
     */
    private CodeFragmentBinding codeFragmentBinding;

    public static CodeFragment newInstance() {
        return new CodeFragment();
    }

    private LoginViewModel loginViewModel;

    //firebase
    private FirebaseAuth mAuth;

    /**
     * Found in onViewCreated and used by onNewUserAdded to move to the settings screen.
     */
    private NavController navController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        codeFragmentBinding = CodeFragmentBinding.inflate(getLayoutInflater());
        mContext = getContext();
        return codeFragmentBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment and built through LoginViewModelFactory.
        loginViewModel = ViewModelProviders.of(
                this, new LoginViewModelFactory())
                .get(LoginViewModel.class);

        mAuth = FirebaseAuth.getInstance();

        // Observed with the view lifecycle owner, so updates stop once the view is destroyed.
        loginViewModel.getLoginFormState().observe(getViewLifecycleOwner(), loginFormState -> {
            if (loginFormState == null) {
                return;
            }
            // The button is enabled only while the typed text passes validation, and the
            // background switches between the orange and gray drawables to match.
            codeFragmentBinding.login.setEnabled(loginFormState.isDataValid());

            if (loginFormState.isDataValid()) {

                if (mContext != null && mContext.getApplicationContext() != null) {
                    codeFragmentBinding.login.setBackground(mContext.getApplicationContext().getResources().getDrawable(R.drawable.orange_btn));
                }
            } else {

                if (mContext != null && mContext.getApplicationContext() != null) {
                    codeFragmentBinding.login.setBackground(mContext.getApplicationContext().getResources().getDrawable(R.drawable.gray_btn));
                }

            }
            // The error is a string resource id; this observer sets errors but never clears them.
            if (loginFormState.getUsernameError() != null) {
                codeFragmentBinding.number.setError(mContext.getString(loginFormState.getUsernameError()));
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
                // Only the number goes through validation; the password slot gets an empty string
                // and the confirm slot null.
                loginViewModel.loginDataChanged(codeFragmentBinding.number.getText().toString(),
                        "",
                        null);
            }
        };

        // Every edit reruns validation, which feeds the observer above.
        codeFragmentBinding.number.addTextChangedListener(textWatcher);

        //for the code here we don't need a loading bar since
        // this is just the initial sending

        if (mContext != null && getArguments() != null) {

            // The number is stored in the arguments under the text of R.string.feild_phone_number,
            // and sending starts as soon as it is read.
            String phoneNumber = getArguments()
                    .getString(mContext
                            .getString(R.string.feild_phone_number));

            sendVerificationCode(phoneNumber);
        }

    }


    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);

        View.OnClickListener onClickListener =
                v -> {

                    String code = codeFragmentBinding.number.getText().toString().trim();
                    verifySignInCode(code);
                };

        codeFragmentBinding.login.setOnClickListener(onClickListener);

        // Restores the text that onSaveInstanceState wrote under the key formed from
        // R.string.num_required.
        if (savedInstanceState != null && mContext != null) {
            String value = savedInstanceState
                    .getString(mContext.getString(R.string.num_required));
            codeFragmentBinding.number.setText(value);
        }


    }

    /**
     * An empty number, or one under ten characters, sets an error on the field, focuses it and
     * returns without sending anything.
     */
    private void sendVerificationCode(String number) {

        if (number.isEmpty()) {
            if (mContext != null && mContext.getApplicationContext() != null) {
                codeFragmentBinding.number.setError(mContext.getApplicationContext()
                        .getString(R.string.num_required));
            }
            codeFragmentBinding.number.requestFocus();
            return;
        }

        // For example, "5551234567" has ten characters and passes, while "555123" has six and is
        // rejected.
        if (number.length() < 10) {
            if (mContext != null && mContext.getApplicationContext() != null) {
                codeFragmentBinding.number.setError(mContext.getApplicationContext()
                        .getString(R.string.valid_num));
            }
            codeFragmentBinding.number.requestFocus();
            return;
        }

        // A plus sign anywhere counts. "15551234567" becomes the plus-sign text followed by those
        // digits, while "+15551234567" is left as it is.
        if (!number.contains(mContext.getString(R.string.plus_sign))) {

            if (mContext != null && mContext.getApplicationContext() != null) {

                number = mContext.getApplicationContext().getString(R.string.plus_sign) + number;
            }

        }

        // The code times out after 60 seconds. The callbacks are bound to the host activity, and
        // requireNonNull throws if there is none.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number,
                60,
                TimeUnit.SECONDS,
                Objects.requireNonNull(getActivity()),
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

                        // Instant or automatic verification supplies the credential itself, so
                        // sign-in starts without a typed code.
                        signInWithPhoneAuthCredential(phoneAuthCredential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {

                        // A failure only shows the exception message; the field and codeSent stay
                        // unchanged.
                        if (mContext != null && mContext.getApplicationContext() != null) {
                            Toast.makeText(mContext.getApplicationContext(),
                                    e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onCodeSent(String verificationId,
                                           PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                        super.onCodeSent(verificationId, forceResendingToken);
                        // The id is stored before the binding check, so it is kept even when the
                        // view is gone by the time the callback arrives.
                        codeSent = verificationId;
                        if (codeFragmentBinding == null) return;
                        codeFragmentBinding.loading.setVisibility(View.GONE);

                    }
                });//OnVerificationStateChangedCallbacks
    }

    private void verifySignInCode(String code) {

        if (code.isEmpty()) {
            codeFragmentBinding.number.setError(mContext.getString(R.string.code_required));
            codeFragmentBinding.number.requestFocus();
            return;
        }

        // The credential combines the stored verification id with the code the user typed.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(codeSent, code);
        signInWithPhoneAuthCredential(credential);
    }


    /**
     * On success a new FirebaseLoginMethods checks the signed-in user, and this fragment is
     * registered for its result. On failure the exception text is shown as a toast.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {


        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(task -> {

                    if (task.isSuccessful()) {
                        FirebaseUser user = mAuth.getCurrentUser();

                        // Without a context no FirebaseLoginMethods is created, so neither
                        // listener callback runs for this sign-in.
                        if (getContext() != null) {

                            FirebaseLoginMethods firebaseLoginMethods = new FirebaseLoginMethods(getContext());
                            firebaseLoginMethods.checkIfUsernameExists(user);
                            listenForChanges(firebaseLoginMethods);

                        }

                    } else {

                        String message = Objects.requireNonNull(task.getException()).toString();
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * This fragment serves as both the error listener and the new-user listener.
     */
    private void listenForChanges(FirebaseLoginMethods firebaseLoginMethods) {

        firebaseLoginMethods.setListeners(this, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        codeFragmentBinding = null;
    }

    @Override
    public void onAddUserError(String message) {
        // The view may already be destroyed when the result arrives
        if (codeFragmentBinding == null) return;

        // Hides the progress indicator before showing the reported message.
        codeFragmentBinding.loading.setVisibility(View.GONE);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The view may already be destroyed while this fragment is on the back stack
        if (codeFragmentBinding != null) {
            String value = codeFragmentBinding.number.getText().toString().trim();
            // Uses the same key that onViewCreated reads back.
            outState.putString(mContext
                    .getString(R.string.num_required), value);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewUserAdded(UserAccountSettings userAccountSettings) {
        // The view may already be destroyed when the result arrives
        if (codeFragmentBinding == null) return;

        codeFragmentBinding.loading.setVisibility(View.GONE);

        // The account settings travel as a Parcelable under the key formed from
        // R.string.acc_settings.
        Bundle bundle = new Bundle();
        bundle.putParcelable(mContext
                        .getString(R.string.acc_settings),
                userAccountSettings);

        navController.navigate(R.id.action_codeFragment_to_settingsFragment, bundle);
    }
}
