/*
 * A bottom sheet with three buttons: video and picture each close the sheet and call SP or TP, and
 * cancel only closes it.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.atm.buildingmaterials.R;

/**
 * Bottom sheet of a publish screen: attach a video (SP) or pictures (TP).
 */
public class FBDialog extends BottomDialogFragment {

    public interface onListener {
        void SP();

        void TP();
    }

    /**
     * Needed before a video or picture tap, since both handlers call it with no null check; cancel
     * does not use it.
     */
    private onListener listener;

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_fb, container, false);
        view.findViewById(R.id.text_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so whatever the listener opens is not hidden
                // under this sheet.
                dismiss();
                listener.SP();
            }
        });
        view.findViewById(R.id.text_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.TP();
            }
        });
        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
