/*
 * Exposes one unbounded, thread-safe LinkedBlockingDeque of ConvMessage objects, created once and
 * never replaced.
 */
package app.message;

import java.util.concurrent.LinkedBlockingDeque;

public class ConvMessageQueue {

    public final LinkedBlockingDeque<ConvMessage> queue = new LinkedBlockingDeque<>();

    public LinkedBlockingDeque<ConvMessage> getQueue() {
        return queue;
    }
}
