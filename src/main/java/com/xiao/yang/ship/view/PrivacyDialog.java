/*
 * Shows a non-cancelable dialog with links to the privacy policy and user agreement pages until
 * the user agrees, and records that in the privacy preferences file. Disagreeing only closes the
 * dialog, so it appears again on the next call.
 */
package com.xiao.yang.ship.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.xiao.yang.ship.R;
import com.xiao.yang.ship.activity.PrivacyActivity;

/**
 * 首次启动时的隐私政策与用户协议弹窗，同意后不再显示
 */
public final class PrivacyDialog {
    private static final String KEY_AGREED = "privacy_agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * @return 是否显示了弹窗；已同意过时不显示
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences preferences = activity.getSharedPreferences("privacy", Activity.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_privacy);
        // Not cancelable, so back or a tap outside cannot close it; one of the two buttons has to
        // be pressed.
        dialog.setCancelable(false);
        // The policy link passes 0 and the agreement link passes 1 to PrivacyActivity.start.
        dialog.findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> PrivacyActivity.start(activity, 0));
        dialog.findViewById(R.id.tv_user_agreement).setOnClickListener(v -> PrivacyActivity.start(activity, 1));
        dialog.findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // The flag is saved before the listener runs, so onPositiveClick already sees the
            // agreement; apply updates the in-memory preferences at once.
            preferences.edit().putBoolean(KEY_AGREED, true).apply();
            dialog.dismiss();
            listener.onPositiveClick();
        });
        dialog.findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onNegtiveClick();
        });
        dialog.show();
        // When this returns false, no listener call will follow, so the caller can go on directly.
        return true;
    }
}
