/*
 * Holds the outcome of one form validation: either string resource ids for username, password and
 * confirmation errors, or a validity flag with no errors.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import androidx.annotation.Nullable;

class LoginFormState {

    @Nullable
    private Integer usernameError;

    @Nullable
    private Integer passwordError;

    @Nullable
    private Integer passwordConfirmError;

    private boolean isDataValid;

    /**
     * Any state built with errors counts as invalid, even when all three ids are null.
     */
    LoginFormState(@Nullable Integer usernameError,
                   @Nullable Integer passwordError,
                   @Nullable Integer passwordConfirmError) {

        this.usernameError = usernameError;

        this.passwordError = passwordError;

        this.passwordConfirmError = passwordConfirmError;

        this.isDataValid = false;
    }

    /**
     * All errors are cleared here, so the flag alone carries the result.
     */
    LoginFormState(boolean isDataValid) {
        this.usernameError = null;
        this.passwordError = null;
        this.passwordConfirmError = null;
        this.isDataValid = isDataValid;
    }

    @Nullable
    Integer getUsernameError() {
        return usernameError;
    }

    @Nullable
    Integer getPasswordError() {
        return passwordError;
    }

    @Nullable
    public Integer getPasswordConfirmError() {
        return passwordConfirmError;
    }

    boolean isDataValid() {
        return isDataValid;
    }
}
