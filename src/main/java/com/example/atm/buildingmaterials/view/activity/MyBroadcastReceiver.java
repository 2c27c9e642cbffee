/*
 * Receives a broadcast, logs its "errCode" string extra under the MyBroadcastReceiver tag, then
 * compares that extra with "1".
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("MyBroadcastReceiver", intent.getStringExtra("errCode"));
        if (intent.getStringExtra("errCode").equals("1")) {
        }
    }
}
