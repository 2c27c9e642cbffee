/*
 * A DialogFragment that shows the dlg_loading layout with no frame and cannot be cancelled by the
 * user.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.atm.buildingmaterials.R;

/**
 * AbstractActivity's loading spinner. Only hideLoadingDialog closes it.
 */
public class LoadingDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back-press and outside taps do nothing, so only code that calls dismiss can close the
        // spinner.
        setCancelable(false);
        return inflater.inflate(R.layout.dlg_loading, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when the dialog window exists; the transparent colour drops the default
        // dialog background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
