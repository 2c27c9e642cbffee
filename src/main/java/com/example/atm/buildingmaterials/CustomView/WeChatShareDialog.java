/*
 * Inflates a bottom sheet with three buttons: two close the dialog and report a share target to
 * the listener set by setListener, and the third only closes it. Callers compare the reported type
 * with Contains.Friends or Contains.CircleFriends. The listener must be set before either target
 * is tapped, because it is called without a null check.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;

/**
 * Bottom share-target picker: hands Contains.Friends (WeChat chat) or Contains.CircleFriends
 * (moments) to the listener and closes.
 */
public class WeChatShareDialog extends BottomDialogFragment {

    public interface onListener {
        void getType(String type);
    }

    /**
     * Set through setListener; there is one listener per dialog, and a later call replaces the
     * earlier one.
     */
    private onListener listener;

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_wechat_share, container, false);
        view.findViewById(R.id.text_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback in both target buttons.
                dismiss();
                listener.getType(Contains.Friends);
            }
        });
        view.findViewById(R.id.text_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.getType(Contains.CircleFriends);
            }
        });
        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports nothing, so the listener learns of no choice.
                dismiss();
            }
        });
        return view;
    }
}
