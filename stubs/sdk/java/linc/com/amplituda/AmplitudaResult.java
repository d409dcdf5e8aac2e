/*
 * Stand-in for the Amplituda native audio decoder's result (see Amplituda).
 */
package linc.com.amplituda;

import java.util.List;

public interface AmplitudaResult<T> {
    List<Integer> amplitudesAsList();
}
