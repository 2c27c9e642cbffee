/*
 * Wraps a plain Dialog built from dlg_alert in a chained builder. The constructor only stores the
 * context, builder() inflates the views and creates the dialog, the setters fill text and
 * listeners, and show() displays it. Each button runs its listener and then closes the dialog.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;

/**
 * iOS-style confirm dialog: new AlertDialog(ctx).builder().setTitle().setMsg()
 * .setPositiveButton().setNegativeButton().show(). A button runs its listener and closes the dialog.
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title, txt_msg, btn_pos, btn_neg;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Must be called before any setter or show(): until then the TextViews and the dialog are
     * null, and calling them throws NullPointerException.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_alert, null);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_pos = view.findViewById(R.id.btn_pos);
        btn_neg = view.findViewById(R.id.btn_neg);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A colour of 0 is fully transparent, so only the layout's own background shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(btn_pos, text, listener);
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(btn_neg, text, listener);
    }

    /**
     * The listener must be non-null, as the wrapper calls it without a check; it runs before
     * dismiss, so it still sees the dialog open.
     */
    private AlertDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * A button whose setter was never called keeps its layout text and has no click handler.
     */
    public void show() {
        dialog.show();
    }
}
