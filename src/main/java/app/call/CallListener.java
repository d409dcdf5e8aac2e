/*
 * Callback interface for a call's numeric talk code and address.
 */
package app.call;

public interface CallListener {
    void onTalkCode(int code);

    void onCallUrl(String address);
}
