/*
 * Holds the app-wide connection status in one singleton and reports changes to a single
 * NetworkListener. refreshNetworkState reads the system's validated-network flag. setActive
 * records whether the link is up and counts consecutive inactive reports. Both then call
 * updateState, which folds these into STATE_OK, STATE_DISCONNECTED or STATE_SERVER_FAIL and
 * notifies only when the value changes.
 */
package app.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class NetworkState {
    public static final int STATE_OK = 1;
    public static final int STATE_DISCONNECTED = 2;
    public static final int STATE_SERVER_FAIL = 3;
    public static NetworkState instance;
    public boolean active;
    public boolean networkAvailable;
    public int reconnectCount;
    public boolean ready;
    /**
     * Starts at 0, which matches no state constant, so the first updateState call always notifies
     * the listener.
     */
    public int state;
    public NetworkListener listener;

    public static NetworkState getInstance() {
        if (instance == null) {
            synchronized (NetworkState.class) {
                if (instance == null) {
                    instance = new NetworkState();
                }
            }
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public boolean isReady() {
        return ready;
    }

    public void updateState() {
        int newState;
        // Server failure wins over a lost network. After 16 setActive(false) calls with no
        // setActive(true) between them, reconnectCount is 16 and the state is STATE_SERVER_FAIL
        // even if networkAvailable is false.
        if (!active && reconnectCount > 15) {
            newState = STATE_SERVER_FAIL;
        } else if (!networkAvailable) {
            newState = STATE_DISCONNECTED;
        } else {
            newState = STATE_OK;
        }

        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(newState);
            }
        }
    }

    public void refreshNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = manager
                .getNetworkCapabilities(manager.getActiveNetwork());
        // Only a validated network counts: null capabilities, or a network without the VALIDATED
        // capability, leave networkAvailable false.
        networkAvailable = networkCapabilities != null
                && networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        updateState();
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (listener != null) {
            listener.onActiveChanged(active);
        }

        if (active) {
            // An active link implies a working network, so this overrides the last system reading
            // until refreshNetworkState runs again.
            networkAvailable = true;
            reconnectCount = 0;
        } else {
            reconnectCount++;
        }

        // The listener gets onReconnect(false) on every setActive call, in both directions, before
        // the state is recomputed.
        notifyReconnect(false);
        updateState();
    }

    public void notifyReconnect(boolean force) {
        if (listener != null) {
            listener.onReconnect(force);
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public interface NetworkListener {
        void onStateChanged(int state);

        void onActiveChanged(boolean active);

        void onReconnect(boolean force);
    }
}
