/*
 * Shows the second guide page by inflating its view binding in onCreateView and returning the
 * binding's root.
 */
package com.tellara.keepchat.ui.start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentStart2stBinding;

/**
 * Second guide page.
 */
public class Start2stFragment extends BaseFragment {
    public FragmentStart2stBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStart2stBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding lives only as long as the fragment's view; clearing it drops the destroyed
        // views, so any later reader must handle null.
        binding = null;
    }
}
