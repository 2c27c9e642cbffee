/*
 * Runs a posting screen where the user writes text, picks up to nine images or one video, ticks
 * people from a server-loaded list, and publishes. Picker results arrive in onActivityResult,
 * which replaces selectList and rebuilds the grid list of ImagePathTypeBen entries, adding a
 * type-2 add tile while fewer than nine entries exist. Publishing takes two requests. The picked
 * files go to Contains.doUploadMoreFile first, and only that request's success callback sends the
 * text, ticked user ids and returned URL or file id to Contains.edit_talent_show. The screen
 * closes when that second call succeeds.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.atm.buildingmaterials.CustomView.FBDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.HomeRecycleJYAdpter;
import com.example.atm.buildingmaterials.adapter.ImageReleaseAdpter;
import com.example.atm.buildingmaterials.ben.ImagePathTypeBen;
import com.example.atm.buildingmaterials.ben.UseQD;
import com.example.atm.buildingmaterials.ben.VideoBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页发布界面
 */
public class HomeReleaseActivity extends AbstractActivity implements View.OnClickListener, ImageReleaseAdpter.onAddPicClickListener, FBDialog.onListener {


    private ImageView image_back;  //返回键

    private Button button;   //发布
    /**
     * Adapter for the media grid; setOnclik registers this activity as its listener, so the grid's
     * tile callbacks below arrive through it.
     */
    private ImageReleaseAdpter imageReleaseAdpter;
    /**
     * Created once in initView and shown again on every One call.
     */
    private FBDialog fbDialog;
    private RecyclerView recycle,recycletwo;   //图片列表、人员列表
    private EditText edit_need;
    private HomeRecycleJYAdpter homeRecycleJYAdpter;
    /**
     * Backing list for the media grid: type-1 items are picked media, and the single type-2 item
     * is the add tile, kept as the last entry.
     */
    private List<ImagePathTypeBen> list = new ArrayList<>();
    /**
     * Media returned by the picker, in the same order as the type-1 entries of list; it is passed
     * back through selectionMedia so earlier picks stay ticked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Starts this screen from any Context without waiting for a result.
     */
    public static void openActivity(Context mContext) {
        Intent intent = new Intent(mContext, HomeReleaseActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_release);
        edit_need = findViewById(R.id.edit_need);
        button = findViewById(R.id.button);
        button.setOnClickListener(this);
        // keyboardEnable lets the bar library adjust the layout when the soft keyboard opens over
        // the text field.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).keyboardEnable(true)
                .navigationBarColor(R.color.white).init();
        // Both adapters must exist before NetworkData runs, because its success callback writes
        // into homeRecycleJYAdpter.
        initRecycle();
        initRecycleTwo();
        //经营人员
        NetworkData();
        EditTextView();
    }

    private void EditTextView() {
        InputFilter emojiFilter = new InputFilter() {
            // Matches characters in the listed surrogate-pair ranges and the U+2600–U+27FF symbol
            // block.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // If any inserted character matches, returning "" drops the whole insertion. For
                // example, pasting "ok😀" inserts nothing and shows a toast. Returning null keeps
                // the input unchanged.
                if (emojiMatcher.find()) {
                    ToastUtil.toastShortMessage("禁止输入非法字符");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the whole filter array, so this emoji filter becomes the field's
        // only input filter.
        edit_need.setFilters(new InputFilter[]{emojiFilter});
    }

    private void NetworkData() {
        // The token comes from SharedPreferences key "accessToken", or "" if it is absent. Tagging
        // with mContext lets OkGo cancel the request by that tag.
        PostRequest<LzyResponse<List<UseQD>>> request = OkGo.<LzyResponse<List<UseQD>>>post(Contains.queryAllUnitUser)
                .tag(mContext).params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""));
        request.execute(new DialogCallback<LzyResponse<List<UseQD>>>(HomeReleaseActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<UseQD>>> response) {
                // Replaces the person rows with the server's list; each UseQD keeps its own
                // checked flag, read at publish time.
                homeRecycleJYAdpter.setNewData(response.body().data);
            }
        });
    }

    private void initRecycleTwo() {
        // Starts with no data; NetworkData fills it.
        homeRecycleJYAdpter = new HomeRecycleJYAdpter(R.layout.layout_homejyadpter, null);
        recycletwo.setLayoutManager(new LinearLayoutManager(this));
        recycletwo.setAdapter(homeRecycleJYAdpter);
        recycletwo.setHasFixedSize(true);
        recycletwo.setNestedScrollingEnabled(false);
    }

    private void initRecycle() {
        // Seeds the grid with one type-2 item so the add tile shows before anything is picked.
        ImagePathTypeBen adItem = new ImagePathTypeBen();
        adItem.setItemType(2);
        list.add(adItem);
        imageReleaseAdpter = new ImageReleaseAdpter(list);
        // Three columns, matching imageSpanCount(3) in the picker.
        recycle.setLayoutManager(new GridLayoutManager(this, 3));
        recycle.setAdapter(imageReleaseAdpter);
        imageReleaseAdpter.setOnclik(this);
        recycle.setHasFixedSize(true);
        recycle.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initView() {
        recycletwo = findViewById(R.id.recycletwo);
        recycle = findViewById(R.id.recycle);
        image_back = findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        fbDialog = new FBDialog();
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:   //返回
                finish();
                break;
            case R.id.button:    //发布
                // Builds comma-separated ids of the ticked people, with a trailing comma. For
                // example, ids 12 and 40 give "12,40,", and no ticks give "". This runs before the
                // checks below.
                List<UseQD> data = homeRecycleJYAdpter.getData();
                StringBuffer stringBuffer = new StringBuffer();

                for (UseQD datum : data) {
                    if (datum.isIscked()) {
                        stringBuffer.append(datum.getUserId() + ",");

                    }
                }
                final String messagecontext = edit_need.getText().toString();
                // TextUtils.isEmpty checks only length, so text made only of spaces passes.
                if (TextUtils.isEmpty(messagecontext)) {
                    ToastUtils.getInstanc(mContext).showToast("请发布内容");
                    return;
                }
                if (selectList.size() == 0) {
                    ToastUtils.getInstanc(mContext).showToast("请选择图片或视频");
                    return;
                }

                // Compression is on for images, so an item with no compress path is treated as
                // video and sent from its original path. isMP4 is overwritten on each pass, so the
                // last item decides which upload branch runs.
                List<File> listfl = new ArrayList<>();
                for (LocalMedia localMedia : selectList) {
                    if (TextUtils.isEmpty(localMedia.getCompressPath())) {  //如果是空 就不是图片
                        listfl.add(new File(localMedia.getPath()));
                        isMP4 = true;   //是视频   原图地址
                    } else {
                        listfl.add(new File(localMedia.getCompressPath()));   //压缩图地址
                        isMP4 = false;  //是图片   压缩图地址
                    }
                }

                // Video branch: the upload response is parsed into VideoBen items, and the first
                // item's URL and file id are posted with "list" left empty.
                if (isMP4) {
                    PostRequest<LzyResponse<List<VideoBen>>> request = OkGo.<LzyResponse<List<VideoBen>>>post(Contains.doUploadMoreFile)
                            .tag(mContext).addFileParams("file", listfl).isMultipart(true);
                    request.execute(new DialogCallback<LzyResponse<List<VideoBen>>>(HomeReleaseActivity.this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<List<VideoBen>>> response) {
                            // Runs only after the upload succeeds; messagecontext and stringBuffer
                            // are captured from onClick for use here.
                            PostRequest postRequest = OkGo.post(Contains.edit_talent_show).params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                                    .params("content", messagecontext)
                                    .params("list", "")
                                    .params("unitUserIds", stringBuffer.toString())
                                    .params("vedioUrl", response.body().data.get(0).getFileUrl())
                                    .params("fileId", response.body().data.get(0).getFileId());
                            postRequest.execute(new StringDialogCallback(HomeReleaseActivity.this) {
                                @Override
                                public void onSuccess(String s, String msg, Response<String> response) {
                                    // The screen closes only on the second call's success;
                                    // otherwise it stays open with its inputs intact.
                                    finish();
                                }
                            });
                        }
                    });
                } else {
                    // Image branch: the raw response string is read, and this upload is not tagged
                    // with mContext.
                    PostRequest<String> request = OkGo.<String>post(Contains.doUploadMoreFile)
                            .addFileParams("file", listfl).isMultipart(true);
                    request.execute(new StringDialogCallback(HomeReleaseActivity.this) {
                        @Override
                        public void onSuccess(String s, String msg, Response<String> response) {
                            try {
                                // The "data" field is read as a string and forwarded unchanged as
                                // "list"; optString gives "" when the field is absent.
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                String urlapth = jsonObject.optString("data");
                                PostRequest postRequest = OkGo.post(Contains.edit_talent_show).params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                                        .params("content", messagecontext)
                                        .params("list", urlapth)
                                        .params("unitUserIds", stringBuffer.toString());
                                postRequest.execute(new StringDialogCallback(HomeReleaseActivity.this) {
                                    @Override
                                    public void onSuccess(String s, String msg, Response<String> response) {
                                        finish();
                                    }
                                });

                            } catch (JSONException e) {
                                // A body that isn't valid JSON is only logged, nothing is posted,
                                // and the screen stays open.
                                e.printStackTrace();
                            }

                        }
                    });
                }

                break;
        }
    }

    @Override
    public void onAddPicClick() {
        // Opens the gallery for one to nine compressed images, preselecting selectList.
        // onActivityResult handles PictureConfig.CHOOSE_REQUEST, so 188 must equal it for the
        // result to be used.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code

    }

    @Override
    public void One() {
        // Each call shows the same dialog instance under tag "home" and registers this activity as
        // its listener.
        if (fbDialog != null) {
            fbDialog.show(getSupportFragmentManager(), "home");
            fbDialog.setListener(this);
        }
    }

    @Override
    public void yulan(int position, int postion) {
        // Case 1 previews the picked images from index postion. Case 2 plays the video at the path
        // of list entry 0, the first grid item.
        switch (position) {
            case 1:
                PictureSelector.create(this).themeStyle(R.style.picture_default_style).openExternalPreview(postion, selectList);
                break;
            case 2:
                PictureSelector.create(HomeReleaseActivity.this).externalPictureVideo(list.get(0).getPath());
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection and grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:     //图片
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                    }
                    getListData(selectList);
                    break;
                // Must match SP's request code.
                case 9527:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    getListData(selectList);
                    break;
            }
        }
    }

    private void getListData(List<LocalMedia> list) {
        // The list is cleared before the empty check, so an empty result leaves it empty and
        // setNewData is not called.
        this.list.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ImagePathTypeBen adItem = new ImagePathTypeBen();
                adItem.setItemType(1);
                adItem.setPath(list.get(i).getPath());
                adItem.setPictureType(list.get(i).getPictureType());
                this.list.add(adItem);
            }

            // The add tile is appended only below nine media: 3 picks give 4 items, and 9 picks
            // give 9 items with no tile.
            if (this.list.size() < 9) {
                ImagePathTypeBen item2 = new ImagePathTypeBen();
                item2.setItemType(2);
                this.list.add(item2);
            }

            imageReleaseAdpter.setNewData(this.list);
        }
    }

    @Override
    public void delet(int postion) {
        // Removes the same position from the grid and from selectList; this works because media
        // precede the tile in selectList order.
        list.remove(postion);
        ImagePathTypeBen item2 = new ImagePathTypeBen();
        item2.setItemType(2);
        // Re-adds the tile when the list was full. For example, 9 media minus one leaves 8 with no
        // tile, so one is appended. The list is never empty here, since either the tile or another
        // media item remains.
        if (list.get(list.size() - 1).getItemType() != 2) {
            list.add(item2);
        }
        imageReleaseAdpter.setNewData(list);
        selectList.remove(postion);

    }


    @Override
    public void SP() {
        // Single-video picker; its result returns with code 9527.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())  //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .maxSelectNum(1)// 最大选择数量

                .minSelectNum(1)//最小选择数量
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewVideo(true)// 是否可预览视频
                .selectionMedia(selectList)// 是否传入已选图片
                .videoQuality(0)// 视频录制质量 0 or 1
                .forResult(9527);//结果回调onActivityResult code


    }

    /**
     * Set in onClick from the last selected item and read right after to choose the upload branch.
     */
    boolean isMP4 = false;

    @Override
    public void TP() {
        // Same image picker as onAddPicClick, returning with code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }


}
