// Stand-in for TedPermission 2.x (com.gun0912.tedpermission; the served 3.x has another API): checks
// the real Android runtime permissions and requests the missing ones through the system dialog, from
// TedPermissionActivity, then tells the listener the outcome.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TedPermission {

    static final String PREFS_NAME = "tedpermission_standin";
    private static final String REQUESTED_PREFIX = "requested_";

    /** Listeners of the checks whose request is under way, by request id. */
    private static final Map<Integer, PermissionListener> pendingListeners = new HashMap<>();
    private static int nextRequestId = 1;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** True when every one of the permissions is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        return deniedOf(context, permissions).isEmpty();
    }

    /**
     * False when one of the permissions was asked for before, is still denied and the system no
     * longer offers to ask again ("don't ask again"); true otherwise.
     */
    public static boolean canRequestPermission(Activity activity, String... permissions) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (String permission : permissions) {
            boolean denied = ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
            if (denied && prefs.getBoolean(REQUESTED_PREFIX + permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    static List<String> deniedOf(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    static void markRequested(Context context, String[] permissions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(REQUESTED_PREFIX + permission, true);
        }
        editor.apply();
    }

    static synchronized PermissionListener takeListener(int requestId) {
        return pendingListeners.remove(requestId);
    }

    private static synchronized int putListener(PermissionListener listener) {
        int id = nextRequestId++;
        pendingListeners.put(id, listener);
        return id;
    }

    public static class Builder {

        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Tells the listener at once when all are granted; otherwise opens the request and tells it
         * once the user has answered.
         */
        public void check() {
            if (listener == null) throw new IllegalStateException("setPermissionListener() was not called");
            if (deniedOf(context, permissions).isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            Intent intent = new Intent(context, TedPermissionActivity.class)
                    .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, permissions)
                    .putExtra(TedPermissionActivity.EXTRA_REQUEST_ID, putListener(listener));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
