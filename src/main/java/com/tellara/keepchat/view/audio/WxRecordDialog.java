/*
 * Shows a full-screen dimmed dialog while the record button is held, and owns one AudioRecorder
 * per view. onViewCreated creates and starts the recorder with the button given through
 * setTextView, so that setter must be called first. The recorder's onStart begins a 500 ms
 * countdown that refreshes the volume meter, shows the last ten seconds and stops recording at 60
 * s. onStop, which runs off the main thread, checks the file's duration, reports recordings of at
 * least one second through ResultListener or posts a toast, then dismisses the dialog on the main
 * thread.
 */
package com.tellara.keepchat.view.audio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.qyxt.qyxim.R;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import media.DurationParser;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 录音动画对话框
 */
public class WxRecordDialog extends BaseDialog {

    public WXVoiceView voiceView;

    public TextView stateText;

    public WxRecordTextView textView;

    public AudioRecorder recorder;

    /**
     * Recording limit in ms, compared against elapsed ticks in the countdown.
     */
    public final long maxDuration = 60 * 1000;

    /**
     * Latest level from the recorder's amplitude thread, read by the countdown ticks.
     */
    public int amplitude;

    public Disposable countdownDisposable;

    public Disposable stopDisposable;

    public ResultListener resultListener;

    /**
     * Reuses a fragment already registered under the class-name tag. Otherwise it builds one
     * through FragmentFactory, which needs the public no-argument constructor, without adding it
     * to the manager.
     */
    public static WxRecordDialog obtain(Context context, FragmentManager fragmentManager) {
        WxRecordDialog dialog;
        String tag = WxRecordDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // 创建一个 WxRecordDialog 对话框
            dialog = (WxRecordDialog) fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), tag);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            dialog.setCancelable(true);
            return dialog;
        } else {
            return (WxRecordDialog) fragment;
        }
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);

        //下面代码实现状态栏透明
        View decorView = window.getDecorView();
        // Stable layout plus drawn system bar backgrounds with a transparent status bar; the
        // window then fills the screen and dims what lies behind at 0.7.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.alpha = 1.0f;
        layoutParams.dimAmount = 0.7f; //设置dialog背景的透明度
        window.setAttributes(layoutParams);

        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wx_record_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release() neither flushes the encoder nor calls onStop, so a view torn down
        // mid-recording reports no result.
        voiceView.release();
        recorder.release();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        if (stopDisposable != null) {
            stopDisposable.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateText = view.findViewById(R.id.rc_audio_state_text);
        voiceView = view.findViewById(R.id.btn_wx_voice);
        // State 1 sets the idle text; updateState returns early unless the dialog is showing.
        updateState(1);
        setupRecorder();
    }

    public final void setupRecorder() {
        this.recorder = new AudioRecorder(getContext());
        // textView must be set by now, because the recorder's watcher thread polls it.
        this.recorder.setTextView(textView);
        this.recorder.setListener(new AudioRecorder.RecordListener() {
            @Override
            public void onAmplitude(int amplitude) {
                // Called on the amplitude thread; the value is only stored here and shown by the
                // countdown.
                WxRecordDialog.this.amplitude = amplitude;
            }

            @Override
            public void onStart() {
                // Runs on the thread that called recorder.start(), which here is the main thread.
                startCountdown();
            }

            @Override
            public void onStop(String path, boolean cancelled) {
                //录音时长
                long duration = DurationParser.parseDuration(path);
                // onStop runs on a recorder thread, so toasts go through stateText.post to reach
                // the main thread.
                if (!cancelled) {
                    if (duration < 1000) {
                        stateText.post(() -> showTooShortToast());
                    } else {
                        if (resultListener != null) {
                            resultListener.onRecordResult(path, duration);
                        }
                    }
                } else {
                    stateText.post(() -> showCancelToast());
                }
                // Dismissal follows in every branch.
                finishRecording();
            }

            private void showTooShortToast() {
                Toast.makeText(getContext(), R.string.own_key_30, Toast.LENGTH_SHORT).show();
            }

            private void showCancelToast() {
                Toast.makeText(getContext(), R.string.own_key_30, Toast.LENGTH_SHORT).show();
            }
        });
        recorder.start();
    }

    public final void startCountdown() {
        // Tick n fires n·500 ms after subscription, starting with 0 at once, and is observed on a
        // new thread.
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Tick 100 gives 10000 ms and shows 10; tick 101 gives 9500 ms, shown as 9
                        // by integer division; tick 120 gives 0 and stops the recording. Later
                        // ticks call stop again, and release() and finish() return early once
                        // done.
                        long remaining = maxDuration - aLong * 500;
                        if (remaining > 0) {
                            // 剩余10秒以内时，显示倒计时
                            if (remaining <= 10 * 1000) {
                                long sec = remaining / 1000;
                                voiceView.setContent(getString(R.string.own_key_1, String.valueOf(sec)));
                            } else {
                                // 更新音量显示
                                voiceView.updateAmplitude(amplitude);
                            }
                        } else {
                            // Passed as not cancelled, so the file is reported if it is long
                            // enough.
                            recorder.stop(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void finishRecording() {
        // Returns while an earlier dismissal subscription is still undisposed.
        if (stopDisposable != null && !stopDisposable.isDisposed()) {
            return;
        }
        // A single item moves from a new thread to the main thread; only onComplete acts,
        // dismissing there.
        Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        stopDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Passes to BaseDialog whether this fragment is currently resumed.
                        dismissSafely(isResumed());
                    }
                });
    }

    public void updateState(int state) {
        // Updates are ignored while the dialog is not showing.
        if (!isDialogShowing()) {
            return;
        }
        // 1 is idle, 2 is the finger held inside the button band and 3 is the finger moved out to
        // cancel; 2 and 3 also switch the voice view's cancel look.
        switch (state) {
            // 正常
            case 1:
                stateText.setText(R.string.sxw_key_54);
                break;
            // 按住
            case 2:
                stateText.setText(R.string.sxw_key_54);
                voiceView.setCancel(false);
                break;
            // 取消
            case 3:
                stateText.setText(R.string.sxw_key_55);
                voiceView.setCancel(true);
                break;
            default:
                break;
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setTextView(WxRecordTextView textView) {
        this.textView = textView;
    }

    public interface ResultListener {
        void onRecordResult(String path, long durationMillis);
    }
}
