/*
 * Receives JPush broadcasts and dispatches on the intent action. Registration,
 * notification-received, rich-push and connection actions are only logged. Custom messages are
 * forwarded and may post on EventBus, and opened notifications start a screen chosen from the
 * extra JSON. Both go and jump read that extra as a JSON object with the string fields type and
 * value, and they branch on the code from getAppSatus, where 30 means the package is not among the
 * inspected running tasks. For most types, status 30 routes through StartupPageActivity, and any
 * other status starts the target activity directly.
 */
package com.example.atm.buildingmaterials.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.atm.buildingmaterials.Activity.MyShopActivity;
import com.example.atm.buildingmaterials.Activity.OrderOfConstructionActivity;
import com.example.atm.buildingmaterials.Activity.OrdersActivity;
import com.example.atm.buildingmaterials.Activity.OwnerOrdersActivity;
import com.example.atm.buildingmaterials.Activity.StoreHomePageActivity;
import com.example.atm.buildingmaterials.view.activity.StartupPageActivity;

import java.util.Iterator;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every branch runs inside this try. Any exception, for example from a missing extras
		// bundle or a non-numeric store id in jump, ends handling of the broadcast and nothing is
		// logged.
		try {
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			Log.d("Extras",bundle.getString("cn.jpush.android.EXTRA"));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				// The registration id is only logged; this receiver neither stores nor sends it.
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				// The local broadcast to MainActivityPush goes out before go parses the same extra
				// for EventBus posts.
				processCustomMessage(context, bundle);
				go(bundle.getString("cn.jpush.android.EXTRA"),context,bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
				//按通知栏的点击事件
				jump(bundle.getString("cn.jpush.android.EXTRA"),context,bundle);
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){

		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one line per bundle key, using typed getters for the notification id and the
		// connection flag and expanding the JSON extra into one line per member.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if(key.equals("cn.jpush.android.EXTRA")){
				// A null or empty extra adds no line, and continue moves on to the next key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						// Each member repeats the outer key, so an extra of
						// {"type":"red","value":"start"} gives two lines, one ending [type - red]
						// and one ending [value - start].
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A parse failure adds no line for the extra, but the remaining keys are still
					// printed.
					Logger.e(TAG, "Get message extra JSON error!");
				}

			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}

		}
		return sb.toString();
	}

	//send msg to MainActivityPush
	private void processCustomMessage(Context context, Bundle bundle) {
		// Nothing is sent unless MainActivityPush reports itself in the foreground, so custom
		// messages that arrive while it is hidden go nowhere on this path.
		if (MainActivityPush.isForeground) {
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			// Extras are attached only when they pass the ExampleUtil.isEmpty check, parse as a
			// JSON object and hold at least one member; "{}" or text that fails to parse leaves
			// the intent carrying only the message.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}

			}
			LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
		}
	}

	//红包
	private void go(String EXTRA,Context context,Bundle bundle) {
	    // The comparison is literal, so only exactly "{}" skips parsing; optString returns empty
	    // text for an absent type or value, which matches no case.
	    if (!EXTRA.equals("{}")) {
			JSONObject json = null;
			try {
				json = new JSONObject(EXTRA);
				String value=json.optString("value");
				switch (json.optString("type")) {
					case "red":
						// start is posted only while the app is among the inspected running tasks
						// (status 10 or 20), while end is posted whatever the status.
						if (value.equals("start")) {
							if (getAppSatus(context,"com.example.atm.buildingmaterials")!=30) {
								EventBus.getDefault().post("start");
						}
				}else if (value.equals("end")) {
							EventBus.getDefault().post( "end");
				}
				break;
		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	     
	    }

	}
    //点击通知跳转
	private void jump(String EXTRA,Context context,Bundle bundle) {
		// Same literal "{}" guard as go; the switch then picks the target screen from type and
		// uses value as its argument.
		if (!EXTRA.equals("{}")) {
            Log.d("点击了通知",EXTRA);
			JSONObject json = null;
			try {
				json = new JSONObject(EXTRA);
				String value=json.optString("value");
				String type=json.optString("type");
				switch (type) {
					case "red":
						if (value.equals("start")) {
							// When the app is not running, StartupPageActivity receives the whole
							// push bundle; otherwise getAppSatus is queried again and its code is
							// posted as text on EventBus, e.g. "10" when the app is in front.
							if (getAppSatus(context,"com.example.atm.buildingmaterials")==30) {
								Intent intent=new Intent(context, StartupPageActivity.class);
								intent.putExtras(bundle);
								intent.setFlags(335544320);
								context.startActivity(intent);
							}else {
								EventBus.getDefault().post(getAppSatus(context,"com.example.atm.buildingmaterials")+"");
							}
						}else if (value.equals("end")) {

						}
						break;
					// value is passed on only along the StartupPageActivity path; OrdersActivity
					// is opened without extras.
					case "productOrder":
						//自己买
						if (getAppSatus(context,"com.example.atm.buildingmaterials")==30) {
							Intent intent=new Intent(context, StartupPageActivity.class);
							intent.putExtra("type",type);
							intent.putExtra("value",value);
							intent.setFlags(335544320);
							context.startActivity(intent);
						}else {
							Intent intent1=new Intent(context, OrdersActivity.class);
							intent1.setFlags(335544320);
							context.startActivity(intent1);
						}
						break;
					case "sendNeed":
							//业主已发布订单
						if (getAppSatus(context,"com.example.atm.buildingmaterials")==30) {
							Intent intent=new Intent(context, StartupPageActivity.class);
							intent.putExtra("type",type);
							intent.putExtra("value",value);
							intent.setFlags(335544320);
							context.startActivity(intent);
						}else {
							Intent intent1=new Intent(context, OwnerOrdersActivity.class);
							intent1.setFlags(335544320);
							context.startActivity(intent1);
						}
						break;
					case "receiveNeed":
						//我接单状态
						if (getAppSatus(context,"com.example.atm.buildingmaterials")==30) {
							Intent intent=new Intent(context, StartupPageActivity.class);
							intent.putExtra("type",type);
							intent.putExtra("value",value);
							intent.setFlags(335544320);
							context.startActivity(intent);
						}else {
							Intent intent1=new Intent(context, OrderOfConstructionActivity.class);
							intent1.setFlags(335544320);
							context.startActivity(intent1);
						}
						break;
					case "storeOrder":
						//商家接单状态
						if (getAppSatus(context,"com.example.atm.buildingmaterials")==30) {
							Intent intent=new Intent(context, StartupPageActivity.class);
							intent.putExtra("type",type);
							intent.putExtra("value",value);
							intent.setFlags(335544320);
							context.startActivity(intent);
						}else {
							Intent intent1=new Intent(context, MyShopActivity.class);
							// value must be decimal integer text. Otherwise parseInt throws
							// NumberFormatException, which the JSONException catch below does not
							// take, so onReceive's catch ends handling and no activity starts.
							intent1.putExtra("storeId",Integer.parseInt(value));
							intent1.setFlags(335544320);
							context.startActivity(intent1);
						}
						break;
					case "storeInfo":
						//商家主页
						if (getAppSatus(context,"com.example.atm.buildingmaterials")==30) {
							Intent intent=new Intent(context, StartupPageActivity.class);
							intent.putExtra("type",type);
							intent.putExtra("value",value);
							intent.setFlags(335544320);
							context.startActivity(intent);
						}else {
							Intent intent1=new Intent(context, StoreHomePageActivity.class);
							// The store home page gets the whole push bundle in addition to the
							// parsed storeId.
							intent1.putExtras(bundle);
							intent1.putExtra("storeId",Integer.parseInt(value));
							intent1.setFlags(335544320);
							context.startActivity(intent1);
						}
						break;
					case "sysPush":
						//系统消息
						if (getAppSatus(context,"com.example.atm.buildingmaterials")==30) {
							Intent intent=new Intent(context, StartupPageActivity.class);
							intent.putExtra("type",type);
							intent.putExtra("value",value);
							intent.setFlags(335544320);
							context.startActivity(intent);
						}

						break;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 *
	 * @param context
	 * @param packageName 这个是包名
	 * @return 如果是最上层任务为 10，在运行的任务中为 20，否则为 30
	 */

	public int getAppSatus(Context context,String packageName){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 20 tasks are requested, so a package whose task lies beyond those is reported as
		// 30.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
		// Index 0 is the frontmost task. An empty list is reported as 30.
		if (!list.isEmpty() && list.get(0).topActivity.getPackageName().equals(packageName)) {
			return 10;
		}
		// Index 0 is checked again here but cannot match, because that case already returned 10; a
		// match at any later index means the app runs behind another task.
		for (ActivityManager.RunningTaskInfo rti : list) {
			if (rti.topActivity.getPackageName().equals(packageName)) {
				return 20;
			}
		}
		return 30;
	}
}
