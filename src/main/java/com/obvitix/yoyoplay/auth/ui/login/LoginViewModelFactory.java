/*
 * Hands a new LoginViewModel to a ViewModelProvider. Any requested class that LoginViewModel
 * cannot be assigned to is rejected with an IllegalArgumentException instead of being created.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Interface  : ViewModelProvider.Factory
 * Base Class : ViewModel
 * Instance   : LoginViewModel.java
 */
public class LoginViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
