/*
 * Runs the app's main screen: four bottom-bar tabs, each a fragment that showFragment hides or
 * shows in one container, plus a scan button that opens a popup menu. On creation it reuses
 * restored fragments, logs into the IM SDK with stored credentials, opens a screen chosen by
 * intent extras, shows a one-time dialog and checks for updates. A successful login registers this
 * activity as the unread watcher and installs a listener that turns incoming messages into system
 * notifications. initView also caches server parameters, starts push and subscribes to EventBus,
 * whose events can trigger a deferred login or switch tabs.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.Jzvd;

import com.example.atm.buildingmaterials.Activity.MyShopActivity;
import com.example.atm.buildingmaterials.Activity.OrderOfConstructionActivity;
import com.example.atm.buildingmaterials.Activity.OrdersActivity;
import com.example.atm.buildingmaterials.Activity.OwnerOrdersActivity;
import com.example.atm.buildingmaterials.Activity.StoreHomePageActivity;
import com.example.atm.buildingmaterials.CustomView.DialogDownload;
import com.example.atm.buildingmaterials.CustomView.DialogGG;
import com.example.atm.buildingmaterials.CustomView.IMBrodcastReceiver;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.BBGXBen;
import com.example.atm.buildingmaterials.ben.LoginEventMYFRAGMENT;
import com.example.atm.buildingmaterials.ben.MessageWrap;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.NoDialogCallback;
import com.example.atm.buildingmaterials.push.ExampleUtil;
import com.example.atm.buildingmaterials.push.LocalBroadcastManager;
import com.example.atm.buildingmaterials.thirdpush.ThirdPushTokenMgr;
import com.example.atm.buildingmaterials.utils.ActivityManager;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.PopupMenuUtil;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.StringUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.fragment.CommunityFragment;
import com.example.atm.buildingmaterials.view.fragment.HomeFragmentNew;
import com.example.atm.buildingmaterials.view.fragment.MessageFragment;
import com.example.atm.buildingmaterials.view.fragment.MyFragmentNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

public class XiaoMainActivity extends AbstractActivity implements View.OnClickListener, ConversationManagerKit.MessageUnreadWatcher {

    /**
     * Red dot that updateUnread shows when the IM unread total is above zero and hides otherwise.
     */
    TextView text_red;
    TextView text_sizi;
    ImageView index_bottom_bar_scan;
    ImageView index_bottom_bar_me_image;
    ImageView index_bottom_bar_integral_image;
    ImageView index_bottom_bar_dynamic_state_image;
    ImageView index_bottom_bar_home_image;
    LinearLayout index_bottom_bar_me;
    LinearLayout index_bottom_bar_integral;
    LinearLayout index_bottom_bar_home;
    LinearLayout index_bottom_bar_dynamic_state;
    /**
     * Set first thing in onCreate; the restore loop and showFragment both depend on it.
     */
    private FragmentManager manager;
    /**
     * The four tabs start as fresh instances; onCreate swaps in any restored instance of the same
     * class, so a recreated activity does not add a second copy to the container.
     */
    HomeFragmentNew homeFragment = new HomeFragmentNew();
    CommunityFragment workerFragment = new CommunityFragment();
    MessageFragment shoppingCenterFragment = new MessageFragment();
    MyFragmentNew myFragment = new MyFragmentNew();
    /**
     * Placeholder that is never added, so the first showFragment call has something to hide and
     * the identity check differs from each tab fragment.
     */
    private Fragment currentFragment = new Fragment();
    private Handler handler = new Handler();
    private Runnable runnable;
    QBadgeView badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_main);
        manager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs: they are hidden and used in place
        // of new ones, so none is added over another.
        for (Fragment restored : manager.getFragments()) {
            // Only fragments placed in the tab container are hidden; any other restored fragment
            // is left as it is.
            if (restored.getId() == R.id.index_vp_fragment_list_top) {
                manager.beginTransaction().hide(restored).commit();
            }
            if (restored instanceof HomeFragmentNew) {
                homeFragment = (HomeFragmentNew) restored;
            } else if (restored instanceof CommunityFragment) {
                workerFragment = (CommunityFragment) restored;
            } else if (restored instanceof MessageFragment) {
                shoppingCenterFragment = (MessageFragment) restored;
            } else if (restored instanceof MyFragmentNew) {
                myFragment = (MyFragmentNew) restored;
            }
        }
        // homeFragment is either a restored instance that is already added, which is only shown,
        // or a new one that gets added to the container; the placeholder currentFragment is hidden
        // in both cases.
        showFragment(homeFragment);
        // index_bottom_bar_home must already have been bound by initView at this point, otherwise
        // this call throws NullPointerException.
        index_bottom_bar_home.setSelected(true);
        // Login runs only while the IM SDK has no logged-in user, so recreating the activity
        // during a session does not log in again or register the listeners a second time.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            handleLogin();
        }
        initdataWen();
    }

    private void initdataWen() {
        // The same "type" extra is read twice. Stored as an int, it gives 1 here and the string
        // read below yields null. Stored as a string, this read returns the -1 default, because
        // Bundle falls back to the default or null when the stored type differs. So at most one of
        // the two dispatches acts per intent.
        int z = getIntent().getIntExtra("type", -1);
        if (z == 1) {
            OrderOfConstructionActivity.openActivity(mContext);
        }
        String label = getIntent().getStringExtra("type");//标识名
        // For "storeOrder" and "storeInfo" this value carries an id and must be a decimal integer
        // string, otherwise Integer.parseInt throws inside onCreate.
        String value = getIntent().getStringExtra("value");
        if ("sysPush".equals(label)) {//系统通知
        } else if ("storeOrder".equals(label)) {
            //店铺订单信息
            MyShopActivity.openActivity(mContext, Integer.parseInt(value));
        } else if ("sendNeed".equals(label)) {
            //业主需求信息
            OwnerOrdersActivity.openActivity(mContext);
        } else if ("receiveNeed".equals(label)) {
            //工人需求信息
            OrderOfConstructionActivity.openActivity(mContext);
        } else if ("productOrder".equals(label)) {
            //商品订单信息
            OrdersActivity.openActivity(mContext);
        } else if ("storeInfo".equals(label)) {
            //店铺信息
            StoreHomePageActivity.openActivity(mContext, Integer.parseInt(value));
        }
        // "a" is the default and means the key was never written; after the first show the key
        // holds another value, so DialogGG appears once until preferences are cleared.
        // onUserSigExpired clears them; onForceOffline rewrites the key after clearing.
        String ss = (String) SharedPreferencesUtils.get(mContext, "isshowdialog", "a");
        if ("a".equals(ss)) {
            DialogGG dialogGG = new DialogGG();
            dialogGG.show(getSupportFragmentManager(), "DialogGG");
            SharedPreferencesUtils.put(mContext, "isshowdialog", "isshowdialog");
        }
        // Sends the installed version name and the app type; the reply decides whether
        // DialogDownload appears, and NoDialogCallback shows no progress dialog while the request
        // runs.
        OkGo.<LzyResponse<BBGXBen>>post(Contains.compareVersion)
                .tag(mContext)
                .params("currentVersion", StringUtils.getAppVersionName(mContext))
                .params("appType", "android")
                .execute(new NoDialogCallback<LzyResponse<BBGXBen>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<BBGXBen>> response) {
                        // Only the string "1" counts as true for both isUpdate and forceUpdate;
                        // any other value means no dialog, or a non-forced one. The two branches
                        // pass the same url and message and differ only in isforcedUpgrade.
                        if ("1".equals(response.body().data.getIsUpdate())) {
                            if ("1".equals(response.body().data.getForceUpdate())) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isforcedUpgrade", true);//是强制更新
                                bundle.putString("url", response.body().data.getApkUrl());
                                bundle.putString("message", response.body().data.getUpdateDescription());
                                DialogDownload config = new DialogDownload();
                                config.setArguments(bundle);
                                config.show(getSupportFragmentManager(), "DialogDownload");
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isforcedUpgrade", false);//不是强制更新
                                bundle.putString("url", response.body().data.getApkUrl());
                                bundle.putString("message", response.body().data.getUpdateDescription());
                                DialogDownload config = new DialogDownload();
                                config.setArguments(bundle);
                                config.show(getSupportFragmentManager(), "DialogDownload");
                            }
                        }
                    }
                });
    }


    @Override
    public void updateUnread(int count) {
        //刷新主页代表消息总数的小红点
        if (count > 0) {//判断总消未读数
            text_red.setVisibility(View.VISIBLE);
        } else {
            text_red.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only from the login success callback, so the push token upload and the unread watcher
     * start only after the IM session exists.
     */
    private void initData() {
        //推送token
        ThirdPushTokenMgr.getInstance().setIsLogin(true);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        ConversationManagerKit.getInstance().addUnreadWatcher(this);
        //启动监听群信息
        GroupChatManagerKit groupChatManagerKit = GroupChatManagerKit.getInstance();
    }

    /**
     * Reads the IM account and signature saved in preferences and returns without logging in if
     * either is empty; a later "ok" LoginEventMYFRAGMENT is the next chance to try. On success,
     * initData and then setCustomConfig run; on error nothing happens and no retry is scheduled.
     */
    private void handleLogin() {
        String imAccid = (String) SharedPreferencesUtils.get(mContext, "imAccid", "");
        String userSig = (String) SharedPreferencesUtils.get(mContext, "userSig", "");
        if (TextUtils.isEmpty(imAccid) || TextUtils.isEmpty(userSig)) {
            return;
        }
        TIMManager.getInstance().login(imAccid, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                initData();
                setCustomConfig();
            }
        });
    }

    private void setCustomConfig() {
        // The listener captures this activity, so the preference writes and the notifications it
        // triggers use this instance as their context.
        TUIKit.setIMEventListener(new IMEventListener() {
            @Override
            public void onForceOffline() {
                // Logs out and wipes all preferences, then writes "useo" and "isshowdialog" back
                // so the one-time DialogGG stays suppressed after the wipe; the login screen is
                // opened from whatever activity is on top.
                ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
                LoginActivity.logout();
                SharedPreferencesUtils.clear(mContext);

                SharedPreferencesUtils.put(XiaoMainActivity.this, "useo", "useo");
                SharedPreferencesUtils.put(XiaoMainActivity.this, "isshowdialog", "isshowdialog");
                LoginActivity.openActivity(ActivityManager.getInstance().getTopActivity());
            }

            @Override
            public void onUserSigExpired() {
                //更新userSig或者提示重新登录
                super.onUserSigExpired();
                // Unlike forced offline, this clears preferences without restoring any flag, so
                // DialogGG shows again on the next main-screen creation and handleLogin finds no
                // stored credentials.
                SharedPreferencesUtils.clear(mContext);
                ToastUtil.toastLongMessage("用户签名过期了,请重新登录");
                LoginActivity.logout();
                LoginActivity.openActivity(ActivityManager.getInstance().getTopActivity());
            }

            @Override
            public void onDisconnected(int code, String desc) {
            }

            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                super.onNewMessages(msgs);
                // Only the first message of each batch produces notifications, and msgs must hold
                // at least one message.
                getusename(msgs.get(0));
            }
        });
    }

    /**
     * Looks up the sender's profile, then posts one notification per element of the message. Text
     * elements show their own text; voice, image, video and file elements show a name plus a type
     * suffix; profile tips show nothing; any other type shows the sender id. The name is the first
     * profile's nickname on success and the raw sender id on error. For example, a message with
     * one text element and one image element gives two notifications.
     */
    public void getusename(TIMMessage msg) {
        List<String> users = new ArrayList<>();
        users.add(msg.getSender());//userID
        TIMFriendshipManager.getInstance().getUsersProfile(users, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
//                如果没有设置昵称，记得把if里面的也要写一下
                for (int j = 0; j < msg.getElementCount(); ++j) {
                    TIMElem elem = msg.getElement(j);
                    //获取当前元素的类型
                    TIMElemType elemType = elem.getType();
                    if (elemType == TIMElemType.Sound) {
                        processCustomMessage(XiaoMainActivity.this, msg.getSender() + "(语音)");
                    } else if (elemType == TIMElemType.ProfileTips) {
                        //资料tips无须显示
                    } else if (elemType == TIMElemType.Text) {
                        TIMTextElem textEle = (TIMTextElem) elem;
                        processCustomMessage(XiaoMainActivity.this, textEle.getText());
                    } else if (elemType == TIMElemType.Image) {
                        processCustomMessage(XiaoMainActivity.this, msg.getSender() + "(图片)");
                    } else if (elemType == TIMElemType.Video) {
                        processCustomMessage(XiaoMainActivity.this, msg.getSender() + "(视频)");
                    } else if (elemType == TIMElemType.File) {
                        processCustomMessage(XiaoMainActivity.this, msg.getSender() + "(文件)");
                    } else {
                        //其他消息处理方式相同
                        processCustomMessage(XiaoMainActivity.this, msg.getSender());
                    }
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                for (int j = 0; j < msg.getElementCount(); ++j) {
                    TIMElem elem = msg.getElement(j);
                    //获取当前元素的类型
                    TIMElemType elemType = elem.getType();
                    if (elemType == TIMElemType.Sound) {
                        // Uses the first returned profile only, since exactly one user id was
                        // requested.
                        processCustomMessage(XiaoMainActivity.this, timUserProfiles.get(0).getNickName() + "(语音)");
                    } else if (elemType == TIMElemType.ProfileTips) {
                        //资料tips无须显示
                    } else if (elemType == TIMElemType.Text) {
                        TIMTextElem textEle = (TIMTextElem) elem;
                        processCustomMessage(XiaoMainActivity.this, textEle.getText());
                    } else if (elemType == TIMElemType.Image) {
                        processCustomMessage(XiaoMainActivity.this, timUserProfiles.get(0).getNickName() + "(图片)");
                    } else if (elemType == TIMElemType.Video) {
                        processCustomMessage(XiaoMainActivity.this, timUserProfiles.get(0).getNickName() + "(视频)");
                    } else if (elemType == TIMElemType.File) {
                        processCustomMessage(XiaoMainActivity.this, timUserProfiles.get(0).getNickName() + "(文件)");
                    } else {
                        //其他消息处理方式相同
                        processCustomMessage(XiaoMainActivity.this, msg.getSender());
                    }
                }
            }
        });
    }

    public void playSound() {
        // Builds an android.resource URI from the package name and the numeric id of R.raw.all,
        // the same sound the notification channel below uses, and plays it once as a ringtone.
        Uri url = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.all);
        Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), url);
        rt.play();
    }

    //    开启一个Notification
    private void processCustomMessage(Context context, String response) {
        // Every notification shares this one PendingIntent (request code 0, no flags), so tapping
        // any of them broadcasts the same empty intent to IMBrodcastReceiver.
        Intent intent = new Intent(context, IMBrodcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and older versions ignore the channel id passed to
        // the builder. Once a channel is created its sound, lights and vibration are fixed on that
        // device, so changing these settings reaches only fresh installs or a new channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("1", "channel_name", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);//开启指示灯
            mChannel.setLightColor(Color.RED);//指示灯颜色
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.all);
            mChannel.setSound(uri, null);
            mChannel.enableVibration(true);//手机震动
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "1");
        notificationBuilder.setAutoCancel(true)
                .setContentText(response)
                .setContentTitle("您有一条新的消息")
                .setSmallIcon(R.mipmap.logo256)
                .setVibrate(new long[]{0, 300, 500, 700})
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        /* 发起通知 */
        int notifyId = (int) (System.currentTimeMillis() / 1000);
        // notifyId is the current time in whole seconds, so messages in different seconds each get
        // their own notification. Two messages in the same second share an id and the later
        // replaces the earlier: 12,345,678 ms and 12,345,900 ms both give 12,345.
        notificationManager.notify(notifyId, notificationBuilder.build());
    }

    /**
     * Does nothing when the target is already current, so tapping the selected tab again makes no
     * transaction. Otherwise one transaction hides the current fragment and either adds the target
     * to the tab container on first use or just shows it, keeping each tab's view and state alive
     * while hidden. commitAllowingStateLoss lets switches from EventBus or callbacks proceed after
     * state is saved, but such a change can be lost if the activity is then recreated.
     */
    private void showFragment(Fragment targetFragment) {
        if (currentFragment != targetFragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(currentFragment);
            // currentFragment is updated before the asynchronous commit runs, so a second call
            // made before it executes already compares against the new target.
            currentFragment = targetFragment;
            if (!targetFragment.isAdded()) {
                transaction
                        .add(R.id.index_vp_fragment_list_top, targetFragment)
                        .show(targetFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction
                        .show(targetFragment)
                        .commitAllowingStateLoss();
            }
        }
    }


    @Override
    protected void initView() {
        // Binds all bottom-bar views. onCreate's home selection, onClick, setBackgroudd, showEnbus
        // and updateUnread all need this to have run first. It then starts the parameter request,
        // the message receiver, push and EventBus.
        initStarbar();
        text_red = (TextView) findViewById(R.id.text_red);
        text_sizi = (TextView) findViewById(R.id.text_sizi);
        index_bottom_bar_scan = (ImageView) findViewById(R.id.index_bottom_bar_scan);
        index_bottom_bar_me_image = (ImageView) findViewById(R.id.index_bottom_bar_me_image);
        index_bottom_bar_integral_image = (ImageView) findViewById(R.id.index_bottom_bar_integral_image);
        index_bottom_bar_dynamic_state_image = (ImageView) findViewById(R.id.index_bottom_bar_dynamic_state_image);
        index_bottom_bar_home_image = (ImageView) findViewById(R.id.index_bottom_bar_home_image);
        index_bottom_bar_me = (LinearLayout) findViewById(R.id.index_bottom_bar_me);
        index_bottom_bar_integral = (LinearLayout) findViewById(R.id.index_bottom_bar_integral);
        index_bottom_bar_home = (LinearLayout) findViewById(R.id.index_bottom_bar_home);
        index_bottom_bar_dynamic_state = (LinearLayout) findViewById(R.id.index_bottom_bar_dynamic_state);
        //获取初始化参数
        initParams();
        //推送
        registerMessageReceiver();
        push();
        badgeView = new QBadgeView(this);
        // Registration comes last. The sticky subscriber receives any LoginEventMYFRAGMENT already
        // posted as sticky right away, which can start handleLogin during this call.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(LoginEventMYFRAGMENT loginEventMYFRAGMENT) {
        // Only content "ok" triggers login, and only while no IM user is logged in, so redelivery
        // of the sticky event after login is ignored.
        if ("ok".equals(loginEventMYFRAGMENT.getContent()) && TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            handleLogin();
        }

    }

    /**
     * True between onResume and onPause; it is public and static so other classes can read it
     * without a reference to the activity.
     */
    public static boolean isForeground = false;
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_TITLE = "title";
    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * MessageReceiver acts only on broadcasts with this action.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.makeit.sne.MESSAGE_RECEIVED_ACTION";

    /**
     * Registers with the project's LocalBroadcastManager; onDestroy unregisters the same
     * mMessageReceiver, so this must run once per instance before onDestroy.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Only builds and logs text from the broadcast: a message "hi" gives a first line "message :
     * hi", and an extras line follows only when ExampleUtil.isEmpty says extras has content. Any
     * exception is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    Log.d("showMsg", showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void push() {
        // Logs the app key, package, device id, version and registration id, then initializes push
        // and resumes it, which restarts delivery if push had been stopped earlier.
        Log.d("appkey", ExampleUtil.getAppKey(getApplicationContext()));
        Log.d("packageName", getPackageName());
        Log.d("deviceId", ExampleUtil.getDeviceId(getApplicationContext()));
        Log.d("versionName", ExampleUtil.GetVersion(getApplicationContext()));
        JPushInterface.init(this);
        JPushInterface.resumePush(this);
        Log.d("RegistrationID", JPushInterface.getRegistrationID(this) + "==>");
    }


    /**
     * On success with "code" equal to "0", "data" is read with optString, which returns a nested
     * object as its JSON text, and that text is parsed again. Each of the five fields is saved
     * under its own key, and a missing field is saved as an empty string, since optString defaults
     * to "". Any other code saves nothing, and malformed JSON is only printed.
     */
    private void initParams() {
        OkGo.<String>post(Contains.initParam)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("获取初始化参数", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            if (code.equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONObject object = new JSONObject(data);
                                //工人分类
                                String worker_type = object.optString("worker_type");
                                //工人等级
                                String worker_level = object.optString("worker_level");
                                //商品分类
                                String productCategory = object.optString("productCategory");
                                //银行分类
                                String bank_type = object.optString("bank_type");
                                String adminImAccid = object.optString("adminImAccid");

                                Log.d("工人分类==》", worker_type);
                                Log.d("工人级别==》", worker_level);
                                Log.d("商品分类==》", productCategory);
                                Log.d("银行分类==》", bank_type);
                                SharedPreferencesUtils.put(XiaoMainActivity.this, "worker_type", worker_type);
                                SharedPreferencesUtils.put(XiaoMainActivity.this, "worker_level", worker_level);
                                SharedPreferencesUtils.put(XiaoMainActivity.this, "productCategory", productCategory);
                                SharedPreferencesUtils.put(XiaoMainActivity.this, "bank_type", bank_type);
                                SharedPreferencesUtils.put(XiaoMainActivity.this, "adminImAccid", adminImAccid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged; values cached by an earlier successful run
                        // stay in preferences.
                        Log.d("获取初始化参数", response.getException().toString());

                    }
                });

    }

    @Override
    protected void addEventListener() {
        // All five bar views route their taps to onClick.
        index_bottom_bar_scan.setOnClickListener(this);
        index_bottom_bar_me.setOnClickListener(this);
        index_bottom_bar_integral.setOnClickListener(this);
        index_bottom_bar_home.setOnClickListener(this);
        index_bottom_bar_dynamic_state.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each tab case shows its fragment, marks exactly one of the four containers selected,
        // resets every icon with setBackgroudd and then sets the chosen tab's icon. setBackgroudd
        // must come before that last line or it would overwrite the selected icon. The scan button
        // only opens the popup and leaves the current tab unchanged.
        switch (view.getId()) {
            case R.id.index_bottom_bar_home:
                showFragment(homeFragment);
                index_bottom_bar_home.setSelected(true);
                index_bottom_bar_dynamic_state.setSelected(false);
                index_bottom_bar_integral.setSelected(false);
                index_bottom_bar_me.setSelected(false);
                setBackgroudd();
                index_bottom_bar_home_image.setImageResource(R.mipmap.home_bottom_selected_icon_homepage);
                break;
            case R.id.index_bottom_bar_dynamic_state:
                showFragment(workerFragment);
                index_bottom_bar_dynamic_state.setSelected(true);
                index_bottom_bar_home.setSelected(false);
                index_bottom_bar_integral.setSelected(false);
                index_bottom_bar_me.setSelected(false);
                setBackgroudd();
                index_bottom_bar_dynamic_state_image.setImageResource(R.mipmap.home_bottom_selected_icon_bbs);
                break;
            case R.id.index_bottom_bar_scan:
                PopupMenuUtil.getInstance()._show(this, index_bottom_bar_scan);
                break;
            case R.id.index_bottom_bar_integral:
                showFragment(shoppingCenterFragment);
                index_bottom_bar_integral.setSelected(true);
                index_bottom_bar_dynamic_state.setSelected(false);
                index_bottom_bar_home.setSelected(false);
                index_bottom_bar_me.setSelected(false);
                setBackgroudd();
                index_bottom_bar_integral_image.setImageResource(R.mipmap.home_bottom_selected_icon_information);
                break;
            case R.id.index_bottom_bar_me:
                showFragment(myFragment);
                index_bottom_bar_integral.setSelected(false);
                index_bottom_bar_dynamic_state.setSelected(false);
                index_bottom_bar_home.setSelected(false);
                index_bottom_bar_me.setSelected(true);
                setBackgroudd();
                index_bottom_bar_me_image.setImageResource(R.mipmap.home_bottom_selected_icon_my);
                break;
        }
    }

    /**
     * Sets all four tab icons to their unselected images; callers then set the selected one.
     */
    private void setBackgroudd() {
        index_bottom_bar_home_image.setImageResource(R.mipmap.home_bottom_unselected_icon_homepage);
        index_bottom_bar_dynamic_state_image.setImageResource(R.mipmap.home_bottom_unselected_icon_bbs);
        index_bottom_bar_integral_image.setImageResource(R.mipmap.home_bottom_unselected_icon_information);
        index_bottom_bar_me_image.setImageResource(R.mipmap.home_bottom_unselected_icon_my);
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver and EventBus registrations made in initView before the superclass
        // teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Keeps isForeground true only while this screen is resumed.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // When the popup menu is open, Back closes it instead of leaving the screen.
        if (PopupMenuUtil.getInstance()._isShowing()) {
            PopupMenuUtil.getInstance()._rlClickAction();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Jzvd.backPress()) {
            return false;
        }
        if (PopupMenuUtil.getInstance()._isShowing()) {
            PopupMenuUtil.getInstance()._rlClickAction();
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tipClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * "Yes" finishes this activity through ActivityManager's registry, dismisses the dialog and
     * calls finish directly; "No" only dismisses it, and the dialog can also be cancelled.
     */
    public void tipClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否退出家+服务商城");
        builder.setCancelable(true);
        builder.setPositiveButton("是", (dialog, which) -> {
            ActivityManager.getInstance().finish(XiaoMainActivity.class);
            dialog.dismiss();
            finish();
        });
        builder.setNegativeButton("否", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEnbus(MessageWrap messageWrap) {
        if ("1".equals(messageWrap.message)) {
            return;
        } else if ("2".equals(messageWrap.message)) {
            index_bottom_bar_integral.setSelected(true);
            index_bottom_bar_dynamic_state.setSelected(false);
            index_bottom_bar_home.setSelected(false);
            index_bottom_bar_me.setSelected(false);
            setBackgroudd();
            index_bottom_bar_integral_image.setImageResource(R.mipmap.home_bottom_selected_icon_information);
            showFragment(shoppingCenterFragment);
        } else if ("3".equals(messageWrap.message)) {
            index_bottom_bar_integral.setSelected(false);
            index_bottom_bar_dynamic_state.setSelected(false);
            index_bottom_bar_home.setSelected(false);
            index_bottom_bar_me.setSelected(true);
            setBackgroudd();
            index_bottom_bar_me_image.setImageResource(R.mipmap.home_bottom_selected_icon_my);
            showFragment(myFragment);
        }

    }
}
