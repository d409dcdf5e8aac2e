/*
 * Stand-in for the Amplituda native audio decoder's error callback (see linc.com.amplituda.Amplituda).
 */
package linc.com.amplituda.callback;

import linc.com.amplituda.exceptions.AmplitudaException;

public interface AmplitudaErrorListener {
    void onError(AmplitudaException exception);
}
