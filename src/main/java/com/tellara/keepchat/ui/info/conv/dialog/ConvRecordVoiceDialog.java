/*
 * Shows a bottom sheet that records a voice message while its round button is held down. onCreate
 * registers a permission request. onViewCreated binds the button, builds the AudioRecorder, takes
 * the level animation and asks for microphone and storage access; if either is refused, the sheet
 * closes. Pressing starts the recorder and releasing stops it. On timeout it stops with a
 * different flag, shows a toast and closes. A saved recording closes the sheet and passes the file
 * path and duration to RecordCallback. Amplitude reports from the recorder pick a frame of the
 * level animation.
 */
package com.tellara.keepchat.ui.info.conv.dialog;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import audio.AudioRecorder;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentConvRecordVoiceDialogBinding;
import com.tellara.keepchat.view.CircleProgressButtonView;
import com.qyxt.qyxim.R;

import java.util.Map;

public class ConvRecordVoiceDialog extends BaseDialog {
    public FragmentConvRecordVoiceDialogBinding binding;
    public ActivityResultLauncher<String[]> permissionLauncher;
    public AudioRecorder recorder;
    public RecordCallback callback;
    /**
     * Used as a frame set rather than a running animation: onViewCreated stops it and onAmplitude
     * selects frames by index.
     */
    public AnimationDrawable micAnimation;

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1f;
        params.dimAmount = 0.7f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void initRecorder() {
        recorder = new AudioRecorder(new AudioRecorder.RecordingListener() {
            @Override
            public void onRecordingSaved(String filePath, long duration) {
                dismissSafely(isResumed());
                if(callback != null){
                    callback.onRecordingSaved(filePath, duration);
                }
            }

            @Override
            public void onError2(int error, Exception e) {
                // Any recorder error only shows the exception text; "" + makes a null message show
                // as "null" instead of failing.
                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAmplitude(int amplitude) {
                // Converts amplitude to decibels and maps them to frames 0 to 4 in steps of 20dB,
                // starting at 40. Example: amplitude 1000 gives 60dB, which is not below 60, so
                // frame 2. Amplitude 1 or less stays at 0dB, frame 0. The drawable needs at least
                // five frames.
                double mDb = 0;
                if (amplitude > 1) {
                    mDb = 20 * Math.log10((double) amplitude);
                }
                micAnimation.selectDrawable(mDb < 40 ? 0 : (mDb < 60 ? 1 : (mDb < 80 ? 2 : (mDb < 100 ? 3 : 4))));
            }
        });
    }

    /**
     * Called from onCreate because registerForActivityResult must be called before the fragment
     * reaches STARTED.
     */
    public final void registerPermissions() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
    }

    public final void bindListeners() {
        binding.recordView.setOnLongClickListener(new CircleProgressButtonView.LongPressListener() {
            @Override
            public void onPress() {
                recorder.start(getContext());
            }

            @Override
            public void onRelease() {
                // onRelease and onTimeout both stop the recorder but pass different flags.
                recorder.stop(true);
            }

            @Override
            public void onTimeout(int duration) {
                recorder.stop(false);
                Toast.makeText(getContext(), R.string.own_key_30, Toast.LENGTH_SHORT).show();
                dismissSafely(isResumed());
            }
        });
        binding.imvClose.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPermissions();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
        initRecorder();
        // Taken after bindListeners and initRecorder, but before the permission request is made.
        micAnimation = (AnimationDrawable) binding.imvDecibel.getDrawable();
        micAnimation.stop();
        permissionLauncher.launch(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConvRecordVoiceDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        Boolean audio = result.get(Manifest.permission.RECORD_AUDIO);
        Boolean storage = result.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A missing entry counts as a refusal, so the sheet closes unless both permissions are
        // granted.
        if (audio == null || storage == null || !audio || !storage) {
            dismissSafely(isResumed());
        }
    }

    private void onCloseClick(final View view) {
        dismissSafely(isResumed());
    }

    public interface RecordCallback {
        void onRecordingSaved(final String filePath, final long duration);
    }
}
