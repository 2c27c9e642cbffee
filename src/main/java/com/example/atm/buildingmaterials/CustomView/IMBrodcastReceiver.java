/*
 * Opens MyChatlistActivity for every broadcast it receives; the intent's contents are not read.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.atm.buildingmaterials.Activity.MyChatlistActivity;

/**
 * A tap on a new-IM-message notification opens the chat list.
 */
public class IMBrodcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent chatlist = new Intent(context, MyChatlistActivity.class);
        // A receiver's context is not an Activity, so the new activity needs
        // FLAG_ACTIVITY_NEW_TASK to start.
        chatlist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chatlist);
    }
}
