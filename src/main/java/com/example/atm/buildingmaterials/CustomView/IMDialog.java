/*
 * A two-item conversation menu that reports the choice as an int code to its listener and then
 * closes.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;

/**
 * Long-press menu of a conversation: type 1 pins or unpins it (argument "isTop"), type 2 deletes it.
 */
public class IMDialog extends DialogFragment implements View.OnClickListener {

    public interface onIMonclik {
        void getType(int type);
    }

    private onIMonclik onclik;
    TextView im_top, im_delete;

    public void setOnclick(onIMonclik onclik) {
        this.onclik = onclik;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_im, container, false);
        im_top = view.findViewById(R.id.im_top);
        im_delete = view.findViewById(R.id.im_delete);
        // The arguments bundle must be present; a missing "isTop" reads as false and shows "置顶".
        im_top.setText(getArguments().getBoolean("isTop") ? "取消置顶" : "置顶");
        im_top.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap only closes the dialog.
        if (onclik != null) {
            // Every id other than im_top maps to 2, so im_delete gives 2.
            onclik.getType(v.getId() == R.id.im_top ? 1 : 2);
        }
        dismiss();
    }
}
