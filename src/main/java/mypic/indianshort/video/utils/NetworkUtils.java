/*
 * Static, stateless helpers that need only a Context: one reports whether an active network is
 * connected, the other shows a short offline toast.
 */
package mypic.indianshort.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Connectivity check and the "no internet" message. The several names each screen uses call the
 * same two bodies.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test
        // short-circuits first; a network that is present but not yet connected reads false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static void showNoNetworkMessage(Context context) {
        // Toast.makeText needs a Looper thread, normally the main thread, so call these from UI
        // code.
        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    public static void showNoNetworkDialog(Context context) {
        showNoNetworkMessage(context);
    }

    public static void showNoConnection(Context context) {
        showNoNetworkMessage(context);
    }

    public static void showNoInternet(Context context) {
        showNoNetworkMessage(context);
    }

    public static void showNoInternetMessage(Context context) {
        showNoNetworkMessage(context);
    }
}
