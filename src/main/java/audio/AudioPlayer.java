/*
 * Plays one audio file path at a time through a single reused MediaPlayer and reports start, stop,
 * progress and completion to a PlaybackListener. play resets the player, sets music attributes,
 * calls onStart and prepares asynchronously. onPrepared then starts playback and a background
 * progress stream, unless stop was requested while preparing. The flags preparing, playing and
 * stopRequested are shared between these calls and the player callbacks. The Context is held only
 * through a weak reference.
 */
package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final PlaybackListener listener;
    public final WeakReference<Context> contextRef;

    /**
     * Volatile because the progress loop reads it on its own thread while stop and onCompletion
     * clear it on others.
     */
    public volatile boolean playing;
    public boolean preparing;
    public boolean muted;
    /**
     * Set by stop while still preparing, so that onPrepared skips mp.start(); play clears it for
     * the next source.
     */
    public boolean stopRequested;

    public Disposable progressDisposable;

    public AudioPlayer(Context context , PlaybackListener listener) {
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        this.listener = listener;
        contextRef = new WeakReference<>(context);
    }

    public boolean isActive() {
        return preparing || playing;
    }

    public final void startProgressUpdates() {
        Observable.create(new ObservableOnSubscribe<Float>() {
                    @Override
                    public void subscribe(ObservableEmitter<Float> emitter) throws Exception {
                        // Emits position over duration for as long as playing stays true, for
                        // example 30000 ms of 120000 ms gives 0.25; clearing playing ends the loop
                        // and completes the stream.
                        while (playing)
                            emitter.onNext(mediaPlayer.getCurrentPosition() * 1F / mediaPlayer.getDuration());
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<Float>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next play can dispose this stream before it resets the
                        // player.
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(Float value) {
                        if (listener != null) {
                            listener.onProgress(value);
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

    public void play(String path) {
        // Set before anything else so that isActive is true during preparation and a stop in that
        // window is honoured.
        preparing = true;
        stopRequested = false;
        playing = false;
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        // Reset returns the player to its idle state, which setDataSource requires whatever state
        // an earlier session left it in.
        mediaPlayer.reset();


        try {
            mediaPlayer.setDataSource(path);
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            builder.setUsage(AudioAttributes.USAGE_MEDIA);
            mediaPlayer.setAudioAttributes(builder.build());

            if (listener != null) {
                listener.onStart();
            }

            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // No onPrepared will follow a failed source, so preparation is ended here and the
            // listener gets onStop in place of playback.
            preparing = false;
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    public void reset() {
        // stop leaves preparing untouched, so it is cleared here after the player is reset.
        stop();
        mediaPlayer.reset();
        preparing = false;
    }

    public void stop() {
        // Returns early when idle, so onStop is reported once per active session; while only
        // preparing, this sets stopRequested and skips mediaPlayer.stop().
        if (!isActive()) {
            return;
        }
        stopRequested = true;
        try {
            if (playing) {
                mediaPlayer.stop();
            }
        } catch (Exception ignored) {
        }
        playing = false;

        if (listener != null) {
            listener.onStop();
        }

    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing playing also ends the progress loop; the listener is told only when muted is
        // false.
        playing = false;
        if (!muted) {
            if (listener != null) {
                listener.onCompletion2();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing = false;
        if (!stopRequested) {
            playing = true;
            mp.start();

            startProgressUpdates();
        }
    }


    public interface PlaybackListener {
        void onStart();

        void onStop();

        void onProgress(float progress);

        void onCompletion2();
    }
}
