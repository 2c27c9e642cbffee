/*
 * Singleton that opens the publish menu as a full-screen PopupWindow at the bottom of parent. Each
 * _show inflates a fresh layout and window. _rlClickAction dismisses the window and clears the
 * field, so _isShowing turns false and a later _show starts anew. Both entries close the menu
 * before they open their screen.
 */
package com.example.atm.buildingmaterials.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.atm.buildingmaterials.Activity.HomeReleaseActivity;
import com.example.atm.buildingmaterials.Activity.ReleaseDemandActivityNew;
import com.example.atm.buildingmaterials.R;

/**
 * The publish menu behind the centre button of the bottom bar: post to the community or post a
 * construction demand. Tapping outside the entries (rl) closes it.
 */
public class PopupMenuUtil {
    private static PopupMenuUtil instance;
    private PopupWindow popupWindow;

    public static PopupMenuUtil getInstance() {
        // The instance is created on first use, held in a static field and shared by all callers.
        if (instance == null) {
            instance = new PopupMenuUtil();
        }
        return instance;
    }

    public void _show(final Context context, View parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_menu_util, null);
        // MATCH_PARENT in both directions makes the window cover the screen, so taps outside the
        // entries land on rl.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _rlClickAction();
            }
        });
        rootView.findViewById(R.id.text_release_talent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _rlClickAction();
                HomeReleaseActivity.openActivity(context);
            }
        });
        rootView.findViewById(R.id.text_release_demand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _rlClickAction();
                // Level "-1" leaves the worker type and level to be picked on the form.
                ReleaseDemandActivityNew.openActivity(context, "", "-1", "", "", "");
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public boolean _isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void _rlClickAction() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the field makes a second call do nothing and makes _isShowing report false.
            popupWindow = null;
        }
    }
}
