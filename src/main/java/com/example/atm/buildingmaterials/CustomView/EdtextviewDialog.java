/*
 * A bottom-sheet text box whose send button closes the sheet and passes the trimmed text to the
 * listener.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.atm.buildingmaterials.R;

/**
 * Bottom comment input: "发送" hands the trimmed text to the listener and closes.
 */
public class EdtextviewDialog extends BottomDialogFragment {

    public interface onListener {
        void getType(String text);
    }

    /**
     * Must be set before the button is pressed; the click handler calls it with no null check.
     */
    private onListener listener;

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_edittext, container, false);
        final EditText edtext = view.findViewById(R.id.edtext);
        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first and the listener called second; an empty box still
                // calls the listener, with "".
                dismiss();
                listener.getType(edtext.getText().toString().trim());
            }
        });
        return view;
    }
}
