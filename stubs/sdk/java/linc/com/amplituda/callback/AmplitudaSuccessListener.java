/*
 * Stand-in for the Amplituda native audio decoder's success callback (see linc.com.amplituda.Amplituda).
 */
package linc.com.amplituda.callback;

import linc.com.amplituda.AmplitudaResult;

public interface AmplitudaSuccessListener<T> {
    void onSuccess(AmplitudaResult<T> result);
}
