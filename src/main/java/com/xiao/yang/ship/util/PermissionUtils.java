/*
 * Wraps XXPermissions to request a set of permissions and calls PermissionCallback.onGranted only
 * when all of them are granted. A partial grant or a denial shows a dialog instead, which can open
 * the system permission page for the requested permissions. BaseActivity watches for
 * XXPermissions.REQUEST_CODE in onActivityResult to notice the user coming back from that page.
 */
package com.xiao.yang.ship.util;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

public class PermissionUtils {
    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermissions(Activity activity, PermissionCallback permissionCallback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            // This flag belongs to one request's callback object. Both onGranted with a partial
            // grant and onDenied can fire for the same request, and the flag keeps the dialog to a
            // single showing.
            boolean dialogShown = false;

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                    }
                } else {
                    if (!dialogShown) {
                        showPermissionDialog(activity, permissions);
                        dialogShown = true;
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (!dialogShown) {
                    showPermissionDialog(activity, permissions);
                    dialogShown = true;
                }
            }
        });
    }

    private static void showPermissionDialog(Activity activity, List<String> permissions) {
        // The message says that permissions were not granted and asks whether to go grant them.
        // The 否 button only closes the dialog, and 是 opens the settings page.
        QMUIDialog.MessageDialogBuilder alertDialogBuilder = new QMUIDialog.MessageDialogBuilder(activity);
        alertDialogBuilder.setMessage("未授予相关权限，功能无法正常使用，是否去授权？");
        alertDialogBuilder.addAction("否", (dialog, which) -> dialog.dismiss());
        alertDialogBuilder.addAction("是", (dialog, which) -> {
            dialog.dismiss();
            // The requested permissions are passed on so the settings page shows them.
            XXPermissions.startPermissionActivity(activity, permissions);
        });
        alertDialogBuilder.show();
    }
}
