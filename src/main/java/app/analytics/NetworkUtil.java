/*
 * Thin wrappers over ConnectivityManager's active network that tell whether a network exists and
 * whether it is connected.
 */
package app.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks made before a banner is requested.
 */
public class NetworkUtil {

    /**
     * True when the device has an active network, connected or not.
     */
    public static boolean isNetworkAvailable(Context context) {
        return activeNetwork(context) != null;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Looks up the connectivity service on every call; a null result means no active network,
     * which both checks above treat as false.
     */
    public static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
