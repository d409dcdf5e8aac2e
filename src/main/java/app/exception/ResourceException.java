/*
 * Base checked exception that holds one string resource id, fixed at construction, and no message
 * text.
 */
package app.exception;

/**
 * A failure that carries the string resource to show for it; 0 means there is no message.
 */
public class ResourceException extends Exception {

    private final int messageRes;

    public ResourceException(int messageRes) {
        this.messageRes = messageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
