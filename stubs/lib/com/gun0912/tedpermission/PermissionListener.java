// Stand-in for TedPermission 2.x's PermissionListener (the served TedPermission 3.x has another API):
// told whether every asked permission is granted, or which ones are denied.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
