/*
 * Shows text handed in through the arguments in the username view and offers a login button that
 * navigates to the login screen. ForgotPasswordFragment opens it after a reset request.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.FragmentAboutRegistrationBinding;

public class AboutRegistrationFragment extends Fragment {

    private FragmentAboutRegistrationBinding aboutRegistrationBinding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with the fragment's own inflater and no container; the binding is kept so
        // onViewCreated can reach the views.
        aboutRegistrationBinding = FragmentAboutRegistrationBinding.inflate(getLayoutInflater());
        return aboutRegistrationBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();

        // The argument key is the text of R.string.login, the key ForgotPasswordFragment writes
        // its message under; without arguments the view keeps its layout text.
        if (getArguments() != null)
            aboutRegistrationBinding.username.setText(getArguments()
                    .getString(context.getString(R.string.login)));

        // The controller is captured once, and the click lambda uses it to reach the login screen.
        NavController navController = Navigation.findNavController(view);

        aboutRegistrationBinding.login.setOnClickListener(v ->
                navController.navigate(R.id.action_aboutRegistrationFragment_to_loginFragment));
    }


}
