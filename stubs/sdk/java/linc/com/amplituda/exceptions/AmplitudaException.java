/*
 * Stand-in for the Amplituda native audio decoder's exception (see linc.com.amplituda.Amplituda).
 */
package linc.com.amplituda.exceptions;

public class AmplitudaException extends Exception {
    public AmplitudaException(String message) {
        super(message);
    }
}
