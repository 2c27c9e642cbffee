/*
 * Collects a work demand (description, price, duration, phone, worker level and trade, province,
 * city and county, address, start time, and up to five photos), posts it as one multipart request,
 * and, if the reply carries payment data, leads the user through a deposit payment with Alipay or
 * WeChat. Region choices come from a nested JSON tree that position() reads from an asset in
 * onCreate. Worker level and trade lists come from JSON arrays kept in SharedPreferences.
 * showDiaLog turns either source into User rows and stores the chosen code in a field. Those code
 * fields, selImageList and payId/payMoney are the shared state that later requests read, so
 * regions must be picked from the top down and release_demand must set payId before alipay or
 * wxpay runs. The WeChat result comes back as an EventBus String, which is why the activity
 * registers in onCreate and unregisters in onDestroy.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.DialogAdapter;
import com.example.atm.buildingmaterials.adapter.ImagePickerAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader_pictuer;
import com.example.atm.buildingmaterials.utils.PayResult;
import com.example.atm.buildingmaterials.utils.SelectDialog;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.TwoClick;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseDemandActivity extends AbstractActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * Shows selImageList in the photo grid and reports taps through onItemClick, including taps on
     * the add tile.
     */
    private ImagePickerAdapter adapter;
    /**
     * Upper bound on photos per demand; it is passed to the adapter and also used to work out each
     * picker launch's remaining limit.
     */
    private int maxImgCount = 5;
    private LinearLayout upload_pictuer;
    private Dialog mdialog;
    /**
     * Position value that the adapter reports for its add tile; onItemClick compares against it to
     * tell "add" apart from a real photo.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes that onActivityResult uses to tell a picker result (append) from a preview
     * result (replace).
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private RecyclerView recyclerView;
    private AlertDialog.Builder alertDialogBuild;
    private EditText need;
    private EditText phone;
    private EditText price;
    private EditText time;
    private TextView lv;
    private TextView w_type;
    private EditText address;
    private TextView province;
    private TextView city;
    private TextView county;
    private TextView title;
    private TextView tv_time;
    private ProgressDialog progressDialog;
    /**
     * Both hold JSON array text read from SharedPreferences in onCreate, with "" as the default;
     * they are parsed only when showDiaLog type 4 or 5 opens.
     */
    String worker_level;
    String worker_type;
    /**
     * Rows of the dialog that is currently open; each showDiaLog call builds a new list, and the
     * item listener reads it by the clicked position.
     */
    private ArrayList<User> list;
    /**
     * Codes picked in the dialogs, plus needType and workId from the intent and payMoney and payId
     * from the release reply; each stays null until its step has run, and release_demand and the
     * payment requests read them as they are.
     */
    String provinceCode,cityCode,countyCode,lvCode,typeCode,needType,workId,payMoney,payId;
    /**
     * Created again on each wxpay success and used for a single sendReq.
     */
    private IWXAPI api;
    private PopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_demand);
        // Fills jsonObject with the region tree before any region dialog can open; if the asset
        // fails to load, jsonObject stays null.
        position();
        // Needed so getEventBus receives the WeChat payment result; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        worker_type= (String) SharedPreferencesUtils.get(this,"worker_type","");
        worker_level= (String) SharedPreferencesUtils.get(this,"worker_level","");
        needType=getIntent().getStringExtra("type");
        title.setText(getIntent().getStringExtra("title"));
        // For needType "3" the demand carries the worker id from the "userId" extra; for any other
        // type workId is an empty string, so the request still sends the param.
        if(needType.equals("3")){
            workId=getIntent().getStringExtra("userId");
        }else {
            workId="";
        }
        Log.e("TAG",needType+workId);
    }

    /**
     * Builds the option rows for one picker and shows them in a list dialog. Type 1 gives
     * provinces, 2 gives the cities under provinceCode, 3 gives the counties under cityCode, 4
     * gives worker levels and 5 gives worker trades. A JSONException stops parsing but does not
     * stop the dialog, so it opens with whatever rows were added before the error, possibly none.
     */
    private void showDiaLog(int type) {
        list = new ArrayList<>();
        if(type==1){
            try {
                // The region tree is keyed by code, and each value is an object with "name" and
                // "child", for example
                // {"p1":{"name":"…","child":{"c1":{"name":"…","child":{"d1":"…"}}}}}; one level
                // down, the child object has the same shape.
                JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                Iterator<String> iter = jsonObject1.keys();
                while (iter.hasNext()) {
                    String code = iter.next();
                    String info = jsonObject1.getString(code);
                    JSONObject jsonObject2=new JSONObject(info);
                    String dec=jsonObject2.optString("name");
                    User user=new User();
                    user.setDec(dec);
                    user.setCode(code);
                    list.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type==2){
            //=====市
            try {
                JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                // optString returns "" when provinceCode is not a key, and new JSONObject("")
                // throws, so an unknown code ends in the catch with an empty list.
                String provinceJosn=jsonObject1.optString(provinceCode);
                JSONObject jsonObject2=new JSONObject(provinceJosn);
                String child=jsonObject2.optString("child");
                JSONObject jsonObject3=new JSONObject(child);
                Iterator<String> iter = jsonObject3.keys();
                while (iter.hasNext()) {
                    String code = iter.next();
                    String info = jsonObject3.getString(code);
                    JSONObject jsonObject4=new JSONObject(info);
                    String dec=jsonObject4.optString("name");
                    User user=new User();
                    user.setDec(dec);
                    user.setCode(code);
                    list.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type==3){
            //=====县
            try {
                // Walks two levels down, first by provinceCode and then by cityCode, to reach the
                // county map.
                JSONObject jsonObject1=new JSONObject(jsonObject.toString());
                String provinceJosn=jsonObject1.optString(provinceCode);
                JSONObject jsonObject2=new JSONObject(provinceJosn);
                String city=jsonObject2.optString("child");
                JSONObject jsonObject3=new JSONObject(city);
                String county=jsonObject3.optString(cityCode);
                JSONObject jsonObject4=new JSONObject(county);
                String child=jsonObject4.optString("child");
                JSONObject jsonObject5=new JSONObject(child);
                Iterator<String> iter = jsonObject5.keys();
                while (iter.hasNext()) {
                    String code = iter.next();
                    // At county level each value is a plain name string rather than an object,
                    // which is why info is used directly as the label.
                    String info = jsonObject5.getString(code);
                    User user=new User();
                    user.setDec(info);
                    user.setCode(code);
                    list.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type==4){
            //==工人级别
            try {
                // Expects an array of objects with "id" and "name"; the "" default fails to parse,
                // so the dialog opens empty if nothing was stored.
                JSONArray jsonArray=new JSONArray(worker_level);
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    String code=object.optString("id");
                    String wName=object.optString("name");
                    User user=new User();
                    user.setCode(code);
                    user.setDec(wName);
                    list.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(type==5){
            //==工人工种
            try {
                JSONArray jsonArray=new JSONArray(worker_type);
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    String code=object.optString("id");
                    String wName=object.optString("name");
                    User user=new User();
                    user.setCode(code);
                    user.setDec(wName);
                    list.add(user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The dialog is shown only after the list is filled; mdialog is kept in a field so the
        // item listener can close it.
        alertDialogBuild = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_listview_dialog_item, null);
        alertDialogBuild.setView(inflate);
        mdialog = alertDialogBuild.show();
        ListView lv_device_item = (ListView) inflate.findViewById(R.id.lv_content);
        lv_device_item.setVerticalScrollBarEnabled(false);
        lv_device_item.setAdapter(new DialogAdapter(list, this));
        // The listener captures type, so each dialog writes into the matching code field and
        // label.
        lv_device_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a province clears the city and county labels, so the submit check fails
                // until both are picked again from the new province.
                if(type==1){
                    User user=list.get(position);
                    provinceCode=user.getCode();
                    Log.e("省",provinceCode+user.getDec());
                    province.setText(user.getDec());
                    city.setText("");
                    county.setText("");
                }
                else if(type==2){
                    User user=list.get(position);
                    cityCode=user.getCode();
                    Log.e("市",cityCode+user.getDec());
                    city.setText(user.getDec());
                    county.setText("");
                }
                else if(type==3){
                    User user=list.get(position);
                    countyCode=user.getCode();
                    Log.e("市",countyCode+user.getDec());
                    county.setText(user.getDec());
                }
                else if(type==4){
                    User user=list.get(position);
                    lvCode=user.getCode();
                    Log.e("工人等级",lvCode+user.getDec());
                    lv.setText(user.getDec());
                }
                else if(type==5){
                    User user=list.get(position);
                    typeCode=user.getCode();
                    Log.e("工人工种",typeCode+user.getDec());
                    w_type.setText(user.getDec());
                }
                mdialog.dismiss();
            }
        });
    }

    /**
     * Holds the most recent picker or preview result only until it is merged into selImageList.
     */
    ArrayList<ImageItem> images = null;
    /**
     * The same list instance is given to the adapter and read by release_demand, so it is changed
     * in place rather than replaced.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    @Override
    protected void initView() {
        // The back and submit buttons are wired here; the other clickable fields are wired in
        // addEventListener.
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        need= (EditText) findViewById(R.id.et_need);
        price= (EditText) findViewById(R.id.et_price);
        time= (EditText) findViewById(R.id.et_time);
        lv= (TextView) findViewById(R.id.tv_worker_lv);
        w_type= (TextView) findViewById(R.id.tv_worker_type);
        address= (EditText) findViewById(R.id.et_address);
        upload_pictuer= (LinearLayout) findViewById(R.id.ll_upload_pictuer);
        province= (TextView) findViewById(R.id.tv_province);
        city= (TextView) findViewById(R.id.tv_city);
        county= (TextView) findViewById(R.id.tv_county);
        title= (TextView) findViewById(R.id.tv_title);
        tv_time= (TextView) findViewById(R.id.tv_time);
        phone= (EditText) findViewById(R.id.et_phone);
        // The picker settings go into a shared singleton, and onClick and onItemClick later adjust
        // its selection limit before each launch.
        initImagePicker();
        initWidget();
    }

    /**
     * Sets up the shared ImagePicker for single selection with a camera entry, cropping to a
     * square as wide as the screen. For example, on a screen 1080 px wide, both the crop box and
     * the saved file are 1080 × 1080 pixels.
     */
    private void initImagePicker() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;       //屏幕的宽度
        int screenHeight = dm.heightPixels;     //屏幕的高度
        float density = dm.density;             //屏幕的密度
        int densityDpi = dm.densityDpi;         //屏幕密度dpi（120/160/240）

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader_pictuer());   //设置图片加载器
        imagePicker.setShowCamera(true);                  //显示拍照按钮
        imagePicker.setCrop(true);                        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);               //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(screenWidth);                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(screenWidth);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(screenWidth);                      //保存文件的宽度。单位像素
        imagePicker.setOutPutY(screenWidth);                      //保存文件的高度。单位像素
        // With multi mode off, each picker launch returns one image, and the crop setting above
        // takes effect.
        imagePicker.setMultiMode(false);
    }

    /**
     * Four-column grid. The adapter gets maxImgCount along with the shared list, so both it and
     * the submit check see the same selection.
     */
    private void initWidget() {
        recyclerView = findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the option dialog only while the activity is not finishing, but always returns it.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void addEventListener() {
        upload_pictuer.setOnClickListener(this);
        province.setOnClickListener(this);
        city.setOnClickListener(this);
        county.setOnClickListener(this);
        lv.setOnClickListener(this);
        w_type.setOnClickListener(this);
        tv_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.bt_ok:
                // Submitting needs at least one photo and every field filled. The picker fields
                // are judged by their label text, not by the code fields, which is why clearing
                // labels in showDiaLog forces the user to pick again.
                if(selImageList.size()==0||need.getText().toString().equals("")||price.getText().toString().equals("")||time.getText().toString().equals("")||
                lv.getText().toString().equals("")||w_type.getText().toString().equals("")||province.getText().toString().equals("")||
                city.getText().toString().equals("")||county.getText().toString().equals("")||address.getText().toString().equals("")||
                tv_time.getText().toString().equals("")||phone.getText().toString().equals("")){
                    Toast.makeText(this,"请将需求填写完整！",Toast.LENGTH_LONG).show();
                }else {
                    // When TwoClick.isFastClick reports a quick repeat tap, only a toast is shown
                    // and no second request is sent.
                    if (TwoClick.isFastClick()) {
                        Toast.makeText(this,"请不要重复点击！",Toast.LENGTH_LONG).show();
                    }else {
                        release_demand();
                    }}
                break;
            case R.id.ll_upload_pictuer:
                // Limits this launch to the room left; for example, with 2 photos already chosen
                // the picker allows 3 more.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                startActivityForResult(new Intent(ReleaseDemandActivity.this, ImageGridActivity.class), REQUEST_CODE_SELECT);
                break;
            case R.id.tv_province:
                showDiaLog(1);
                break;
            case R.id.tv_city:
                // Cities can be listed only after a province is picked, and counties only after
                // both a province and a city, because their lookups need provinceCode and
                // cityCode.
                if(!province.getText().toString().equals("")){
                    showDiaLog(2);
                }
                break;
            case R.id.tv_county:
                if(!province.getText().toString().equals("")&&!city.getText().toString().equals("")){
                    showDiaLog(3);
                }
                break;
            case R.id.tv_worker_lv:
                showDiaLog(4);
                break;
            case R.id.tv_worker_type:
                showDiaLog(5);
                break;
            case R.id.tv_time:
                // Offers start times from now until the same moment one year later, both formatted
                // as "yyyy-MM-dd HH:mm"; the chosen text is sent unchanged as startTime.
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date=new Date(System.currentTimeMillis());
                Log.e("当前时间==》",simpleDateFormat.format(date));
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(date);
                endCalendar.add(Calendar.YEAR, 1);
                TimeSelector timeSelector=new TimeSelector(ReleaseDemandActivity.this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String timeDate) {
                        tv_time.setText(timeDate);
                    }
                },simpleDateFormat.format(date), simpleDateFormat.format(endCalendar.getTime()));
                timeSelector.show();
                break;
            default:
                break;
        }
    }

    //图片被点击了
    @Override
    public void onItemClick(View view, int position) {
        // The add tile offers camera or album. Any other position opens the preview screen for the
        // current photos, where photos can be deleted, and the edited list comes back under
        // REQUEST_CODE_PREVIEW.
        if (position == IMAGE_ITEM_ADD) {
            List<String> names = new ArrayList<>();
            names.add("拍照");
            names.add("相册");
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    switch (i) {
                        case 0: // 直接调起相机
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                            Intent intent = new Intent(ReleaseDemandActivity.this, ImageGridActivity.class);
                            // This extra makes ImageGridActivity go straight to the camera instead
                            // of showing the album grid.
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                            break;
                        case 1:
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                            Intent intent1 = new Intent(ReleaseDemandActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent1, REQUEST_CODE_SELECT);
                            break;
                        default:
                            break;
                    }
                }
            }, names);
        } else {
            //打开预览
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            // The preview gets the full list and the tapped index so it can open on that photo.
            intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are added to the current selection. Preview results replace the selection
        // completely, because photos may have been deleted during preview.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    Log.e("TAG",""+selImageList.get(selImageList.size()-1).path);
                    // After the first selection the large upload tile is hidden and the grid takes
                    // its place, so later additions go through the grid's add tile.
                    upload_pictuer.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // Clears and refills the list rather than assigning a new one, so the adapter
                    // and release_demand keep sharing the same instance.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then posts every form value with the
     * stored token. In the reply, code "0" with data "null" means success with nothing to pay. Any
     * other data on code "0" supplies payMoney and payId, and the payment prompt follows unless
     * needType is "4".
     */
    private void release_demand(){
        progressDialog = new ProgressDialog(ReleaseDemandActivity.this);
        progressDialog.setMessage("上传中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String token=(String) SharedPreferencesUtils.get(this,"accessToken","");
        PostRequest<String> requests= (PostRequest<String>)OkGo.<String>post(Contains.release_demand).tag(this);
        requests.params("needContent",need.getText().toString(),new boolean[0]);
        requests.params("needPrice",price.getText().toString(),new boolean[0]);
        requests.params("needTime",time.getText().toString(),new boolean[0]);
        requests.params("needPhone",phone.getText().toString(),new boolean[0]);
        requests.params("token",token,new boolean[0]);
        // Sends the codes stored by showDiaLog, not the label text shown on screen.
        requests.params("workerLevel",lvCode,new boolean[0]);
        requests.params("workeType",typeCode,new boolean[0]);
        requests.params("address",address.getText().toString(),new boolean[0]);
        requests.params("province",provinceCode,new boolean[0]);
        requests.params("city",cityCode,new boolean[0]);
        requests.params("district",countyCode,new boolean[0]);
        requests.params("needType",needType,new boolean[0]);
        requests.params("startTime",tv_time.getText().toString(),new boolean[0]);
        requests.params("workId",workId,new boolean[0]);

        for (int i = 0; i < selImageList.size(); i++) {
            // Each photo is added under the same "needFile" key, so all of them go as repeated
            // file parts of one multipart body.
            requests.params("needFile",new File(selImageList.get(i).path));
        }
        requests.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("业主发布需求",response.body().toString());
                try {
                    JSONObject jsonObject=new JSONObject(response.body().toString());
                    String code=jsonObject.optString("code");
                    // Closes the progress dialog for every reply that parses; the catch below
                    // closes it when the reply does not parse.
                    progressDialog.dismiss();
                    if(code.equals("0")){
                        String data=jsonObject.optString("data");
                        // optString turns a JSON null into the text "null", so this string
                        // comparison is what detects "no payment needed".
                        if(data.equals("null")){
                            Toast.makeText(ReleaseDemandActivity.this,"上传成功！",Toast.LENGTH_LONG).show();
                            finish();
                        }
                        else {
                            JSONObject jsonA=new JSONObject(data);
                            payMoney=jsonA.optString("payMoney");
                            payId=jsonA.optString("payId");
                            // For needType "4" the activity closes after storing payId without
                            // offering payment; every other type goes to the deposit prompt.
                            if(needType.equals("4")){
                                finish();
                            }
                            else {
                                pay_remind_dialog();
                            }
                        }
                    }
                   else {
                        Toast.makeText(ReleaseDemandActivity.this,"上传失败！",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onError(Response<String> response) {
                Log.e("onError",response.getException().toString());
                progressDialog.dismiss();
                Toast.makeText(ReleaseDemandActivity.this,"网络连接错误！",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks whether to pay the deposit now. Cancel closes the activity with the demand already
     * posted; confirm opens the payment sheet.
     */
    private void pay_remind_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            builder.setMessage("上传成功，请支付定金！");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 添加选择按钮并注册监听
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPopupWindow();
            }
        });
        // 创建对话框
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Bottom sheet that shows payMoney and two payment rows. Tapping a row shows its check mark
     * and hides the other. On confirm, a request is started for each check mark that is visible,
     * and if neither is visible the sheet just closes without paying.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_pay_popuwindow_item, null);
        final boolean focusable = true;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(contentView,width,height, focusable);
        popupWindow.setContentView(contentView);
        Button  ok_pay =contentView.findViewById(R.id.ok_pay);
        final LinearLayout ll_ali =contentView.findViewById(R.id.ll_ali);
        final LinearLayout ll_wx =contentView.findViewById(R.id.ll_wx);
        final LinearLayout ll_ali_ok =contentView.findViewById(R.id.ll_ali_ok);
        final LinearLayout ll_wx_ok =contentView.findViewById(R.id.ll_wx_ok);
        ll_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_ali_ok.setVisibility(View.VISIBLE);
                ll_wx_ok.setVisibility(View.GONE);
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_ali_ok.setVisibility(View.GONE);
                ll_wx_ok.setVisibility(View.VISIBLE);
            }
        });
        ok_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ll_ali_ok.getVisibility()==View.VISIBLE){
                    alipay();
                }
                if(ll_wx_ok.getVisibility()==View.VISIBLE){
                    wxpay();
                }
                // Restores full window opacity before dismissing; the dismiss listener does the
                // same for other ways of closing the sheet.
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
                popupWindow.dismiss();
            }
        });
        TextView pay_price=contentView.findViewById(R.id.tv_price);
        pay_price.setText("¥ "+payMoney);
        // Dims the activity window to half opacity while the sheet is shown.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha=0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha=1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setFocusable(true);
        // Touches outside the sheet do not close it, so the user must use the sheet's own
        // controls.
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    //=======支付宝
    private void alipay(){
        String token=(String) SharedPreferencesUtils.get(this,"accessToken","");
        PostRequest<String> requests= (PostRequest<String>)OkGo.<String>post(Contains.owner_get_params).tag(this);
        requests.params("token",token,new boolean[0]);
        requests.params("payType","1",new boolean[0]);
        requests.params("payId",payId,new boolean[0]);
        requests.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("获取支付参数",response.body().toString());
                try {
                    JSONObject jsonObject=new JSONObject(response.body().toString());
                    String code=jsonObject.optString("code");
                    if (code.equals("0")){
                        String data=jsonObject.optString("data");
                        pay(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                Log.e("onError",String.valueOf(response.getException()));
            }
        });
    }
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * posted to mHandler with what = 1, which brings it back to the main thread for the toasts and
     * finish().
     */
    private void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 支付宝支付
                PayTask alipay = new PayTask(ReleaseDemandActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(payRunnable);//开启线程
        thread.start();
    }
    /**
     * Created as a field of the activity, so it handles messages on the main thread. An empty
     * result string is treated as a cancel and closes the activity. Otherwise the result is parsed
     * as JSON and the nested "alipay_trade_app_pay_response" object is read. Only when its code
     * equals "10000" is trade_no reported with payType "1"; any other code leaves the screen open
     * and does nothing.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultstatus = payResult.getResult();
            if (resultstatus.equals("")) {
                Toast.makeText(ReleaseDemandActivity.this, "支付取消", Toast.LENGTH_LONG).show();
                finish();
            }else {
                Log.e("支付宝成功返回流水信息",payResult.getResult());
                try {
                    JSONObject jsonObject=new JSONObject(payResult.getResult());
                    String alipay_trade_app_pay_response=jsonObject.optString("alipay_trade_app_pay_response");
                    JSONObject jsonObject1=new JSONObject(alipay_trade_app_pay_response);
                    String code=jsonObject1.optString("code");
                    if(code.equals("10000")){
                        String trade_no=jsonObject1.optString("trade_no");
                        upload_trade_no(trade_no,"1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    };
    /**
     * Reports the payment to the server using payId and the given trade number. Any successful
     * HTTP reply closes the activity without reading its content. A network error shows a toast
     * asking the user to contact support, then also closes it.
     */
    private void upload_trade_no(String no,String type){
        PostRequest<String> requests= (PostRequest<String>)OkGo.<String>post(Contains.owner_turnover).tag(this);
        requests.params("token", (String) SharedPreferencesUtils.get(this,"accessToken",""),new boolean[0]);
        requests.params("payType",type,new boolean[0]);
        requests.params("tradeNo",no,new boolean[0]);
        requests.params("payId",payId,new boolean[0]);
        requests.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("给后端返回支付流水信息",response.body().toString());
                finish();
            }
            @Override
            public void onError(Response<String> response) {
                Log.e("onError",String.valueOf(response.getException()));
                Toast.makeText(ReleaseDemandActivity.this, "支付结果确认失败，请联系客服", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
    //====微信支付
    private void wxpay(){
        PostRequest<String> requests= (PostRequest<String>)OkGo.<String>post(Contains.owner_get_params).tag(this);
        requests.params("token", (String) SharedPreferencesUtils.get(this,"accessToken",""),new boolean[0]);
        requests.params("payType","2",new boolean[0]);
        requests.params("payId",payId,new boolean[0]);
        requests.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("获取微信支付参数",response.body().toString());
                try {
                    JSONObject jsonObject=new JSONObject(response.body().toString());
                    String code=jsonObject.optString("code");
                    if (code.equals("0")){
                        String data=jsonObject.optString("data");
                        JSONObject jsonObject1=new JSONObject(data);
                        String appid=jsonObject1.optString("appid");
                        String partnerid=jsonObject1.optString("partnerid");
                        String packageW=jsonObject1.optString("package");
                        String noncestr=jsonObject1.optString("noncestr");
                        String timestamp=jsonObject1.optString("timestamp");
                        String prepayid=jsonObject1.optString("prepayid");
                        String sign=jsonObject1.optString("sign");
                        // The app is registered before sendReq, and the request uses the appid
                        // returned by the server.
                        api = WXAPIFactory.createWXAPI(ReleaseDemandActivity.this, Contains.APP_ID,true);
                        api.registerApp(Contains.APP_ID);
                        PayReq req = new PayReq();
                        req.appId =appid;//APPID
                        req.partnerId =partnerid;//商户号
                        req.prepayId = prepayid;//预支付订单
                        req.nonceStr = noncestr;//随机字符串
                        req.timeStamp = timestamp;//时间戳
                        req.packageValue = packageW;
                        req.sign = sign;//签名
                        api.sendReq(req);
                        // checkArgs is evaluated only for the log line, after the request has
                        // already been sent.
                        Log.e("send==>",req.checkArgs()+"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                Log.e("onError",String.valueOf(response.getException()));
            }
        });
    }
    //======微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(String code){
        if(code.equals("0")){
            upload_trade_no("","2");
        }
        else {
            Toast.makeText(this,"支付失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops getEventBus from being called on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Reads the area2.json asset line by line into one string and parses it into jsonObject. Line
     * breaks are dropped, which leaves JSON text valid. Any failure is only logged, so jsonObject
     * stays null.
     */
    private void position(){
          try {
              InputStreamReader inputReader = new InputStreamReader(getAssets().open("area2.json"),"UTF-8");
              BufferedReader bufReader = new BufferedReader(inputReader);
              String line = ""; String Result = "";
              while((line = bufReader.readLine()) != null) Result += line;
              bufReader.close();
              inputReader.close();
              jsonObject=new JSONObject(Result);
              Log.e("省市区数据",jsonObject.toString());
          }catch ( Exception e ){e.printStackTrace(); }
    }
    /**
     * Region tree keyed by province code; position() sets it and showDiaLog types 1–3 read it.
     */
    JSONObject jsonObject;
}
