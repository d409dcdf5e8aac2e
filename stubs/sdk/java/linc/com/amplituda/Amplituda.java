/*
 * Stand-in for the Amplituda native audio decoder (not served by any registry reachable here). The
 * decoder is native code this program doesn't have: every request ends in the error listener, so
 * a voice message shows no waveform.
 */
package linc.com.amplituda;

import android.content.Context;

import linc.com.amplituda.callback.AmplitudaErrorListener;
import linc.com.amplituda.callback.AmplitudaSuccessListener;
import linc.com.amplituda.exceptions.AmplitudaException;

public class Amplituda {

    public Amplituda(Context context) {
    }

    public Output<String> processAudio(String path) {
        return new Output<>(path);
    }

    public static class Output<T> {
        private final T input;

        Output(T input) {
            this.input = input;
        }

        public void get(AmplitudaSuccessListener<T> success, AmplitudaErrorListener error) {
            error.onError(new AmplitudaException("no native decoder for " + input));
        }
    }
}
