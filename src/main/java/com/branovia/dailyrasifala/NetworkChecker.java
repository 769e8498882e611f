package com.branovia.dailyrasifala;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helper class to check network status:
 * 1. Connection or disconnection.
 *
 */
public class NetworkChecker {

    private Context context;

    /**
     * Constructor.
     *
     * @param context The context.
     */
    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * getter for isConnected.
     *
     * @return True in case connected, otherwise false.
     */
    public boolean isConnected() {
        // Returns true if any network ConnectivityManager reports is CONNECTED, stopping at the
        // first one found. A missing service or a null array gives false.
        boolean result = false;
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo[] infoArr = connManager.getAllNetworkInfo();
            if (infoArr != null) {
                for (int i = 0; i < infoArr.length; i++) {
                    if (infoArr[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }


}
