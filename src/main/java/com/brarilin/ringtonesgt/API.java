/*
 * Wraps a Context to answer two yes/no questions and to show a message: whether an active network
 * is connected, and whether a string matches the platform email pattern.
 */
package com.brarilin.ringtonesgt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

public class API {

    Context context;

    public API(Context context) {
        this.context = context;
    }

    //method to check network state
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so null must be treated as
        // offline before isConnected can be called.
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return ni.isConnected();
    }

    public boolean isValidEmail(String target) {

        // Null and empty strings both return false without reaching the pattern matcher.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Uses the context passed in, not the stored field.
     */
    public void displayToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
