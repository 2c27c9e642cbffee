package com.example.atm.buildingmaterials.CustomView;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.example.atm.buildingmaterials.R;

/**
 * Bottom comment input: "发送" hands the trimmed text to the listener and closes.
 */
public class EdtextviewDialog extends DialogFragment {

    public interface onListener {
        void getType(String text);
    }

    private onListener listener;

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_edittext, container, false);
        final EditText edtext = view.findViewById(R.id.edtext);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.getType(edtext.getText().toString().trim());
            }
        });
        return view;
    }
}
