/*
 * Inflates its layout through view binding and shows it, dropping the binding reference in
 * onDestroy.
 */
package com.tellara.keepchat.ui;

import android.os.Bundle;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityTestUiactivityBinding;

public class TestUIActivity extends BaseActivity {
    public ActivityTestUiactivityBinding  binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding =  ActivityTestUiactivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field lets the inflated view tree be released after destruction.
        binding = null;
    }
}
