/*
 * Shows the text passed in this fragment's arguments in the policy view. The argument key is the
 * text of a string resource. Without arguments the view stays as it was inflated.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.FragmentPolicyBinding;

public class PolicyFragment extends Fragment {

    private FragmentPolicyBinding policyBinding;

    public PolicyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        policyBinding = FragmentPolicyBinding.inflate(getLayoutInflater());
        Context context = getContext();

        if(getArguments()!= null) {
            // The context comes from getContext while the view is being created. If the key is
            // absent, getString returns null.
            String text = getArguments().getString(context.getString(R.string.i_agree_to_the_terms_and_conditions));
            policyBinding.policy.setText(text);
        }
        return policyBinding.getRoot();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases its views once the view is destroyed.
        policyBinding = null;
    }
}
