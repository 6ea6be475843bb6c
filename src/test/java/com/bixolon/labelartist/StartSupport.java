package com.bixolon.labelartist;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Answers an activity's pending permission request as a user does, through the permission screen's result. */
public final class StartSupport {
    private StartSupport() {
    }

    public static void grantRequestedPermissions(Activity activity) {
        answerPermissionRequest(activity, true);
    }

    public static void answerPermissionRequest(Activity activity, boolean grant) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            return;
        }
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, answer);
    }
}
