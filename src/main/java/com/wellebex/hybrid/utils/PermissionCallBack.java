package com.wellebex.hybrid.utils;

import android.os.Bundle;

/**
 * Result of PermissionsHelper's runtime permission prompt.
 */
public interface PermissionCallBack {
    void onSucessed(Bundle bundle);

    void onFailed(Bundle bundle);
}
