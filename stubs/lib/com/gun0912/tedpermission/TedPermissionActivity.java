// Stand-in for TedPermission 2.x's transparent request screen (the served TedPermission 3.x has
// another API): asks the system for the permissions still denied, then reports the outcome to the
// listener of the check that opened it and closes.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class TedPermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "tedpermission.permissions";
    static final String EXTRA_REQUEST_ID = "tedpermission.request_id";

    private static final int REQUEST_CODE = 10;

    private String[] permissions;
    private int requestId;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        if (permissions == null) permissions = new String[0];
        // A recreated screen still waits for the answer to the request made before.
        if (savedInstanceState != null) return;

        List<String> denied = TedPermission.deniedOf(this, permissions);
        if (denied.isEmpty()) {
            report();
            return;
        }
        String[] toRequest = denied.toArray(new String[0]);
        TedPermission.markRequested(this, toRequest);
        ActivityCompat.requestPermissions(this, toRequest, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) report();
    }

    @Override
    protected void onDestroy() {
        // Closed without an answer (e.g. back pressed): whatever is still denied is reported so.
        if (isFinishing() && !reported) report();
        super.onDestroy();
    }

    private void report() {
        if (reported) return;
        reported = true;
        finish();
        overridePendingTransition(0, 0);
        PermissionListener listener = TedPermission.takeListener(requestId);
        if (listener == null) return;
        List<String> denied = TedPermission.deniedOf(this, permissions);
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}
