/*
 * Singleton factory for a wait box and a one-button notice. Both dialogs are only built here, so
 * the caller shows and dismisses them.
 */
package com.example.atm.buildingmaterials.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框构建：等待框与提示框
 */
public class DialogBuild {
    private static final DialogBuild build = new DialogBuild();

    public interface OnConfirmListener {
        void onConfirm(Dialog dialog, boolean confirm);
    }

    public static DialogBuild getBuild() {
        return build;
    }

    public Dialog createWaittingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // The wait box ignores the back key and outside taps, so the caller must dismiss it when
        // the work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    public Dialog createAlarmDialog(Context context, String message, final OnConfirmListener listener) {
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // There is no other button, so onConfirm is always called with true; the
                        // dialog is also not cancelable.
                        listener.onConfirm((Dialog) dialog, true);
                    }
                }).create();
    }
}
