package com.selvinia.cc.util.permission;

import android.content.pm.PackageManager;

public abstract class Permissions {

    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array counts as not granted, so a cancelled request never passes.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
