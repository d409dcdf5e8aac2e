/*
 * Records microphone audio to a new AAC file in an MPEG-4 container and reports amplitude samples,
 * saved recordings and numbered errors to a RecordingListener. start configures the MediaRecorder,
 * creates a file named after the current time, starts recording and then begins polling the
 * amplitude every 100 ms. stop(save) ends the recording and either reports the file with its
 * duration or deletes a recording that is too short, then disposes the polling. The recording flag
 * lets stop run only after a start.
 */
package audio;

import app.util.DateUtils;

import android.content.Context;
import android.media.MediaRecorder;

import app.util2.StorageDirs;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AudioRecorder {

    public final MediaRecorder mediaRecorder = new MediaRecorder();
    public final RecordingListener listener;
    public File outputFile;

    public boolean recording;
    public long startTime;

    public Disposable disposable;

    public AudioRecorder(RecordingListener listener) {
        this.listener = listener;
    }

    public void start(Context ctx) {
        // Set before the try block, so it stays true even when setup fails, and a later stop still
        // goes on to call mediaRecorder.stop().
        recording = true;
        try {
            // Reset allows reconfiguration after an earlier session; the setters then follow the
            // order MediaRecorder needs: source, then output format, then encoder.
            mediaRecorder.reset();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(96000);


            // The name is the current time in milliseconds plus ".m4a", placed in the directory
            // given by StorageDirs.getFilesMusicDir.
            outputFile = new File(StorageDirs.getFilesMusicDir(ctx, false), DateUtils.currentTimeMillis() + ".m4a");

            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }

            mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();

            startAmplitudePolling();

            // Taken after recording has started; stop measures the duration from here.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Error codes used here: 1 for a failure during start, 2 for a failure while
                // stopping, 3 for a recording that is too short, which comes with a null
                // exception.
                listener.onError2(1, e);
            }
        }
    }

    public void stop(boolean save) {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            mediaRecorder.stop();

            if (save) {
                if (listener != null) {
                    long duration = System.currentTimeMillis() - startTime;
                    // Must exceed 1000 ms: 1500 ms is reported as saved, while 800 ms deletes the
                    // file and reports code 3.
                    if (duration > 1000) {
                        listener.onRecordingSaved(outputFile.getAbsolutePath(), duration);
                    } else {
                        if (outputFile != null && outputFile.exists()) {
                            outputFile.delete();
                        }
                        listener.onError2(3, null);
                    }
                }
            }

            if (disposable != null) {
                // Cleared so that a later startAmplitudePolling passes its guard and subscribes
                // again.
                disposable.dispose();
                disposable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onError2(2, e);
            }
        }
    }

    public final void startAmplitudePolling() {
        // Prevents a second polling stream while one is still live.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }

        Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        // getMaxAmplitude gives the peak since its previous call, so each tick
                        // reports the loudest sample of the last 100 ms.
                        return mediaRecorder.getMaxAmplitude();
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer value) {
                        if (listener != null) {
                            listener.onAmplitude(value);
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

    public interface RecordingListener {
        void onRecordingSaved(String path, long duration);

        void onAmplitude(int value);

        void onError2(int value, Exception e);
    }

}
