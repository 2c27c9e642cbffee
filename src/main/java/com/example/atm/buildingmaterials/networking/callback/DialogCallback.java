/*
 * Extends NoDialogCallback by showing a ProgressHUDTwo in onStart and dismissing it in onFinish;
 * parsing and error handling are inherited.
 */
package com.example.atm.buildingmaterials.networking.callback;

import android.app.Activity;

import com.example.atm.buildingmaterials.CustomView.ProgressHUDTwo;
import com.lzy.okgo.request.base.Request;

/**
 * A NoDialogCallback that shows a progress HUD over the activity while the request runs.
 */
public abstract class DialogCallback<T> extends NoDialogCallback<T> {
    private ProgressHUDTwo dialog;

    public DialogCallback(Activity activity) {
        super(activity);
        dialog = new ProgressHUDTwo(activity, null);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // Skips showing while the activity is finishing, since a dialog can't be shown on a window
        // that is going away, and skips a second show.
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        // Dismisses only a showing HUD, so onFinish does nothing when no HUD was shown.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
