/*
 * Builds a title-less dialog holding a centred spinner and, when a message is given, a text line
 * under it. show() creates and displays one and returns it, so the caller can dismiss it when the
 * work ends.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal spinner, with an optional message under it, shown while a request runs.
 */
public class ProgressHUDTwo extends Dialog {

    public ProgressHUDTwo(Context context, CharSequence message) {
        super(context);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp in pixels: at density 2.0 this gives 48px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (message != null && message.length() > 0) {
            TextView textView = new TextView(context);
            textView.setText(message);
            layout.addView(textView);
        }
        setContentView(layout);
        // Back key and outside taps don't close it, so only dismiss() ends it.
        setCancelable(false);
    }

    public static ProgressHUDTwo show(Activity activity, CharSequence message) {
        ProgressHUDTwo dialog = new ProgressHUDTwo(activity, message);
        dialog.show();
        return dialog;
    }
}
