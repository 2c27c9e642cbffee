/*
 * Shows incoming custom push messages as lines of text in a single TextView. Messages arrive as
 * local broadcasts with the action MESSAGE_RECEIVED_ACTION. The receiver is registered in onCreate
 * and unregistered in onDestroy, so only messages sent while this activity exists are shown. The
 * static isForeground flag is true only between onResume and onPause.
 */
package com.example.atm.buildingmaterials.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Shows the custom push messages that MyReceiver forwards while this screen is in the foreground.
 */
public class MainActivityPush extends Activity {
	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	private TextView msgText;
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "extras" line is appended only when extras is non-empty, so a message without
			// extras adds a single line.
			String extras = intent.getStringExtra("extras");
			msgText.append("message : " + intent.getStringExtra("message") + "\n"
					+ (ExampleUtil.isEmpty(extras) ? "" : "extras : " + extras + "\n"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		msgText = new TextView(this);
		setContentView(msgText);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
}
