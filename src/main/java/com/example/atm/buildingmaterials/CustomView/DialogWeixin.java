/*
 * A DialogFragment that holds only the callback interface its users implement.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.support.v4.app.DialogFragment;

/**
 * WeChat sign-in dialog; LoginActivity implements its listener.
 */
public class DialogWeixin extends DialogFragment {

    /**
     * The two string parameters have no meaning given in the shown code.
     */
    public interface onListener {
        void OnListener(String string, String st);
    }
}
