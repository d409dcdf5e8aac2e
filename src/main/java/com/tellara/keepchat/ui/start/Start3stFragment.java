/*
 * Last guide page, whose single button marks the guide as seen and hands off to login. A tap
 * writes 1 to preference key 8, starts IMLoginActivity, then finishes the hosting activity through
 * ActivityStack.
 */
package com.tellara.keepchat.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.PrefsStore;
import app.util2.ActivityStack;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentStart3stBinding;
import com.tellara.keepchat.ui2.login.IMLoginActivity;

public class Start3stFragment extends BaseFragment {
    public FragmentStart3stBinding binding;

    private void startLogin(View view) {
        // StartActivity shows the guide only while key 8 is still unset, so this write keeps the
        // guide from appearing on later starts.
        PrefsStore.putIntValue(8, 1);
        startActivity(new Intent(getContext(), IMLoginActivity.class));
        // Finishes the hosting activity, not just this page, so going back from login does not
        // return to the guide.
        ActivityStack.getInstance().finishActivity(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStart3stBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding together with the view so no destroyed views are held.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.btnLoginExperience.setOnClickListener(this::startLogin);
    }
}
