/*
 * Base class for the app's activities: it locks portrait orientation, forces the default resource
 * configuration, and wires the setup hooks through setContentView. It tracks the async tasks it
 * started in mExecuteTasks: each result, error or login callback removes the matching task, and
 * onStop cancels whatever is left. Network changes reported by AbstractFragmentActivity toggle a
 * tip popup that opens wireless settings, and reconnecting reruns viewPrepareComplete. It also
 * provides a loading dialog, a forced-logout dialog, a status-bar setup, slide transitions, and a
 * listener for instant-messaging events that raises system notifications for new messages.
 */
package com.example.atm.buildingmaterials.view.abstractactivity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.atm.buildingmaterials.CustomView.LoadingDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.entity.UserLoginEntity;
import com.example.atm.buildingmaterials.networking.tasks.AbstractAsyncTask;
import com.example.atm.buildingmaterials.networking.tasks.IAsyncTaskCallback;
import com.example.atm.buildingmaterials.networking.tasks.TaskFactory;
import com.example.atm.buildingmaterials.utils.ActivityManager;
import com.example.atm.buildingmaterials.utils.Logger;
import com.example.atm.buildingmaterials.view.BaseApplication;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractActivity<T> extends AbstractFragmentActivity
		implements IAsyncTaskCallback<T> {

	protected final static Logger logger = Logger.getLogger();

	protected BaseApplication application;
	protected TaskFactory taskFactroy;

	/**
	 * Tasks started by this activity that have not yet reported back; entries are matched by getId
	 * when removed.
	 */
	protected ArrayList<AbstractAsyncTask> mExecuteTasks = new ArrayList<AbstractAsyncTask>();

	private UserLoginEntity mUserEntity;
	private int mLayoutResID;
	private PopupWindow mNetworkWindow = null;
	public  Context mContext;

	/**
	 * True until the first onResume, so the resume that follows creation does not count as a
	 * refresh.
	 */
	private boolean initLayout = true;

	/**
	 * The orientation is requested before super.onCreate so the activity is not first laid out in
	 * landscape.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置屏幕不被旋转
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);

	}


	/**
	 * Subclasses must call this to build their screen, because every setup hook runs from here in
	 * a fixed order: init fills taskFactroy and application before initView, listeners are
	 * attached only after the views exist, and only then is viewPrepareComplete called and the
	 * activity registered with ActivityManager.
	 */
	@Override
	public void setContentView(int layoutResID) {
		this.mLayoutResID = layoutResID;
		super.setContentView(layoutResID);
		// Also serves as the tag that onDestroy passes to OkGo, so requests tagged with this
		// context are cancelled with the activity.
		mContext=this;
		init();
		initView();
		addEventListener();
		viewPrepareComplete();
		ActivityManager.getInstance().attach(this);
	}
	/**
	 * Runs on every resource lookup and resets the configuration to defaults, so values such as a
	 * user-enlarged system font scale are replaced by the default of 1 inside this app.
	 */
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}
	/**
	 * Registers one TUIKit listener for the whole app; its callbacks use this activity's mContext
	 * to open login or post notifications.
	 */
	private void setCustomConfig() {
		IMEventListener listener = new IMEventListener() {

			// When the account is forced offline, the login screen is opened and
			// LoginActivity.class is passed to ActivityManager's finishActivityAboveByClass.
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onForceOffline() {
				ToastUtil.toastShortMessage("您的帐号已在其它终端登录");
				LoginActivity.openActivity(AbstractActivity.this.mContext);
				ActivityManager.getInstance().finishActivityAboveByClass(LoginActivity.class);
			}

			@Override
			public void onDisconnected(int i, String s) {

			}

			@Override
			public void onNewMessages(List<TIMMessage> msgs) {
				super.onNewMessages(msgs);
				// Only the first message's sender is shown, so a batch of several messages
				// produces a single notification.
				processCustomMessage(AbstractActivity.this.mContext,msgs.get(0).getSender());
			}
		};
		TUIKit.setIMEventListener(listener);
	}
	private void processCustomMessage(Context context, String sender) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android O on, a notification must belong to a channel; creating a channel with
			// an existing id again does not add a second one, so repeating this on each message is
			// harmless.
			NotificationChannel channel = new NotificationChannel("1", "channel_name", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}
		//创建 通知栏管理工具
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,"1");
		mBuilder.setAutoCancel(true)//设置点击后取消Notification
				.setContentText(sender)//设置上下文内容
				.setContentTitle("您有一条新的消息")//设置标题
				.setSmallIcon(R.mipmap.logo256)//设置通知小ICON
				.setVibrate(new long[]{0, 300, 500, 700}).setDefaults(Notification.DEFAULT_ALL);

		// The id is the current time in whole seconds, so two messages within the same second
		// share an id and the second notification replaces the first.
		notificationManager.notify((int)(System.currentTimeMillis()/1000), mBuilder.build());
	}

	private LoadingDialog loadingDialog;
	/**
	 * The null check keeps at most one dialog open; hideLoadingDialog clears the field so the next
	 * call can show it again.
	 */
	public void showLoadingDialog() {
		if(loadingDialog==null){
			loadingDialog=new LoadingDialog();
			loadingDialog.show(getSupportFragmentManager(),"dialog");
		}

	}
	public void hideLoadingDialog() {
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}

	}

	/**
	 * Static so it can be raised from any context; it cannot be dismissed by Back or an outside
	 * tap, so the user must choose between logging in again and closing all activities.
	 */
	public static void showLogoutDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("下线通知")
				.setMessage("该账号在另一台Android设备上登录。")
				.setPositiveButton("重新登陆", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginActivity.openActivity(context);
						ActivityManager.getInstance().finishActivityAboveByClass(LoginActivity.class);
					}
				})
				.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityManager.getInstance().finishAll();
					}
				});
		AlertDialog alert = builder.create();
		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);
		// Uses the system-alert window type so the dialog can appear without a resumed activity
		// window; on current Android this type requires the overlay permission.
		alert.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
		alert.show()				;
	}
	public void initStarbar() {
		ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
				.navigationBarColor(R.color.white)
				.init();
	}

	/**
	 * The first resume after creation only clears initLayout; each later resume, such as returning
	 * from another screen, calls onAutoRefresh.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(initLayout){
			initLayout=false;
		}else{
			onAutoRefresh();
		}
	}

	protected void onAutoRefresh(){};

	private void init() {
		taskFactroy = TaskFactory.newInstance();
		application = (BaseApplication) getApplication();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected abstract void initView();

	protected abstract void addEventListener();


	protected void setStatusBar(int resId) {
	}

	protected void viewPrepareComplete() {

	};

	protected UserLoginEntity userEntity() {

		return mUserEntity;
	}

	/**
	 * Called by the connectivity receiver only when the connection state changes; on reconnect,
	 * viewPrepareComplete runs again so the screen can reload its data.
	 */
	@Override
	protected void onConnectionStatus(boolean isConnect) {
		if (!isConnect) {
			showNetworkWindow();
		} else {
			dismissNetworkWindow();
			viewPrepareComplete();
		}
	}

	protected void push_in() {
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	protected void push_out() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	protected void cancelTask(AbstractAsyncTask task) {
		task.cancel(true);
	}

	/**
	 * Cancels with interruption allowed, then empties the list so later callbacks from these tasks
	 * find nothing to remove.
	 */
	protected void cancelAllTask() {
		for (int i = 0; i < mExecuteTasks.size(); i++) {
			mExecuteTasks.get(i).cancel(true);
		}
		mExecuteTasks.clear();
	}

	@Override
	public void onResult(T t, AbstractAsyncTask<T> task) {
		taskRemove(task);
	}

	@Override
	public void onError(int errorId, String errorMsg, AbstractAsyncTask<T> task) {
		taskRemove(task);
	}

	@Override
	public void onLogin(AbstractAsyncTask<T> task) {
		taskRemove(task);
		startLoginActivity();
	}

	private void startLoginActivity() {
	}

	/**
	 * Removes and cancels the first tracked task with the same id; a task that is not tracked
	 * leaves the list unchanged.
	 */
	private void taskRemove(AbstractAsyncTask task) {
		for (AbstractAsyncTask atask : mExecuteTasks) {
			if (atask.getId() != task.getId()) {

			} else {
				cancelTask(atask);
				mExecuteTasks.remove(atask);
				// Breaking right after the removal is required, because continuing the for-each
				// over a modified ArrayList would throw ConcurrentModificationException.
				break;
			}

		}
	}

	/**
	 * Any tasks still running are cancelled once the activity is no longer visible, so their
	 * callbacks do not reach a stopped screen.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mExecuteTasks.size() > 0) {
			cancelAllTask();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissNetworkWindow();
	}

	/**
	 * Cancels OkGo requests tagged with this activity, applies the slide-out transition and
	 * unregisters the activity from ActivityManager.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OkGo.getInstance().cancelTag(mContext);
		push_out();
		ActivityManager.getInstance().detach(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismissNetworkWindow();
	}


	/**
	 * Builds the popup only once; tapping its tip_msg view opens the system wireless settings.
	 */
	private void initNetworkWindow() {
		if (mNetworkWindow == null) {
			View v = LayoutInflater.from(AbstractActivity.this).inflate(R.layout.view_tip, null);
			mNetworkWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			v.findViewById(R.id.tip_msg).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					// On API levels above 10 the public settings action is used; older versions
					// target the settings component directly by class name.
					if (Build.VERSION.SDK_INT > 10) {
						intent = new Intent(
								Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					AbstractActivity.this.startActivity(intent);
				}
			});
		}
	}

	/**
	 * The popup is shown 500 ms later through a Handler on the main looper, which gives the
	 * activity window time to attach before a popup is shown.
	 */
	public void showNetworkWindow() {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showWindow();
			}
		}, 500);
	}

	public void showWindow() {
		try {
			// Returns early when no layout has been set, when the popup has not been built, or
			// when it is already showing, so repeated disconnect events do not stack popups.
			if (mLayoutResID == 0 || mNetworkWindow == null
					|| mNetworkWindow.isShowing()) {
				return;
			}
			LayoutInflater inflater = LayoutInflater.from(this);
		} catch (RuntimeException e) {
			logger.e(e.getMessage());
		}
	}

	public void dismissNetworkWindow() {
		if (mNetworkWindow != null && mNetworkWindow.isShowing()) {
			mNetworkWindow.dismiss();
		}
	}
	protected void onUpgradeCallbackRegistComplete() {
	}

	protected void onUpgrade(boolean isSure){

	}
	protected void onUpgradeProgress(int progress) {
	}

	protected void onUpgradeFinish() {
	}

	protected void onUpgradeError(int error) {
	}
	protected void onDownloadError(){}
}
