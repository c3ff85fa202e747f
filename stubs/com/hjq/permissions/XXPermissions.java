// Stand-in for XXPermissions (com.hjq.permissions): runtime permission request builder.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class XXPermissions {
    /** Request code of the app settings page opened by startPermissionActivity. */
    public static final int REQUEST_CODE = 1025;
    private static final AtomicInteger SEQ = new AtomicInteger();
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) { this.activity = activity; }

    public static XXPermissions with(Activity activity) { return new XXPermissions(activity); }

    public XXPermissions permission(String... perms) { permissions.addAll(Arrays.asList(perms)); return this; }

    /** Asks for the missing permissions (the activity must be a ComponentActivity) and reports to cb. */
    public void request(OnPermissionCallback cb) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        if (missing.isEmpty()) { cb.onGranted(permissions, true); return; }
        AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        // This stub needs a ComponentActivity and its result registry, while XXPermissions itself
        // also works with a plain Activity.
        launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register("XXPermissions#" + SEQ.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            launcher.get().unregister();
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean never = false;
            for (String p : permissions) {
                if (!missing.contains(p) || Boolean.TRUE.equals(result.get(p))) granted.add(p);
                else {
                    denied.add(p);
                    never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                }
            }
            if (denied.isEmpty()) { cb.onGranted(granted, true); return; }
            if (!granted.isEmpty()) cb.onGranted(granted, false);
            cb.onDenied(denied, never);
        }));
        launcher.get().launch(missing.toArray(new String[0]));
    }

    /** Opens this app's system settings page; the result comes back with REQUEST_CODE. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // This stub ignores the permissions argument and always opens the general app details
        // page, while XXPermissions chooses the settings page from the permissions given.
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_CODE);
    }
}
