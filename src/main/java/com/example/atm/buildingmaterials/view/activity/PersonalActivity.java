/*
 * Shows the signed-in user's profile and handles changing the avatar and logging out. inquery
 * posts the stored accessToken and userId to Contains.inquire_info and fills in the avatar, name,
 * phone and worker-application status views. It runs from initView and again on every onResume, so
 * edits made on screens launched from here appear on return. Tapping the head row opens a
 * camera/album chooser that launches the ImagePicker grid; onActivityResult passes the first
 * chosen path to upload_head, whose success runs update_info to copy the fresh profile into
 * SharedPreferences and then calls inquery again. Logout is a confirm dialog, then a logout
 * request, a preference wipe, initParams to reload app-wide parameters, and finish.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.atm.buildingmaterials.Activity.ShippingAddressActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.FileUtils;
import com.example.atm.buildingmaterials.utils.GlideCircleTransform;
import com.example.atm.buildingmaterials.utils.GlideImageLoader_pictuer;
import com.example.atm.buildingmaterials.utils.SelectDialog;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalActivity extends AbstractActivity implements View.OnClickListener {

    //拍照
    private static final int TAKE_PHOTO = 0;
    //相册
    private static final int PICK_PHOTO = 1;

    /**
     * Overwritten from the "data" object on each successful inquery response; optString leaves an
     * empty string for any missing key. userImg is appended to Contains.image to build the avatar
     * URL.
     */
    String userImg;
    String userName;
    String userPhone;
    String userSex;
    String address;
    String userType;

    private PopupWindow popWindow;// 上传窗口
    private String photoPath="";//图片存放路径
    private Uri photoUri;
    private ImageView iv_head;
    private RelativeLayout head;

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_worker_type;
    private TextView tv_worker_lv;
    private TextView tv_stutas;

    private RelativeLayout rl_to_be_worker;


    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Holds the latest picker result list; only element 0 is read, because the picker is limited
     * to one selection.
     */
    ArrayList<ImageItem> images = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
    }

    /**
     * Looks up the views and wires clicks for the plain rows, then loads the profile and
     * configures the shared ImagePicker. The head and worker rows get their listeners again in
     * addEventListener.
     */
    @Override
    protected void initView() {

        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);

        head = findViewById(R.id.rl_head);
        iv_head = findViewById(R.id.iv_head);

        findViewById(R.id.bt_quit).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.rl_shipping_address).setOnClickListener(this);
        findViewById(R.id.rl_bank_card_number).setOnClickListener(this);

        rl_to_be_worker = findViewById(R.id.rl_to_be_worker);

        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_worker_type = findViewById(R.id.tv_worker_type);
        tv_worker_lv = findViewById(R.id.tv_worker_lv);
        tv_stutas = findViewById(R.id.tv_stutas);

        // First load of the profile; onResume repeats it, so each visit to this screen sends at
        // least one info request.
        inquery();

        initImagePicker();

    }

    /**
     * Registers the head row again (initView already did) and the worker row. Clickability of the
     * worker row is later switched by inquery according to statusFlag.
     */
    @Override
    protected void addEventListener() {

        head.setOnClickListener(this);
        rl_to_be_worker.setOnClickListener(this);
    }

    //初始化多选择器
    private void initImagePicker() {
        // Screen width sizes the square crop box and the saved image. On a screen 1080 px wide,
        // both the crop frame and the output file are 1080 x 1080, whatever the screen height.
        WindowManager manager = (WindowManager) this.getSystemService(android.content.Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        int densityDpi = displayMetrics.densityDpi;

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader_pictuer());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        // Cropping applies only in single-select mode, which is why multi mode is turned off and
        // the limit is set to 1.
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制

        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(screenWidth);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(screenWidth);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(screenWidth);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(screenWidth);//保存文件的高度。单位像素
        imagePicker.setMultiMode(false);//多选模式关闭
    }


    //获取用户信息
    private void inquery() {
        // Each response is handled only when "code" is "0"; any other code, or a missing one
        // (optString gives ""), leaves the views unchanged. An unparsable body or "data" field is
        // caught and only printed.
        OkGo.<String>post(Contains.inquire_info)//
                .tag(this)//
                .params("token", (String) SharedPreferencesUtils.get(PersonalActivity.this,"accessToken",""))
                .params("userId", (String) SharedPreferencesUtils.get(PersonalActivity.this,"userId",""))//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("获取用户信息",response.body().toString());
                        //成功数据处理
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            if (code.equals("0")){
                                String data = jsonObject.optString("data");
                                // If "data" is absent, optString returns "" and new JSONObject("")
                                // throws, so the views keep their old values.
                                JSONObject object = new JSONObject(data);

                                userImg = object.optString("userImg");
                                userName = object.optString("userName");
                                userPhone = object.optString("userPhone");
                                userSex = object.optString("userSex");
                                address = object.optString("address");
                                userType = object.optString("userType");
                                String workerTypeName = object.optString("workerTypeName");
                                String workerLevelName = object.optString("workerLevelName");
                                String statusFlag = object.optString("statusFlag");


                                //添加图像
                                RequestOptions myOptions = new RequestOptions();

                                // Centre-cropped, circle-shaped avatar; creat_head shows while
                                // loading and also when the load fails, such as when userImg is
                                // empty and the URL is just the base.
                                myOptions
                                        .centerCrop()
                                        .placeholder(R.drawable.creat_head)
                                        .error(R.drawable.creat_head)
                                        .transform(new GlideCircleTransform(PersonalActivity.this));

                                Glide.with(PersonalActivity.this)
                                        .load(Contains.image +userImg)
                                        .apply(myOptions)
                                        .into(iv_head);

                                tv_name.setText(userName);
                                tv_phone.setText(userPhone);

                                // Maps statusFlag to the status label and decides whether the
                                // "become a worker" row can be tapped: "0" not applied (tappable),
                                // "1" approved (locked), "2" rejected and must resubmit
                                // (tappable), "3" under review (locked). Any other value leaves
                                // the previous label and clickability as they were.
                                if (statusFlag.equals("0")){
                                    tv_stutas.setText("未申请");
                                    rl_to_be_worker.setClickable(true);
                                }else if (statusFlag.equals("1")){
                                    tv_stutas.setText("审核通过");
                                    rl_to_be_worker.setClickable(false);
                                }else if (statusFlag.equals("2")){
                                    tv_stutas.setText("审核未通过须重新提交信息审核");
                                    rl_to_be_worker.setClickable(true);
                                }else if (statusFlag.equals("3")){
                                    tv_stutas.setText("提交审核中");
                                    rl_to_be_worker.setClickable(false);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", String.valueOf(response.getException()));
                    }
                });
    }


    /**
     * Refreshes the profile each time the screen comes back into view, so name, phone or avatar
     * changes made elsewhere are shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        inquery();

    }

    //监听
    @Override
    public void onClick(View view) {

        // Routes each row click to its target screen. Only the back button and a confirmed logout
        // close this activity.
        switch (view.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.rl_head:   //上传头像
                showDialow();
                break;

            case R.id.rl_name:   //修改姓名
                // The same edit screen opens for name ("1") and phone ("2"), told apart by the
                // "type" extra.
                startActivity(new Intent(PersonalActivity.this,PersonalChangeActivity.class).putExtra("type", "1"));
                break;

            case R.id.rl_phone:   //修改电话号码

                startActivity(new Intent(PersonalActivity.this,PersonalChangeActivity.class).putExtra("type", "2"));
                break;

            case R.id.rl_shipping_address:  //修改我的地址
                // The "personal" status extra tells the address screen which caller opened it.
                startActivity(new Intent(PersonalActivity.this, ShippingAddressActivity.class).putExtra("status","personal"));
                break;

            case R.id.rl_bank_card_number:  //修改银行账户
                startActivity(new Intent(PersonalActivity.this, BankCardNumberActivity.class));
                break;

            case R.id.rl_to_be_worker:  //成为工人
                startActivity(new Intent(PersonalActivity.this, VerifiedActivity.class));
                break;

            case R.id.bt_quit:

                quit_dialog();  //是否退出

                break;
        }

    }

    //选择上传图片方式
    private void showDialow(){

        List<String> arrayList = new ArrayList<String>();
        arrayList.add("拍照");
        arrayList.add("相册");

        // Position 0 is the camera entry and position 1 the album entry, in the same order as
        // arrayList. Both routes return to onActivityResult under REQUEST_CODE_SELECT.
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0: // 拍照
                        // The limit is set again before each launch because the picker settings
                        // live in the process-wide instance returned by getInstance().
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(PersonalActivity.this, ImageGridActivity.class);
                        // The "TAKE" extra set to true asks the grid screen to open the camera
                        // straight away instead of the album.
                        intent.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    case 1: // 相册
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent1 = new Intent(PersonalActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE_SELECT);
                        break;
                }

            }
        },arrayList);


    }

    /**
     * Builds the chooser with the transparent frame style. It is shown only while the activity is
     * not finishing, so a late tap does not show a dialog on a closing screen; the dialog is
     * returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener,List<String> arrayList) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener,arrayList);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1004 with REQUEST_CODE_SELECT reads the list under "extra_result_items";
        // result code 1005 with REQUEST_CODE_PREVIEW reads "extra_image_items". Any other pair is
        // ignored. In both cases a null list ends the handling, and an empty path is not uploaded.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                if (images==null){
                    return;
                }
                Log.e("path",images.get(0).path);
                // Only a non-empty path goes to upload_head, which compresses the file before
                // sending it.
                if (!images.get(0).path.equals("")){
                    upload_head(images.get(0).path);
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");

                if (images==null){
                    return;
                }
                Log.e("path",images.get(0).path);
                if (!images.get(0).path.equals("")){
                    upload_head(images.get(0).path);
                }
            }
        }
    }


    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(photoUri);
        sendBroadcast(mediaScanIntent);
    }

    private File createImgFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + ".jpg";

        File photoFile;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

            photoFile = new File(Environment.getExternalStorageDirectory(), imageFileName);
        }else {
            //storage file
            File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            photoFile = new File(storageDir, imageFileName);
        }

        try {
            if (photoFile.exists())
                photoFile.delete();
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        photoPath = photoFile.getAbsolutePath();
        Log.e("createImgFile",photoPath);
        return photoFile;
    }


    //退出登录
    private void quit_dialog() {
        // Confirm-before-logout dialog: "取消" just dismisses it, and "确定" sends the logout request.
        // Nothing is cleared until the server answers with code "0".
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            builder.setMessage("退出登录");

        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {  //退出


                 // Sends the access token together with the JPush registration id of this device.
                 // A failed request is ignored silently, leaving the user logged in and the screen
                 // open.
                 OkGo.<String>post(Contains.logout)//
                        .tag(this)//
                        .params("token", (String) SharedPreferencesUtils.get(PersonalActivity.this,"accessToken",""))
                        .params("registrationId",JPushInterface.getRegistrationID(PersonalActivity.this))
                          .execute(new StringCallback() {
                           @Override
                         public void onSuccess(Response<String> response) {
                           Log.e("退出登录",response.body().toString());
                            //成功数据处理
                             try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                String code = jsonObject.optString("code");
                                 if (code.equals("0")){
                                     // Preferences are wiped first, which drops the token and
                                     // userId, and then initParams reloads the app-wide lists.
                                     // That call finishes the activity when it ends, whether it
                                     // succeeds or fails.
                                     SharedPreferencesUtils.clear(PersonalActivity.this);

                                     initParams();
                                  }else {
                                     Toast.makeText(PersonalActivity.this,"退出失败！",Toast.LENGTH_LONG).show();
                                  }

                             } catch (JSONException e) {
                                 e.printStackTrace();
                            }

                     }

                      @Override
                       public void onError(Response<String> response) {

                      }
                      });


            }
        });

        builder.create().show();

    }

    //上传头像
    private void upload_head(String path) {

        // Multipart upload of the compressed copy of the picked image under "userImg",
        // authenticated by the stored token.
        OkGo.<String>post(Contains.upload_head)//
                .tag(this)//
                .isMultipart(true)
                .params("token", (String)SharedPreferencesUtils.get(PersonalActivity.this,"accessToken",""))
                .params("userImg", new File(FileUtils.compressImage(path)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("上传头像",response.body().toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            // A code of "0" starts the chain update_info -> inquery, which stores
                            // the new profile and redraws the avatar; any other code shows a
                            // failure toast.
                            if (code.equals("0")){
                                update_info();
                            }else {
                                Toast.makeText(PersonalActivity.this,"上传失败",Toast.LENGTH_LONG).show();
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



    //更新用户信息
    private void update_info() {
        // Same request as inquery, but the whole "data" object is mirrored into SharedPreferences,
        // key by key, before the views are refreshed. No onError handler is set, so a network
        // failure skips both steps.
        OkGo.<String>post(Contains.inquire_info)//
                .tag(this)//
                .params("token", (String) SharedPreferencesUtils.get(PersonalActivity.this,"accessToken",""))
                .params("userId",(String) SharedPreferencesUtils.get(PersonalActivity.this,"userId",""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("更新登录信息",response.body().toString());
                        //成功数据处理
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            if (code.equals("0")){
                                String data = jsonObject.optString("data");
                                JSONObject object = new JSONObject(data);

                                // Each key of "data" is saved under its own name as a string. A
                                // nested object or array is stored as its JSON text, so readers of
                                // these preferences get strings.
                                Iterator it = object.keys();

                                while (it.hasNext()) {

                                    String key = (String) it.next(); // 获得key

                                    String value = object.getString(key); // 根据key获得value, value也可以是JSONObject,JSONArray,使用对应的参数接收即可

                                    Log.e("key-value "+key,value);
                                    SharedPreferencesUtils.put(PersonalActivity.this,key,value);

                                }

                                // Only after every key is stored is the profile re-queried, so the
                                // avatar and texts reflect the upload.
                                inquery();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //获取初始化参数
    private void initParams() {

         // Sends no parameters and runs right after preferences are cleared. It rebuilds the
         // stored worker types, worker levels, product categories, bank types and admin IM account
         // from the response.
         OkGo.<String>post(Contains.initParam)//
                .tag(this)//
               .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("获取初始化参数",response.body().toString());

                        //成功数据处理
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                        if (code.equals("0")){

                                String data = jsonObject.optString("data");
                                JSONObject object = new JSONObject(data);

                                String worker_type = object.optString("worker_type");
                                String worker_level = object.optString("worker_level");
                                String productCategory = object.optString("productCategory");
                                String bank_type = object.optString("bank_type");
                                String adminImAccid = object.optString("adminImAccid");

                                Log.e("工人分类==》",worker_type);
                                Log.e("工人级别==》",worker_level);
                                Log.e("商品分类==》",productCategory);
                                Log.e("银行分类==》",bank_type);

                                // These five values are written back after the clear, so they
                                // survive logout while the token and userId do not.
                                SharedPreferencesUtils.put(PersonalActivity.this,"worker_type",worker_type);
                                SharedPreferencesUtils.put(PersonalActivity.this,"worker_level",worker_level);
                                SharedPreferencesUtils.put(PersonalActivity.this,"productCategory",productCategory);
                                SharedPreferencesUtils.put(PersonalActivity.this,"bank_type",bank_type);
                                SharedPreferencesUtils.put(PersonalActivity.this,"adminImAccid",adminImAccid);
                                // The screen closes only on code "0"; any other code or a parse
                                // failure leaves it open.
                                finish();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", response.getException().toString());
                        // A failed request still closes the screen, so logout ends here even
                        // without the parameters.
                        finish();
                    }
                });
    }

















}
