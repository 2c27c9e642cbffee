/*
 * Collects a job request for a worker (a description, a price, a work type and level, an address,
 * a contact, a start time, and either pictures or one video) and submits it in two network calls.
 * openActivity passes a preset type and level, and onCreate reads them in init. The pickers,
 * dialogs and the sticky address event then fill the shared fields through the callback methods.
 * On submit, the button branch of onClick checks the fields in a fixed order, uploads the media
 * files as multipart, and posts the form together with the upload's "data" value. The activity
 * finishes once that second post succeeds. selectList and list are kept index-aligned so that a
 * grid position maps to the same picked image in both.
 */
package com.example.atm.buildingmaterials.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.CustomView.ArrdesDialog;
import com.example.atm.buildingmaterials.CustomView.FBDialog;
import com.example.atm.buildingmaterials.CustomView.WorkersWorkDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.DialogAdapter;
import com.example.atm.buildingmaterials.adapter.ImageAdpter;
import com.example.atm.buildingmaterials.ben.AddresShowEvent;
import com.example.atm.buildingmaterials.ben.ImagePathTypeBen;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.StringUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the click listener for every view and receives the results of the media
 * dialog, the image grid adapter, the work-type dialog and the address dialog.
 */
public class ReleaseDemandActivityNew extends AbstractActivity implements View.OnClickListener, FBDialog.onListener, ImageAdpter.onAddPicClickListener, ArrdesDialog.onGetAddres, WorkersWorkDialog.worklistlistion {

    EditText edit_phone;
    EditText edit_name;
    EditText edit_price;
    EditText edit_need;
    private Button button;
    private TextView text_time;
    private TextView text_lv;
    private TextView text_work;
    private TextView text_addres;
    private RecyclerView recycle;
    private ImageView image_background;
    private ImageView image_back_what;
    private ImageView image_xj;
    private String lvCode;
    private FBDialog fbDialog;
    private ImageAdpter imageAdpter;
    private AlertDialog.Builder alertDialogBuild;
    private Dialog mdialog;
    /**
     * Start time string exactly as the TimeSelector returned it; empty until a time is picked,
     * which blocks submit.
     */
    String times;
    /**
     * Worker level code, set either from the launch extras or from the level dialog; sent as
     * workerLevel.
     */
    String workjb;
    /**
     * Work type code, set either from the launch extras or from getWorkName; sent as workeType.
     */
    String workz;
    String workid;
    /**
     * Set to "1" when the upload is the video and "0" when it is pictures, just before the upload
     * starts.
     */
    String isHaveVideo;
    String districtName;
    String provinceName;
    String cityName;
    String addres;
    String province;
    String city;
    String district;
    /**
     * Filled only by onMsgEvent, so submit is refused until an AddresShowEvent has arrived, even
     * if getAddres already set the address text.
     */
    String serviceCity;
    /**
     * Coordinates of the chosen address, taken from the event and sent unchanged; they stay 0.0
     * until an event arrives.
     */
    private double needLat;
    private double needLng;

    String need;
    String name;
    String phone;
    double price;
    /**
     * Holds "1" or "0" from getWorkName's boolean and is posted as isAuthenticationWorker; it
     * stays null while the work type is preset.
     */
    String contacts;
    /**
     * JSON array text of worker levels read from SharedPreferences; showDiaLog parses it each time
     * the level dialog opens.
     */
    String worker_level;


    /**
     * Raw launch extras: the value "-1" means the user picks the type and level here; any other
     * value is treated as a preset code.
     */
    String intworkerLevel;
    String intworkeType;

    String workerLevelName;
    String workerTypeName;

    /**
     * The extra keys written here must match the ones init reads. Passing "-1" as workerLevel
     * leaves both pickers open, and the names are then ignored.
     */
    public static void openActivity(Context mContext, String workeType, String workerLevel,String workerLevelName,String workerTypeName,String workid){
        Intent intent = new Intent(mContext, ReleaseDemandActivityNew.class);
        intent.putExtra("workerLevel",workerLevel);
        intent.putExtra("workeType",workeType);

        intent.putExtra("workerLevelName",workerLevelName);
        intent.putExtra("workerTypeName",workerTypeName);

        intent.putExtra("workid",workid);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the focused field
        // stays visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_release_demand_new);
        // Because onMsgEvent is sticky, an AddresShowEvent posted earlier is delivered during this
        // call, so text_addres must already be bound by the time onCreate registers. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        init();
        EditTextView();
    }

    /**
     * Installs a filter on the need field. Any inserted chunk that contains a character in the
     * listed ranges is rejected in full. setFilters replaces the field's whole filter array, so a
     * length limit would have to be added to the same array.
     */
    private void EditTextView(){
        InputFilter inputFilterEmoji = new InputFilter() {
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The matcher scans the whole source chunk rather than start..end. Pasting "abc"
                // followed by one matching character therefore drops all four characters, because
                // returning "" replaces the whole insertion, while returning null keeps the input
                // as typed.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.toastShortMessage("禁止输入非法字符");
                    return "";
                }

                return null;
            }
        };

        // 通过InputFilter设置限制条件
        edit_need.setFilters(new InputFilter[]{inputFilterEmoji});
    }


    /**
     * Reads the launch extras and decides whether the type and level views stay pickable. It uses
     * text_work and text_lv, so initView must have bound them before this runs.
     */
    private void init() {
        intworkerLevel = getIntent().getStringExtra("workerLevel");
        intworkeType = getIntent().getStringExtra("workeType");

        workerLevelName =getIntent().getStringExtra("workerLevelName");
        workerTypeName = getIntent().getStringExtra("workerTypeName");
        workid = getIntent().getStringExtra("workid");

        fbDialog = new FBDialog();
        worker_level = (String) SharedPreferencesUtils.get(this,"worker_level","");


        // With the preset branch, workjb and workz are filled right away, so the type and level
        // checks on submit pass without any dialog.
        if("-1".equals(intworkerLevel)){
            text_work.setClickable(true);
            text_lv.setClickable(true);
        }else{
            // View.setOnClickListener makes a view clickable again. These false values only hold
            // if addEventListener ran before init, and submit reads text_work.isClickable() to
            // choose needType.
            text_work.setClickable(false);
            text_work.setText(workerTypeName);
            text_lv.setText(workerLevelName);
            workjb = intworkerLevel;
            workz = intworkeType;
            text_lv.setClickable(false);
        }
    }

    @Override
    protected void initView() {
        edit_phone = findViewById(R.id.edit_phone);
        edit_name =findViewById(R.id.edit_name);
        edit_price = findViewById(R.id.edit_price);
        edit_need =findViewById(R.id.edit_need);
        button =findViewById(R.id.button);
        text_time =findViewById(R.id.text_time);
        text_lv =findViewById(R.id.text_lv);
        text_work =findViewById(R.id.text_work);
        text_addres =findViewById(R.id.text_addres);
        recycle = findViewById(R.id.recycle);
        image_background = findViewById(R.id.image_background);
        image_back_what =findViewById(R.id.image_back_what);
        image_xj =findViewById(R.id.image_xj);

        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .navigationBarColor(R.color.white)
                .init();
        initRecycle();
    }




    private void initRecycle(){
        // The adapter starts empty. getListData and delet replace its data with the shared list,
        // and the grid shows three cells per row.
        imageAdpter = new ImageAdpter(null);
        // Taps on the grid's add cell and its delete actions come back to this activity through
        // the adapter's listener.
        imageAdpter.setOnclik(this);
        recycle.setLayoutManager(new GridLayoutManager(this,3));
        recycle.setAdapter(imageAdpter);
    }

    @Override
    protected void addEventListener() {
        text_time.setOnClickListener(this);
        text_lv.setOnClickListener(this);
        text_work.setOnClickListener(this);
        image_xj.setOnClickListener(this);
        image_back_what.setOnClickListener(this);
        image_background.setOnClickListener(this);
        text_addres.setOnClickListener(this);
        button.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back_what:
                finish();
                break;
            case R.id.text_addres:
                ShowAddresActivity.openActivity(mContext);
                break;
            case R.id.button:
                // Either at least one picture or a stored video path is required. When both are
                // present, the pictures win further down.
                if(selectList.size() == 0 && TextUtils.isEmpty(MP4Path)){
                    //无视频图片
                    ToastUtils.toast("请选择图片或视频");
                 return;
                }
                // Text is captured into fields here because the upload callback reads need, name
                // and phone later.
                need = edit_need.getText().toString();
                name = edit_name.getText().toString();
                phone = edit_phone.getText().toString();
                if(TextUtils.isEmpty(need)){
                    ToastUtils.toast("请填写需求");
                    return;
                }
                if (TextUtils.isEmpty(edit_price.getText().toString())){
                    ToastUtils.toast("请填写价格");
                    return;
                }else {
                    try {
                        // For example, "12.5" becomes 12.5 and is sent as needPrice. Text such as
                        // "abc" throws, which shows the same prompt as an empty field.
                        price = Double.parseDouble(edit_price.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.toast("请填写价格");
                        return;
                    }
                }
                if (TextUtils.isEmpty(workz)){
                    ToastUtils.toast("请选择工种");
                    return;
                }
                if(TextUtils.isEmpty(workjb)){
                    ToastUtils.toast("请选择工种级别");
                    return;}
                if(TextUtils.isEmpty(addres)){
                    ToastUtils.toast("请选择施工地址");
                    return;
                }
                if (TextUtils.isEmpty(name)){
                    ToastUtils.toast("请填写联系人");
                 return;
                }
                if ( TextUtils.isEmpty(phone)){
                    ToastUtils.toast("请填写联系电话");
                    return;
                }
                // A non-empty phone must also pass StringUtils.isTelPhoneNumber, or submit stops
                // here.
                if(!StringUtils.isTelPhoneNumber(phone)){
                    ToastUtils.toast("请输入正确号码");
                    return;
                }
                if(TextUtils.isEmpty(times)){
                    ToastUtils.toast("请填写施工时间");
                    return;
                }

                // This check comes last, so a user who only used the address dialog sees this
                // prompt after all the other checks pass.
                if(TextUtils.isEmpty(serviceCity)){
                    ToastUtils.toast("选择地址为空");
                    return;
                }
                // With no pictures, the single file is the video at MP4Path, which the first check
                // guaranteed is non-empty. Otherwise the compressed path of each picture is used,
                // in selection order.
                List<File> files = new ArrayList<>();
                      //上传地址
                if(selectList.size() == 0){
                    //视频
                    files.clear();
                    files.add(new File(MP4Path));
                    isHaveVideo = "1";
                }else {
                    //图片
                    files.clear();
                    for (int i = 0; i < selectList.size(); i++) {
                        files.add(new File(selectList.get(i).getCompressPath()));
                    }
                    isHaveVideo = "0";
                }
                // needType is "4" when the work type was left pickable (the screen was opened with
                // workerLevel "-1") and "3" when it was preset. type is reassigned, so it is not
                // effectively final; the copy into needType lets the anonymous callback read it.
                String type = "3";
                if(text_work.isClickable()){
                    type = "4";
                }else {
                    type = "3";
                }

                String needType = type;
                // First request: all the files go under the "file" key as multipart. Only on
                // success is the form posted, so the form never goes out without an upload result.
                OkGo.<String>post(Contains.doUploadMoreFile).addFileParams("file", files).isMultipart(true).execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String s, String msg, Response<String> response) {
                        try {
                            JSONObject data = new JSONObject(response.body().toString());
                            // optString returns the "data" member as text, or "" when it is
                            // absent. This value is forwarded as the form's "list" parameter
                            // unchanged.
                            String list = data.optString("data");
                            // "isAuthenticationWorker" carries the "1"/"0" flag from getWorkName,
                            // while the typed contact name goes under "contacts". needType is the
                            // copied needType value.
                            OkGo.<String>post(Contains.release_demand)
                                    .tag(ReleaseDemandActivityNew.this.mContext)
                                    .params("list",list)
                                    .params("provinceName",provinceName)
                                    .params("cityName",cityName)
                                    .params("districtName",districtName)
                                    .params("needContent",need)
                                    .params("needPrice",price)
                                    .params("startTime",times)
                                    .params("needPhone",phone)
                                    .params("workerLevel",workjb)
                                    .params("workeType",workz)
                                    .params("address",addres)
                                    .params("serviceCity",serviceCity)
                                    .params("needLat",needLat)
                                    .params("needLng",needLng)
                                    .params("workId",workid)
                                    .params("isAuthenticationWorker",contacts)
                                    .params("contacts",name)
                                    .params("isHaveVideo",isHaveVideo)
                                    .params("needType",needType)
                                    .params("token",(String) SharedPreferencesUtils.get(ReleaseDemandActivityNew.this,"accessToken",""))
                                    .execute(new StringDialogCallback(ReleaseDemandActivityNew.this) {
                                        // Finishes only after the form post succeeds. A failed
                                        // post leaves the screen open with all fields intact for
                                        // another attempt.
                                        @Override
                                        public void onSuccess(String s, String s1, Response<String> response) {
                                            //发布成功
                                            ReleaseDemandActivityNew.this.finish();
                                        }
                                    });
                        } catch (JSONException e) {
                            // A malformed upload response stops the flow here: the form is not
                            // posted and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case R.id.text_time:
                // The selectable range starts at the current minute in this format and ends a year
                // later. The chosen string is sent as startTime unchanged.
                SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date=new Date(System.currentTimeMillis());
                // Logs the formatted current time, which is also the earliest selectable value.
                Log.e("当前时间==》",sDateFormat.format(date));
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(date);
                endCalendar.add(Calendar.YEAR, 1);

                // The chosen time is shown and stored in one step, so the text view and times
                // always match.
                new TimeSelector(ReleaseDemandActivityNew.this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String s) {
                        text_time.setText(s);
                        times = s;
                    }
                }, sDateFormat.format(date),sDateFormat.format(endCalendar.getTime())).show();
                break;

            case R.id.image_background:
                //播放视频
                if(selectList.size() == 0){
                   return;
                }
                PictureSelector.create(ReleaseDemandActivityNew.this)
                        .externalPictureVideo(selectList.get(0).getPath());
                image_xj.setVisibility(View.GONE);
                break;
            case R.id.text_work:
                // The chosen type returns through getWorkName, which updates the text, workz and
                // contacts.
                WorkersWorkDialog dialog1 = new WorkersWorkDialog();
                dialog1.show(getSupportFragmentManager(),"work");
                dialog1.setworklistlistion(this);
                break;
            //选择图片或者视频
            case R.id.image_xj:
                // The media-choice dialog calls back SP for a video or TP for pictures.
                if (fbDialog != null){
                    fbDialog.show(getSupportFragmentManager(),"rele");
                    fbDialog.setListener(this);
                }
                break;

            case R.id.text_lv:
                // Builds and shows the level list from worker_level; the choice sets workjb.
                showDiaLog();

                break;
        }
    }



    @Override
    public void SP() {
        // Single-video picker with preview, limited to 15-second recording. The request code 9527
        // must match the case in onActivityResult, and passing selectList marks the current
        // pictures as already selected.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .compress(true)
                .selectionMedia(selectList)
                .videoQuality(0)
                .recordVideoSecond(15)
                // 视频选择的请求码
                .forResult(9527);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops holding and delivering to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void TP() {
        // Multi-picture picker for up to 9 compressed images. Passing selectList pre-checks the
        // current pictures, so the result is the whole new selection rather than an addition to
        // it.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())  //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置
                .maxSelectNum(9)
                .minSelectNum(1)  //最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片
                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private String MP4Path;
    //获取到图片或者视频
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return without RESULT_OK and leave selectList, MP4Path and the grid as
        // they were.
        if(resultCode == RESULT_OK){
            switch (requestCode){
              case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the whole selection; the picker was opened with the old selection
                    // pre-checked.
                    selectList = PictureSelector.obtainMultipleResult(data);

                    List<File> files = new ArrayList<>();
                    for (LocalMedia mm:selectList) {
                        Log.i("图片-----》", mm.getPath());
                        files.add(new File(mm.getCompressPath()));
                    }
                    // Rebuilds the grid items from the new selection, keeping the same order so
                    // indexes match selectList.
                    getListData(selectList);
                    // Reads the same result again, so selectList ends up as a fresh list with the
                    // same items as the one passed to getListData.
                    selectList = PictureSelector.obtainMultipleResult(data);


                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    break;
                case 9527:
                    //视频
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

                    // Shows the first frame of the picked video in image_background as a
                    // thumbnail.
                    Glide.with(this).load(list.get(0).getPath()).into(image_background);

                    // Stores the original path, which the submit branch uploads when no pictures
                    // are selected.
                    MP4Path = list.get(0).getPath();
                    break;
            }
        }
    }
    /**
     * Current picked pictures; also handed to every picker as the preselection and trimmed by
     * delet.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Grid items: type 1 holds a picture path and type 2 is the trailing add cell. The adapter is
     * given this same list instance.
     */
    List<ImagePathTypeBen> list = new ArrayList<>();

    /**
     * Maps each picked item to a type-1 cell and appends one add cell when there is still room.
     * For example, 3 pictures give 4 cells; 9 pictures give 9 cells and no add cell. A null or
     * empty selection only clears the list and leaves the adapter and views untouched.
     */
    private void getListData(List<LocalMedia> data){

        list.clear();
        if (data!=null && data.size()>0){
            for (int i=0;i<data.size();i++){
                ImagePathTypeBen imagePathTypeBen = new ImagePathTypeBen();
                imagePathTypeBen.setItemType(1);
                imagePathTypeBen.setPath(data.get(i).getPath());
                list.add(imagePathTypeBen);
            }
            // The add cell appears only below the picker's limit of 9, so the grid never offers
            // more than the picker allows.
            if (list.size()<9){
                ImagePathTypeBen imagePathTypeBen = new ImagePathTypeBen();
                imagePathTypeBen.setItemType(2);
                list.add(imagePathTypeBen);
            }
            // Switches from the single media placeholder to the grid once pictures exist.
            imageAdpter.setNewData(list);
            recycle.setVisibility(View.VISIBLE);
            image_xj.setVisibility(View.GONE);
            image_background.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAddPicClick() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())  //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置
                .maxSelectNum(9)
                .minSelectNum(1)  //最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片
                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .selectionMedia(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void delet(int i) {
        // Removes the same index from both lists, which works because getListData built the cells
        // in selectList order. For example, with 9 pictures, deleting index 2 leaves 8 picture
        // cells and no add cell, so the check below appends one and the grid has 9 cells again.
        list.remove(i);
        selectList.remove(i);
        ImagePathTypeBen imagePathTypeBen = new ImagePathTypeBen();
        imagePathTypeBen.setItemType(2);
        // With fewer than 9 pictures, the add cell is already last and is not duplicated. Removing
        // the last picture leaves only the add cell.
        if(list.get(list.size()-1).getItemType() !=2){
            list.add(imagePathTypeBen);
        }
        imageAdpter.setNewData(list);
    }

    @Override
    public void getWorkName(String name,boolean name11,String code) {
        // Receives the pick from the work-type dialog: the shown name, a flag that becomes
        // contacts as "1" for true and "0" for false, and the type code stored in workz.
        text_work.setText(name);
        workz = code;
        if(name11){
           contacts = "1";
        }else {
           contacts = "0";
        }



    }

    /**
     * 选择工人级别的弹窗
     */
    private List<User> listwork;
    /**
     * Parses worker_level on every open into entries that pair an id code with a name. If the
     * stored text is missing or is not a JSON array, the exception is printed and the dialog shows
     * whatever was parsed, possibly nothing.
     */
    private void showDiaLog() {
        listwork = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(worker_level);
            for (int j = 0; j < array.length(); j++) {
                JSONObject js = array.getJSONObject(j);
                String id = js.optString("id");
                String name = js.optString("name");
                User user = new User();
                user.setCode(id);
                user.setDec(name);
                listwork.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        alertDialogBuild = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_listview_dialog_item, null);
        alertDialogBuild.setView(view);

        // Builder.show creates and displays the dialog. Keeping it in mdialog lets the item click
        // close it.
        mdialog = alertDialogBuild.show();
        final ListView list = (ListView) view.findViewById(R.id.lv_content);
        list.setVerticalScrollBarEnabled(false);
        final DialogAdapter dialogAdapter = new DialogAdapter(listwork,this);
        list.setAdapter(dialogAdapter);


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes listwork directly because the adapter was built from
                // that same list.
                User use = listwork.get(position);
                lvCode = use.getCode();
                Log.e("工人等级", lvCode+ use.getDec());
                text_lv.setText(use.getDec());
                 workjb = use.getCode();
                mdialog.dismiss();
            }
        });

    }


    @Override
    public void getAddres(String showAddres,String province, String city, String district,String addres,String provinceName,String cityName,String districtName) {
        // Address from the address dialog. It sets the text, addres and the three names sent in
        // the form, but not serviceCity or the coordinates, which only onMsgEvent provides.
        text_addres.setText(showAddres);
        this.addres = addres;
        this.province = province;
        this.city = city;
        this.district = district;

        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;


    }



    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(AddresShowEvent addresShowEvent) {
     // Runs on the main thread. Each event overwrites the shown text, addres, serviceCity and both
     // coordinates, so the latest event wins over an earlier getAddres call for these fields.
     text_addres.setText(addresShowEvent.getShowAddres());
     addres = addresShowEvent.getAddres();
     serviceCity = addresShowEvent.getServiceCity();
     needLat = addresShowEvent.getNeedLat();
     needLng = addresShowEvent.getNeedLng();

    }

}
