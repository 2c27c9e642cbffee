/*
 * Shows the dlg_notice layout in a dialog that its OK button closes; when it is shown is left to
 * the caller.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.atm.buildingmaterials.R;

/**
 * The notice that XiaoMainActivity shows once (it records "isshowdialog" itself).
 */
public class DialogGG extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_notice, container, false);
        // This button is the only handler here; back-press and outside taps keep the
        // DialogFragment default of cancelling.
        view.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
