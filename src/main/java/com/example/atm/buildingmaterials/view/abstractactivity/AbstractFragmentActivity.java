/*
 * Base activity that watches network connectivity and reports only changes to subclasses through
 * onConnectionStatus. A receiver for connectivity broadcasts is registered in onResume and
 * unregistered in onPause, so changes are only observed while the activity is in the foreground.
 * On KitKat and later, onCreate also makes the status bar translucent.
 */
package com.example.atm.buildingmaterials.view.abstractactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

public abstract class AbstractFragmentActivity extends FragmentActivity{

	private ConnectionChangeReceiver connectionChangeReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus();
		}
	}
	/**
	 * A new receiver is created on each resume, so its last-known state starts again at connected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@TargetApi(19)
	protected void setTranslucentStatus() {
		Window window = getWindow();
		// Translucent status bar
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}



	/**
	 * Relies on onResume having registered the receiver first, which the paired onResume and
	 * onPause calls ensure.
	 */
	private void unregisterReceiver() {
		this.unregisterReceiver(connectionChangeReceiver);
	}
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		connectionChangeReceiver = new ConnectionChangeReceiver();
		this.registerReceiver(connectionChangeReceiver, filter);
	}


	/**
	 * Counts the device as online when either the mobile or the Wi-Fi network is connected.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		/**
		 * Starts as connected, so only a disconnected state is reported the first time; a
		 * connected state reported first causes no callback.
		 */
		boolean lastStatus = true;

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			boolean status=false;
			// either network type may be absent on the device
			if((mobNetInfo!=null&&mobNetInfo.isConnected())||(wifiNetInfo!=null&&wifiNetInfo.isConnected())){
				status=true;
			}
			// Only transitions are forwarded; for example, online, then offline, then offline
			// again produces a single onConnectionStatus(false).
			if (status != lastStatus) {
				lastStatus = status;
				onConnectionStatus(lastStatus);
			}
		}
	}

	protected abstract void onConnectionStatus(boolean isConnect);
}
