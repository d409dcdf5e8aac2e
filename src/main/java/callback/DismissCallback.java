/*
 * A listener interface with one callback for appearing and one for going away.
 */
package callback;

/**
 * Told when a dialog or popup comes up and when it goes away, so the screen behind can be dimmed
 * or blurred for that time.
 */
public interface DismissCallback {

    void onShow();

    void onDismiss();
}
