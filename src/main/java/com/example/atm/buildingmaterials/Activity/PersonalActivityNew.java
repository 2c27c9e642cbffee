/*
 * Settings screen that shows the cache size and app version, opens the about, feedback and
 * service-rule screens, asks the server whether a newer version exists, clears caches and logs the
 * user out. initView binds every view field and fills the cache and version labels.
 * addEventListener reads those fields to attach click handlers, so it relies on initView having
 * run first; otherwise the setOnClickListener calls hit null fields. The version check posts the
 * current version name and picks a forced or optional DialogDownload from the reply. Logout posts
 * the stored token, wipes preferences and finishes every activity tracked by ActivityManager.
 */
package com.example.atm.buildingmaterials.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import cn.jpush.android.api.JPushInterface;

import com.example.atm.buildingmaterials.CustomView.DialogDownload;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.BBGXBen;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.NoDialogCallback;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.ActivityManager;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.DataCleanManager;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.StringUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人中心
 */

public class PersonalActivityNew extends AbstractActivity {

    /**
     * Back arrow; its click handler finishes this screen.
     */
    ImageView image_back_what;

    /**
     * Opens GYWMActivity when clicked.
     */
    TextView text2;
    /**
     * 版本升级
     */
    LinearLayout liner;
    /**
     * 服务规则
     */
    TextView text4;
    /**
     * 意见反馈
     */
    TextView text1;
    Button button;
    /**
     * 缓存大小
     */
    TextView text_hc;
    /**
     * Shows "当前版本：" followed by the version name from StringUtils.
     */
    TextView text_gx;

    /**
     * Starts this screen with a plain Intent and no extras.
     */
    public static void openActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, PersonalActivityNew.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids looked up in initView belong to this layout, so it must be set before those
        // lookups run.
        setContentView(R.layout.activity_personal_new);
    }

    @Override
    protected void initView() {
        initStarbar();
        image_back_what = findViewById(R.id.image_back_what);
        text2 = findViewById(R.id.text2);
        liner = findViewById(R.id.liner);
        text4 = findViewById(R.id.text4);
        text1 = findViewById(R.id.text1);
        button = findViewById(R.id.button);
        text_hc = findViewById(R.id.text_hc);
        text_gx = findViewById(R.id.text_gx);
        // The size is read once here. After a clear the label is set to a fixed "0.0KB" and is not
        // measured again.
        text_hc.setText(DataCleanManager.getCacheSize(this));
        text_gx.setText("当前版本：" + StringUtils.getAppVersionName(mContext));
    }

    @Override
    protected void addEventListener() {
        //关于我们
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GYWMActivity.openActivity(mContext);
            }
        });
        //版本升级
        liner.setOnClickListener(view -> OkGo.<LzyResponse<BBGXBen>>post(Contains.compareVersion)// 请求方式和请求url
                .tag(PersonalActivityNew.this.mContext)// 请求的 tag, 主要用于取消对应的请求
                .params("currentVersion", StringUtils.getAppVersionName(PersonalActivityNew.this.mContext))
                .params("appType", "android")
                .execute(new NoDialogCallback<LzyResponse<BBGXBen>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<BBGXBen>> response) {
                        // Comparing against the literal "1" means any other value, including null,
                        // counts as no update and shows the up-to-date toast.
                        if ("1".equals(response.body().data.getIsUpdate())) {
                            // The forced and optional branches build identical arguments and
                            // differ only in the isforcedUpgrade flag passed to DialogDownload.
                            // Only the exact string "1" forces the upgrade.
                            if ("1".equals(response.body().data.getForceUpdate())) {
                                //强制更新
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isforcedUpgrade", true);
                                bundle.putString("url", response.body().data.getApkUrl());
                                bundle.putString("message", response.body().data.getUpdateDescription());
                                DialogDownload dialogDownload = new DialogDownload();
                                dialogDownload.setArguments(bundle);
                                // The dialog is added to the support fragment manager under the
                                // tag "DialogDownload".
                                dialogDownload.show(getSupportFragmentManager(), "DialogDownload");
                            } else {
                                //不强制更新
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isforcedUpgrade", false);
                                bundle.putString("url", response.body().data.getApkUrl());
                                bundle.putString("message", response.body().data.getUpdateDescription());
                                DialogDownload dialogDownload = new DialogDownload();
                                dialogDownload.setArguments(bundle);
                                dialogDownload.show(getSupportFragmentManager(), "DialogDownload");
                            }
                        } else {
                            ToastUtil.toastShortMessage("当前版本是最新版");
                        }

                    }
                }));
        //退出账号
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the token stored under "accessToken" (an empty string if none is saved)
                // and the JPush registration id of this device.
                OkGo.<String>post(Contains.logout)// 请求方式和请求url
                        .tag(this)// 请求的 tag, 主要用于取消对应的请求
                        .params("token", (String) SharedPreferencesUtils.get(PersonalActivityNew.this, "accessToken", ""))
                        .params("registrationId", JPushInterface.getRegistrationID(PersonalActivityNew.this))
                        .execute(new StringDialogCallback(PersonalActivityNew.this) {
                            @Override
                            public void onSuccess(String s, String s1, Response<String> response) {
                                // Clearing comes first because it wipes every stored key,
                                // including the token. The two marker keys written next are the
                                // only values left after logout; in the reverse order the clear
                                // would erase them too.
                                SharedPreferencesUtils.clear(PersonalActivityNew.this);
                                SharedPreferencesUtils.put(PersonalActivityNew.this, "useo", "useo");
                                SharedPreferencesUtils.put(PersonalActivityNew.this, "isshowdialog", "isshowdialog");
                                // Finishes every activity registered with ActivityManager. This
                                // screen is then finished explicitly as well.
                                ActivityManager.getInstance().finishAll();
                                PersonalActivityNew.this.finish();
                            }

                            @Override
                            public void onError(Response<String> response) {

                            }
                        });
            }
        });
        // Back arrow: closes this screen and returns to the previous one.
        image_back_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_hc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalActivityNew activity = PersonalActivityNew.this;
                // Asks for confirmation first. Only the "是" button starts the clearing work; "否"
                // just dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("清除缓存会导致重新加载一些数据，是否确定清除")
                        .setPositiveButton("是", (dialogInterface, i) ->
                                Observable.create((ObservableOnSubscribe<String>) e -> {
                                    // This block runs on an io thread because of subscribeOn
                                    // below. Glide's clearDiskCache must not be called on the main
                                    // thread, which is why the work is not done directly in the
                                    // click handler.
                                    DataCleanManager.cleanCache(activity);
                                    Glide.get(activity).clearDiskCache();
                                    e.onNext("success");
                                    e.onComplete();
                                })
                                        .subscribeOn(Schedulers.io()) // 指定所发生的线程
                                        .observeOn(AndroidSchedulers.mainThread())/* 指定所观察的线程 */
                                        .subscribe(result -> {
                                            // observeOn delivers this on the main thread, so the
                                            // toast and the label update can touch the UI here.
                                            ToastUtils.toast("清除完成");
                                            activity.text_hc.setText("0.0KB");
                                            dialogInterface.dismiss();
                                        }))
                        .setNegativeButton("否", (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            }
        });
        //意见反馈
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback screen with this activity as the context.
                FeedbackActivity.openActivity(PersonalActivityNew.this);
            }
        });
        //服务规则
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service rules screen.
                ServiceRuleActivityNew.openActivity(mContext);
            }
        });
    }


}
