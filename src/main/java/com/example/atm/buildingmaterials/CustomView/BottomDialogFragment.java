/*
 * Turns any DialogFragment into a full-width bottom sheet; subclasses only supply the content
 * view.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A DialogFragment shown as a full-width sheet at the bottom of the screen, closed by a touch outside.
 */
public class BottomDialogFragment extends DialogFragment {

    /**
     * The window is changed in onStart because the dialog and its window exist by then, and the
     * layout set here overrides the default dialog width.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        Window mWindow = dialog.getWindow();
        // A transparent background lets the layout's own shape show, with no default dialog frame.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
