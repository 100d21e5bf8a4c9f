package com.obvitix.yoyoplay.auth.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obvitix.yoyoplay.R;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();

    LiveData<LoginFormState> getLoginFormState() {
        return loginFormState;
    }

    /**
     * Checks run in order and only the first failure is reported. An empty password or
     * confirmation shows no error; a form without a confirmation field passes null for it, and
     * one with that field is valid only once both passwords are typed and match.
     */
    public void loginDataChanged(String username, String password, String passwordConfirm) {
        if (!isUserNameValid(username)) {
            loginFormState.setValue(new LoginFormState(R.string.invalid_username, null, null));
        } else if (!isPasswordValid(password) && !password.equals("")) {
            loginFormState.setValue(new LoginFormState(null, R.string.invalid_password, null));
        } else if (passwordConfirm != null && !isPasswordValid(password, passwordConfirm) && !password.equals("") && !passwordConfirm.equals("")) {
            loginFormState.setValue(new LoginFormState(null, null, R.string.invalid_confirm_password));
        } else {
            loginFormState.setValue(new LoginFormState(passwordConfirm == null
                    || !password.equals("") && isPasswordValid(password, passwordConfirm)));
        }
    }

    private boolean isUserNameValid(String username) {
        if (username == null) {
            return false;
        }
        return !username.trim().isEmpty();
    }

    private boolean isPasswordValid(String password) {
        // At least six characters are needed after trimming; "  abcde " trims to five and fails.
        return password != null && password.trim().length() > 5;
    }

    private boolean isPasswordValid(String password, String passwordConfirm) {
        // Exact comparison, without trimming.
        return passwordConfirm != null && passwordConfirm.equals(password);
    }
}
