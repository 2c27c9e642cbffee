/*
 * Shows and edits the signed-in user's profile screen. NetWorkData posts the stored token and
 * userId to Contains.inquire_info, fills the views and caches the user id and bank fields that
 * later clicks rely on. Each edit (birthday, service city, sex, nickname, profile text) posts one
 * field to Contains.perfect_info. A new avatar is picked through ImagePicker, uploaded as
 * multipart, and on success update_info refetches the profile and copies every returned field into
 * SharedPreferences. The nickname and profile text come back through onActivityResult from their
 * own screens.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.UseXXBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.CircleImageView;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.FileUtils;
import com.example.atm.buildingmaterials.utils.GlideImageLoader_pictuer;
import com.example.atm.buildingmaterials.utils.LocationUtils;
import com.example.atm.buildingmaterials.utils.SelectDialog;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view is routed to the single onClick below, which switches on the view id.
 */
public class personalDataActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Request code used when starting the image picker; onActivityResult only takes picked items
     * under this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code that onActivityResult checks before taking an image list returned with
     * RESULT_CODE_BACK.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    ImageView image_back;
    CircleImageView image_use;
    TextView text_nicop;
    ImageView image_nic, image_nic2, image_nic3, image_nic4, image_nic5, image_nic6;
    View image_nicview, image_nic2view, image_nic3view, image_nic4view, image_nic5view, image_nic55view, image_nic6view;
    TextView text_image;
    TextView text_sex, text_sr, text_addres, text_jibie, text_work;
    TextView text_yh, txt_msg, text_zhaungtai;
    TextView text_home;
    LinearLayout liner;
    RefreshLayout refreshLayout;
    /**
     * Holds the last list returned by the image picker; only its first item is read, matching the
     * select limit of 1.
     */
    ArrayList<ImageItem> images = null;
    /**
     * The four bank fields are cached from the last successful NetWorkData and passed unchanged to
     * whichever bank screen opens; they stay null until that request succeeds.
     */
    String bankTypeName;
    String bankType;
    String bankCard;
    String bankUserName;
    /**
     * City name from the location callback, offered as the located city when the city picker
     * opens.
     */
    String cityname;
    /**
     * Stays 0 until NetWorkData succeeds, so onClick treats 0 as "no user loaded yet".
     */
    int useID;

    /**
     * Starts this screen from any Context without extras; all data is fetched from the stored
     * token and userId.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, personalDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Starts a location request as soon as the layout is set; only its city name is kept, for
        // the city picker.
        location();
    }

    private void location() {
        LocationUtils.getInstance().getLoacattion(new LocationUtils.OnLocationChangedListener() {
            @Override
            public void onSuccess(double lat, double lng, String address, String cityName) {
                // Only a successful fix sets cityname; onFail does nothing, so the picker may get
                // the previous value or null.
                cityname = cityName;
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {

            }
        });
    }

    /**
     * Last nickname received from the nickname screen, shown and sent by onActivityResult.
     */
    private String name;

    /**
     * 获取用户信息
     */
    private void NetWorkData() {
        // Both parameters are read from SharedPreferences with an empty-string default, so a
        // missing login still sends the request with empty values.
        OkGo.<LzyResponse<UseXXBen>>post(Contains.inquire_info).tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("userId", (String) SharedPreferencesUtils.get(this, "userId", ""))
                .execute(new DialogCallback<LzyResponse<UseXXBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                        // Stored so the worker home page link in onClick can open this user's
                        // page.
                        useID = response.body().data.getUserId();
                        Glide.with(mContext).load(response.body().data.getUserImg()).into(image_use);
                        text_nicop.setText(response.body().data.getUserName());
                        // Sex is coded as "1" for 男 (male) and "2" for 女 (female); any other value
                        // leaves the text as it was.
                        if (response.body().data.getUserSex().equals("1")) {
                            text_sex.setText("男");
                        } else if (response.body().data.getUserSex().equals("2")) {
                            text_sex.setText("女");
                        }
                        text_sr.setText(response.body().data.getBirthday());
                        txt_msg.setText(response.body().data.getPersonalProfile());
                        // An empty service city keeps whatever text the address view already shows
                        // instead of blanking it.
                        if (TextUtils.isEmpty(response.body().data.getServiceCity())) {

                        } else {
                            text_addres.setText(response.body().data.getServiceCity());
                        }

                        // User type "1" shows the worker-only block (level, trade, status and the
                        // home page link); any other type hides it with GONE so it takes no space.
                        if ("1".equals(response.body().data.getUserType())) {
                            liner.setVisibility(View.VISIBLE);
                            text_home.setVisibility(View.VISIBLE);
                            text_jibie.setText(response.body().data.getWorkerLevelName());
                            text_work.setText(response.body().data.getWorkerTypeName());
                            String statusFlag = response.body().data.getStatusFlag();
                            // Status "1" shows 已认证 (verified) and "3" shows 提交审核中 (under review);
                            // other flags leave the text unchanged, for example after a pull to
                            // refresh.
                            if ("1".equals(statusFlag)) {
                                text_zhaungtai.setText("已认证");
                            }
                            if ("3".equals(statusFlag)) {
                                text_zhaungtai.setText("提交审核中");
                            }

                        } else {
                            liner.setVisibility(View.GONE);
                            text_home.setVisibility(View.GONE);
                        }
                        // Cached here rather than read on click, because the bank screens need all
                        // four values and the click handler has no response at hand.
                        bankTypeName = response.body().data.getBankTypeName();
                        bankType = response.body().data.getBankType();
                        bankCard = response.body().data.getBankCard();
                        bankUserName = response.body().data.getBankUserName();
                        // The bank row shows the bank type name only when one exists, so an empty
                        // name leaves the placeholder text.
                        if (!TextUtils.isEmpty(bankTypeName)) {
                            text_yh.setText(bankTypeName + "");
                        }


                    }
                });
    }

    @Override
    protected void initView() {
        // Views are looked up first, because NetWorkData below writes into them when its response
        // arrives.
        initStarbar();
        text_yh = (TextView) findViewById(R.id.text_yh);
        image_nic55view = findViewById(R.id.image_nic55view);
        image_nic6view = findViewById(R.id.image_nic6view);
        image_nic5view = findViewById(R.id.image_nic5view);
        image_nic4view = findViewById(R.id.image_nic4view);
        image_nic3view = findViewById(R.id.image_nic3view);
        image_nic2view = findViewById(R.id.image_nic2view);
        image_nicview = findViewById(R.id.image_nicview);
        text_zhaungtai = (TextView) findViewById(R.id.text_zhaungtai);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        text_jibie = (TextView) findViewById(R.id.text_jibie);
        text_work = (TextView) findViewById(R.id.text_work);
        liner = (LinearLayout) findViewById(R.id.liner);
        text_home = (TextView) findViewById(R.id.text_home);
        image_nic2 = (ImageView) findViewById(R.id.image_nic2);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_nic6 = (ImageView) findViewById(R.id.image_nic6);
        text_addres = (TextView) findViewById(R.id.text_addres);
        image_nic5 = (ImageView) findViewById(R.id.image_nic5);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        image_nic4 = (ImageView) findViewById(R.id.image_nic4);
        text_sr = (TextView) findViewById(R.id.text_sr);
        image_nic3 = (ImageView) findViewById(R.id.image_nic3);
        text_sex = (TextView) findViewById(R.id.text_sex);
        text_nicop = (TextView) findViewById(R.id.text_nicop);
        image_nic = (ImageView) findViewById(R.id.image_nic);
        text_image = (TextView) findViewById(R.id.text_image);
        image_use = (CircleImageView) findViewById(R.id.image_use);

        //获取用户信息
        initImagePicker();
        // First profile load; the refresh listener below repeats the same request.
        NetWorkData();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, before the new request finishes, so the
                // data may update after the spinner has gone.
                refreshLayout.finishRefresh(true);
                NetWorkData();
            }
        });
    }

    /**
     * Sets up the shared ImagePicker singleton for a single cropped avatar; it must run before
     * showDialow starts ImageGridActivity, since the picker reads these settings.
     */
    private void initImagePicker() {
        //获取当前屏幕的大小
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Only the width is used below, so the crop frame and the output are square.
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader_pictuer());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // On a screen 1080 px wide, the crop frame is 1080 x 1080 and the saved image is also 1080
        // x 1080 pixels.
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(width);
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(width);
        imagePicker.setMultiMode(false);
    }

    @Override
    protected void addEventListener() {
        // Each listener here must have a matching case in onClick; a view that is registered but
        // has no case falls to default and does nothing.
        image_back.setOnClickListener(this);
        image_nic6view.setOnClickListener(this);
        image_use.setOnClickListener(this);
        text_image.setOnClickListener(this);
        image_nic.setOnClickListener(this);
        text_sex.setOnClickListener(this);
        image_nic2.setOnClickListener(this);
        text_home.setOnClickListener(this);
        image_nicview.setOnClickListener(this);
        image_nic2view.setOnClickListener(this);
        image_nic3view.setOnClickListener(this);
        image_nic4view.setOnClickListener(this);
        image_nic5view.setOnClickListener(this);
        image_nic55view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Several ids lead to the same action so that both the row and its icon react, for example
        // text_sex, image_nic2 and image_nic2view for sex.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.text_home:
                // Until the profile has loaded, useID is 0 and a toast is shown instead of opening
                // the worker home page.
                if (useID == 0) {
                    ToastUtil.toastShortMessage("useID为空");
                } else {
                    WorkersHomePageActivity.openActivity(this, useID);
                }

                break;
            case R.id.image_use:
                showDialow();
                break;
            case R.id.text_image:
                showDialow();
                break;
            case R.id.image_nic://修改昵称
                NicknameActivity.openActivity(this);
                break;
            case R.id.image_nicview://修改昵称
                NicknameActivity.openActivity(this);
                break;
            case R.id.image_nic2://修改性别
                showSingleChoiceDialog();
                break;
            case R.id.text_sex://修改性别
                showSingleChoiceDialog();
                break;
            case R.id.image_nic2view://修改性别
                showSingleChoiceDialog();
                break;
            case R.id.image_nic3view://修改生日
                // The selector allows dates from "1949-01-01 00:00" up to its end bound and, in
                // YMD mode, picks only a date.
                TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // Splitting on "00:00" keeps the text before the time; for "1990-05-12
                        // 00:00", s[0] is "1990-05-12 " with its trailing space, and that text is
                        // both shown and sent.
                        String[] s = time.split("00:00");
                        text_sr.setText("" + s[0]);
                        updata_time(s[0]);
                    }
                }, "1949-01-01 00:00", "2019-6-31 23:59:59");
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();

                break;
            case R.id.image_nic4view://个人简介
                PersonalProfileActivity.openActivity(this);
                break;
            case R.id.image_nic5view://地址
                // The picked city name is sent to the server; the address view is only updated
                // when that request succeeds.
                CityPicker.from(this).enableAnimation(true).setAnimationStyle(R.style.CustomAnim)
                        .setLocatedCity(new LocatedCity(cityname, "",""))
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                updata_addres(data.getName());
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onLocate() {
                            }
                        }).show();
                break;
            case R.id.image_nic55view://银行卡
                // With no bank type name on file, BannkActivityNew opens; otherwise BannkActivity
                // opens. Both get the same four cached values, which may be null.
                if (TextUtils.isEmpty(bankTypeName)) {
                    BannkActivityNew.openActivity(mContext, bankCard, bankTypeName, bankType, bankUserName);
                } else {
                    BannkActivity.openActivity(mContext, bankCard, bankTypeName, bankType, bankUserName);
                }

                break;
            case R.id.image_nic6view://地址
                // Opens the shipping address screen with the arguments "2" and 2.
                ShippingAddressActivity.openActivity(this,"2",2);
                break;
            default:
                break;
        }
    }

    /**
     * 修改地址
     */
    private void updata_addres(String serviceCity) {
        // Sends only serviceCity with the token; the view is set from the captured parameter
        // inside onSuccess, so a failed request leaves the old city on screen.
        OkGo.<String>post(Contains.perfect_info).tag(this)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("serviceCity", serviceCity)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String beanCode, String message, Response<String> response) {
                        ToastUtils.getInstanc(mContext).showToast("修改成功");
                        text_addres.setText(serviceCity);
                    }
                });

    }

    /**
     * 修改时间
     */
    private void updata_time(String birthday) {
        // Unlike the address update, the birthday text was already set in the selector callback,
        // so it stays on screen whether or not this request succeeds.
        OkGo.<String>post(Contains.perfect_info).tag(this)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("birthday", birthday)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String beanCode, String message, Response<String> response) {
                        ToastUtils.getInstanc(mContext).showToast("修改成功");
                    }
                });

    }

    /**
     * Offers camera and album, both opening ImageGridActivity under REQUEST_CODE_SELECT so that
     * onActivityResult handles both the same way.
     */
    private void showDialow() {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 拍照
                        // The select limit is set to 1 again before each start, because the
                        // ImagePicker singleton can be changed elsewhere in the app.
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intentp = new Intent(personalDataActivity.this, ImageGridActivity.class);
                        // Only the camera option adds EXTRAS_TAKE_PICKERS=true; the album option
                        // starts the same activity without it.
                        intentp.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
                        startActivityForResult(intentp, REQUEST_CODE_SELECT);
                        break;
                    case 1: // 相册
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(personalDataActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    default:
                        break;
                }
            }
        }, list);
    }

    /**
     * Builds the list dialog with the transparent frame style; it is shown only while the activity
     * is not finishing, but it is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are told apart by result code first and request code second; only the
        // first image is used, matching the select limit of 1.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // A non-empty path is shown in the avatar at once and then uploaded, so the
                    // new picture appears before the server has answered.
                    if (!images.get(0).path.equals("")) {
                        Glide.with(this).load(images.get(0).path).into(image_use);
                        upload_head(images.get(0).path);
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // In this branch the image is uploaded but not shown in image_use.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    Log.e("path", images.get(0).path);
                    if (!images.get(0).path.equals("")) {
                        upload_head(images.get(0).path);
                    }
                }
            }
        }

        //监听昵称
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Request code 0 with RESULT_OK is taken as the nickname screen's reply, carried in
            // the "name" extra; it is shown first and then sent.
            name = data.getStringExtra("name");
            text_nicop.setText(name);
            updata_nicop(name);
        }

        // Request code 12 with RESULT_OK carries the new profile text in the "text" extra; it is
        // shown and then sent with updata_jj.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            txt_msg.setText(data.getStringExtra("text"));
            updata_jj(data.getStringExtra("text"));
        }

    }

    /**
     * 更新简介
     */
    private void updata_jj(String jj) {
        // Sends only personalProfile with the token; the text view was already updated by the
        // caller.
        OkGo.<String>post(Contains.perfect_info).tag(this)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("personalProfile", jj)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String beanCode, String message, Response<String> response) {
                        ToastUtils.getInstanc(mContext).showToast("修改成功");
                    }
                });

    }

    /**
     * 更新昵称
     */
    private void updata_nicop(String name) {
        // Sends only userName with the token; success shows a toast and changes no view.
        OkGo.<String>post(Contains.perfect_info).tag(this)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("userName", name)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String beanCode, String message, Response<String> response) {
                        ToastUtils.getInstanc(mContext).showToast("修改成功");
                    }
                });
    }

    /**
     * 上传头像
     */
    private void upload_head(String image_path) {
        // Uploads the compressed copy that FileUtils.compressImage returns for the picked path, as
        // the multipart field userImg; a plain StringCallback is used, so its JSON is parsed here.
        OkGo.<String>post(Contains.upload_head).tag(this)
                .isMultipart(true)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("userImg", new File(FileUtils.compressImage(image_path)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("上传头像", response.body().toString());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.body().toString());
                            // A code of "0" means the upload worked and starts update_info to
                            // refresh the stored login data; any other code shows a long toast.
                            if (jsonObject.optString("code").equals("0")) {
                                update_info();
                            } else {
                                Toast.makeText(personalDataActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

    /**
     * 修改性别
     */
    private void showSingleChoiceDialog() {
        // The dialog always opens with the first item (男) preselected, whatever sex is on screen.
        final String[] single_list = {"男", "女"};
        AlertDialog.Builder singleBuilder = new AlertDialog.Builder(this);
        singleBuilder.setSingleChoiceItems(single_list, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String netSex = single_list[i];
                text_sex.setText(netSex);
                // Maps the chosen label back to the server code: 男 sends "1", anything else sends
                // "2". The view text is set before the request, so a failed request leaves the new
                // value shown.
                if ("男".equals(netSex)) {
                    updata_sex("1");
                } else {
                    updata_sex("2");
                }
                dialogInterface.dismiss();
            }
        });
        singleBuilder.create().show();
    }

    /**
     * 修改性别
     */
    private void updata_sex(String sex) {
        // Sends only userSex with the token.
        OkGo.<String>post(Contains.perfect_info).tag(this)
                .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                .params("userSex", sex)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String beanCode, String message, Response<String> response) {
                        ToastUtils.getInstanc(mContext).showToast("修改成功");
                    }
                });
    }

    /**
     * 更新登录信息
     */
    private void update_info() {
        // Reads the same profile endpoint as NetWorkData, but as raw JSON so that every field can
        // be saved without knowing the UseXXBen structure.
        OkGo.<String>post(Contains.inquire_info).tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("userId", (String) SharedPreferencesUtils.get(this, "userId", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("更新登录信息", response.body().toString());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONObject object = new JSONObject(data);
                                // Each key in the data object is saved under the same name in
                                // SharedPreferences, so later reads such as accessToken or userId
                                // see the refreshed values.
                                Iterator it = object.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();// 获得key
                                    String value = object.getString(key);
                                    Log.e("key-value " + key, value);

                                    // Values are saved as strings from getString, so a number such
                                    // as 12 is stored as "12".
                                    SharedPreferencesUtils.put(personalDataActivity.this, key, value);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
