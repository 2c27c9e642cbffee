// Stand-in for PromptLibrary (me.leefeng.promptlibrary), which no registry serves: a sheet of choices at the
// bottom of the activity. The first button (cancel) is shown last; a tap closes the sheet and calls the button's
// listener.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog {
    private final Activity activity;
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showAlertSheet(String title, boolean cancelable, PromptButton... buttons) {
        dismiss();
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            sheet.addView(titleView);
        }
        for (int i = 1; i <= buttons.length; i++) {
            final PromptButton button = buttons[i % buttons.length];
            Button view = new Button(activity);
            view.setText(button.text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (button.listener != null) button.listener.onClick(button);
                }
            });
            sheet.addView(view);
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Closes a showing sheet and returns false; returns true when none is showing, so the activity may go back. */
    public boolean onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return false;
        }
        return true;
    }
}
