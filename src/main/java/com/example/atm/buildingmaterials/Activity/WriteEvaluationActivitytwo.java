/*
 * Lets the user rate and comment on a service order identified by an order id string, attach up to
 * six gallery images, and submit it all in one multipart request. A touch listener on the star
 * rating bar lets taps through but swallows drags. Selected images are kept twice: as the picker's
 * LocalMedia list, and as grid rows in the same order with an extra type-2 row at the end while
 * fewer than six are chosen. Picker results and deletions update both lists in step. On submit,
 * the truncated star count, a fixed name flag, the text and the compressed image files are posted,
 * and success closes the screen.
 */
package com.example.atm.buildingmaterials.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.ImageReleaseAdptertwo;
import com.example.atm.buildingmaterials.ben.ImagePathTypeBen;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 服务部分评价
 */
public class WriteEvaluationActivitytwo extends AbstractActivity implements ImageReleaseAdptertwo.onAddPicClickListener, View.OnClickListener {
    EditText edit_need;
    Button button;
    String orderId;
    /**
     * Starts this screen for one order. The id rides in the intent under "orderId" and is read in
     * initView.
     */
    public static void openActivity(Context context, String orderId) {
        Intent intent = new Intent(context, WriteEvaluationActivitytwo.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
    MaterialRatingBar ratingbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_evaluationtwo);
        // initRecycle reads the recycle field, which initView assigns, so that assignment must
        // already have happened.
        initRecycle();
    }
    ImageView image_back;


    @Override
    protected void initView() {
        initStarbar();
        orderId=getIntent().getStringExtra("orderId");
        ratingbar=(MaterialRatingBar) findViewById(R.id.ratingbar);
        edit_need=(EditText)findViewById(R.id.edit_need);
        button=(Button) findViewById(R.id.button);
        recycle=(RecyclerView) findViewById(R.id.recycle);
        image_back=(ImageView)findViewById(R.id.image_back);
        // Every edit passes through inputFilter below, so emoji never reach the comment text.
        edit_need.setFilters(new InputFilter[]{inputFilter});
        //事件监听
        ratingbar.setOnTouchListener(new View.OnTouchListener() {

            private float downXValue;

            @Override

            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the rating bar handle the press as usual. The press
                // position is kept for the check on release.
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    downXValue = event.getX();
                    return false;
                }else if(event.getAction()==MotionEvent.ACTION_MOVE) {
                    // Consuming every move keeps the bar from reacting to drags, so the rating
                    // does not slide with the finger.
                    return true;

                }else if(event.getAction()==MotionEvent.ACTION_UP) {

                    float currentX = event.getX();

                    float off = 0.0f;

                    // off ends up as the absolute horizontal distance between press and release,
                    // in pixels. Equal positions leave it at 0.
                    if (currentX < downXValue) {
                        off = downXValue - currentX;
                    } else if (currentX > downXValue) {
                        off = currentX - downXValue;
                    }

                    // 滑动距离小于10时不拦截，视为点击
                    if (off < 10) {
                        // Example: a press at x=50 and a release at x=56 give off 6, so false lets
                        // the bar take the release as a tap and set the rating. A release at x=80
                        // gives off 30, and the true below swallows it.
                        return false;

                    }

                    return true;
                }else{
                    // Other actions, such as a cancel, reach the bar untouched.
                    return false;
                }
            }
        });
    }
    //创建过滤器
    InputFilter inputFilter=new InputFilter() {
        // 表情匹配
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // One match anywhere in the inserted chunk rejects all of it. The ranges are U+1F000
            // to U+1F7FF, written as surrogate pairs, and U+2600 to U+27FF, so pasting "hi★"
            // (U+2605) inserts nothing.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtil.toastShortMessage("禁止输入非法字符");
                // The empty string throws away the insertion after the toast. The null returned
                // below accepts the text unchanged.
                return "";
            }
            return null;
        }
    };
    RecyclerView recycle;
    /**
     * Type-1 rows hold the path and picture type of one image. A type-2 row holds neither and only
     * ever sits last.
     */
    private List<ImagePathTypeBen> list = new ArrayList<>();
    private ImageReleaseAdptertwo imageReleaseAdpter;
    /**
     * Index-aligned with the type-1 rows of list; delet and yulan index both with the same
     * position.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private void initRecycle() {
        ImagePathTypeBen entity = new ImagePathTypeBen();
        // The grid starts with just the type-2 row and no images.
        entity.setItemType(2);
        list.add(entity);
        imageReleaseAdpter = new ImageReleaseAdptertwo(list);
        recycle.setLayoutManager(new GridLayoutManager(this, 3));
        recycle.setAdapter(imageReleaseAdpter);
        // Adapter callbacks for adding, previewing and deleting come back to this activity.
        imageReleaseAdpter.setOnclik(this);
        recycle.setHasFixedSize(true);
        recycle.setNestedScrollingEnabled(false);
    }
    @Override
    protected void addEventListener() {
        image_back.setOnClickListener(this);
        button.setOnClickListener(this);
    }
    @Override
    public void onAddPicClick() {
        // selectionMedia passes the current selection, so the picker opens with it ticked and
        // returns the complete new set of 1 to 6 images. Compression is enabled, and submission
        // depends on it through getCompressPath.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(6)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isZoomAnim(true)
                .compress(true)// 是否压缩
                .synOrAsy(true)
                .glideOverride(160, 160)
                .hideBottomControls(true)
                .freeStyleCropEnabled(true)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void One() {
        // Uses the same configuration as onAddPicClick. Results arrive in onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)// 主题样式(不设置为黑样式,有基本的默认样式)
                .maxSelectNum(6)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult
    }

    @Override
    public void yulan(int manynum, int postion) {
        // A preview opens only when manynum is 1, starting at postion within selectList.
        if (manynum == 1) {
            // 预览图片
            PictureSelector.create(this).themeStyle(R.style.picture_default_style).openExternalPreview(postion, selectList);
        }
    }

    @Override
    public void delet(int postion) {
        // Example: with three images plus the type-2 row, removing index 0 leaves two images with
        // the type-2 row still last, so nothing is appended. With six images there is no type-2
        // row, so one is appended after the removal.
        list.remove(postion);
        ImagePathTypeBen entity = new ImagePathTypeBen();
        entity.setItemType(2);
        if (list.get(list.size() - 1).getItemType() != 2) {
            list.add(entity);
        }
        imageReleaseAdpter.setNewData(list);
        // Removing the same index here keeps selectList matched to the grid rows.
        selectList.remove(postion);
    }
    // 处理选择的照片的地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    Log.i("图片-----》", media.getPath());
                }
                getListData(selectList);
            }
        }
    }
    private void getListData(List<LocalMedia> selectList) {
        // The grid rows are rebuilt from nothing, but the adapter is only refreshed when the
        // selection is non-empty.
        list.clear();
        if (selectList != null && selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                ImagePathTypeBen entity = new ImagePathTypeBen();
                entity.setItemType(1);
                entity.setPath(selectList.get(i).getPath());
                entity.setPictureType(selectList.get(i).getPictureType());
                list.add(entity);
            }
            // Fewer than six images get the trailing type-2 row. Exactly six get none.
            if (list.size() < 6) {
                ImagePathTypeBen entity1 = new ImagePathTypeBen();
                entity1.setItemType(2);
                list.add(entity1);
            }
            imageReleaseAdpter.setNewData(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            //提交评论
            case R.id.button:
                String orderComment= edit_need.getText().toString();//内容
                List<File> list = new ArrayList<>();
                // Files come from the compressed paths produced under compress(true).
                for(LocalMedia localMedia:selectList){
                    File file=new File(localMedia.getCompressPath());
                    list.add(file);
                }
                // The cast drops any fraction, so a rating of 3.5 stars is sent as 3.
                int orderScore = (int) ratingbar.getRating();//星级评分
                // The isShowName flag is always sent as "1" from this screen.
                String isShowName="1";
                // Sends the token stored under "accessToken" (an empty string when absent) with
                // the order id, score, flag, text and image files as one multipart request, tagged
                // with this activity.
                OkGo.<String>post(Contains.server_order_comment)
                        .tag(this)
                        .isMultipart(true)
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .params("orderId",orderId)
                        .params("orderScore", orderScore)
                        .params("isShowName",isShowName)
                        .params("orderComment",orderComment)
                        .addFileParams("commentFile",list)
                        .execute(new StringDialogCallback(this) {
                            // The superclass error handling runs for this request, and a failure
                            // leaves the screen open with no further action here.
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onSuccess(String data, String msg, Response<String> response) {
                                // Only a successful response closes the screen.
                                finish();

                            }


                        });
             
                break;
        }
    }
}
