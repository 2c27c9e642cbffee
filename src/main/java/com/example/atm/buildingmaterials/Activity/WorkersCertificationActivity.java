/*
 * Collects a worker's certification form and submits it in two requests. The worker type and level
 * tags are built from JSON arrays stored in shared preferences, the city comes from a city picker,
 * and exactly five images are chosen through a picture selector whose result fills the image grid.
 * On submit, NetworkView validates the fields and uploads the images as one multipart request. It
 * then sends the returned "data" value with the form fields and the stored access token, and
 * success opens IdentityAuthenticationActivity. The grid list and selectList are built in the same
 * order and kept index-aligned, which delet relies on.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.ImageReleaseAdpterWork;
import com.example.atm.buildingmaterials.ben.ImagePathTypeBen;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkersCertificationActivity extends AbstractActivity implements ImageReleaseAdpterWork.onAddPicClickListener {
    /**
     * id_flowlayout shows the levels built in initFlowTwo; id_flowlayout2 shows the types built in
     * initFlowlayout.
     */
    TagFlowLayout id_flowlayout, id_flowlayout2;
    EditText edit_code,edit_name;
    TextView text_city;
    RecyclerView recycle;
    /**
     * JSON array strings from shared preferences, each element an object with "id" and "name".
     * Both default to "", which new JSONArray rejects with a JSONException, leaving the tags empty
     * and the codes null.
     */
    String worker_type, worker_level;

    /**
     * Index of the only level that can be selected. It is set in initFlowTwo and stays 0 when no
     * name matches.
     */
    int si = 0;
    private ImageReleaseAdpterWork imageReleaseAdpter;
    /**
     * Grid items: type 1 is a chosen image with a path, and type 2 is a placeholder appended when
     * fewer than five images are shown. The list starts holding just one placeholder.
     */
    private List<ImagePathTypeBen> list = new ArrayList<>();
    /**
     * Latest picker result. It is passed back through selectionMedia so the picker reopens with
     * it, and it is used by index for preview and delete.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    ImageView image_back_what;
    Button button;

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, WorkersCertificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workers_certification);
    }

    @Override
    protected void initView() {
        initStarbar();
        text_city = (TextView) findViewById(R.id.text_city);
        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_name = (EditText) findViewById(R.id.edit_name);
        image_back_what = (ImageView) findViewById(R.id.image_back_what);
        button = (Button) findViewById(R.id.button);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        id_flowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        worker_type = (String) SharedPreferencesUtils.get(this, "worker_type", "");
        worker_level = (String) SharedPreferencesUtils.get(this, "worker_level", "");
        id_flowlayout2 = (TagFlowLayout) findViewById(R.id.id_flowlayout2);

        initFlowlayout();
        initFlowTwo();
        initRecycle();
    }

    private void initRecycle() {
        ImagePathTypeBen imagePathTypeBen = new ImagePathTypeBen();
        imagePathTypeBen.setItemType(2);
        list.add(imagePathTypeBen);
        imageReleaseAdpter = new ImageReleaseAdpterWork(list);
        // Three columns, so five images take two rows.
        recycle.setLayoutManager(new GridLayoutManager(this, 3));
        recycle.setAdapter(imageReleaseAdpter);
        // The activity receives the adapter's add, preview and delete callbacks.
        imageReleaseAdpter.setOnclik(this);

        recycle.setHasFixedSize(true);
        recycle.setNestedScrollingEnabled(false);

    }

    /**
     * Ids of the chosen type and level, sent as workerType and workerLevel. Both are null until
     * set, and NetworkView checks only the level for this.
     */
    String codeone, codetwo;

    private void initFlowlayout() {
        try {
            JSONArray jsonArray = new JSONArray(worker_type);
            String mValsStr[] = new String[jsonArray.length()];
            String mValsid[] = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.optString("id");
                String name = object.optString("name");
                mValsStr[i] = name;
                mValsid[i] = id;
            }
            LayoutInflater mInflater = LayoutInflater.from(this);
            TagAdapter adapter = new TagAdapter<String>(mValsStr) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflated with id_flowlayout2 as the parent for layout params but not
                    // attached to it.
                    TextView tv = (TextView) mInflater.inflate(R.layout.tvzuihou, id_flowlayout2, false);
                    tv.setText(s);
                    return tv;
                }
            };
            id_flowlayout2.setAdapter(adapter);
            id_flowlayout2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Records the tapped type's id and selects only that tag.
                    codeone = mValsid[position];
                    id_flowlayout2.getAdapter().setSelectedList(position);
                    return true;
                }
            });
            // The first type starts selected, so codeone is set even if the user never taps a tag.
            // With an empty array, mValsid[0] throws ArrayIndexOutOfBoundsException, which the
            // catch below does not cover.
            adapter.setSelectedList(0);
            codeone = mValsid[0];


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initFlowTwo() {
        try {
            JSONArray jsonArray = new JSONArray(worker_level);
            String mValsStr[] = new String[jsonArray.length()];
            String mValsid[] = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String id = object.optString("id");
                String name = object.optString("name");
                // Only the element whose name equals this literal is stored; the other slots stay
                // null and show as blank tags. For names [A, literal, B] the arrays become [null,
                // literal, null] and si is 1. With repeated matches the last one wins.
                if (name.equals("铜牌")) {
                    si = i;
                    mValsStr[i] = name;
                    mValsid[i] = id;
                }
            }
            LayoutInflater mInflater = LayoutInflater.from(this);
            TagAdapter adapter = new TagAdapter<String>(mValsStr) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tvzuihou, id_flowlayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            id_flowlayout.setAdapter(adapter);
            id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Any tap reselects index si, so the user cannot change the level.
                    id_flowlayout.getAdapter().setSelectedList(si);
                    codetwo = mValsid[si];
                    return true;
                }
            });
            adapter.setSelectedList(si);
            // When no name matched, si is 0 and this slot is null, so NetworkView stops at its
            // first check, the level.
            codetwo = mValsid[si];
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Read from the inputs at submit time and used as parameters of the second request.
     */
    String name, cardphone;

    @Override
    protected void addEventListener() {
        image_back_what.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkView();

            }
        });
        text_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked city's name replaces text_city's text, which NetworkView checks and
                // sends as serviceCity. Cancel and locate do nothing.
                CityPicker.from(WorkersCertificationActivity.this)
                        .enableAnimation(true)
                        .setAnimationStyle(R.style.CustomAnim)
                        .setLocatedCity(new LocatedCity("武汉", "", ""))
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                text_city.setText(data.getName());
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onLocate() {

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Checks level, name, ID number, city and image count in that order. The first failure shows a
     * toast and returns before any request is sent.
     */
    private void NetworkView() {
        name = edit_name.getText().toString();
        cardphone = edit_code.getText().toString();
        if (TextUtils.isEmpty(codetwo)) {
            ToastUtils.toast("请选择工种级别");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(cardphone)) {
            ToastUtils.toast("请输入身份证号");
            return;
        }
      final  String cityname = text_city.getText().toString();
        // Relies on text_city still holding this literal until a city is picked.
        if ("请选择城市".equals(cityname)) {
            ToastUtils.toast("请选择服务城市");
            return;
        }
        int json = 0;
        List<File> file = new ArrayList<>();
        // Only type 1 items count, so the placeholder is skipped. Each path is the compressed path
        // stored by getListData.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == 1) {
                json++;
                File mFile = new File(list.get(i).getPath());
                file.add(mFile);
            }
        }
        // Exactly five are needed: four images plus a placeholder gives 4 and stops here.
        if (json != 5) {
            ToastUtils.toast("请选择5张工种图片");
            return;
        }
        // First request: all files go under the single "file" key as multipart. Its reply supplies
        // the value sent as workerFile.
        OkGo.<String>post(Contains.doUploadMoreFile)
                .addFileParams("file", file)
                .isMultipart(true)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String code, String msg, Response<String> arg0) {
                        try {
                            // The whole body is parsed and its "data" string taken. If parsing
                            // fails, the trace is printed and the second request is never sent.
                            JSONObject object = new JSONObject(arg0.body().toString());
                            String imgurl = object.optString("data");
                            OkGo.<String>post(Contains.do_upload_user_worker_img)
                                    .tag(mContext)
                                    .params("workerFile", imgurl)
                                    .params("workerLevel", codetwo)
                                    .params("workerType", codeone)
                                    .params("userCardName", name)
                                    .params("userCardNumber", cardphone)
                                    .params("serviceCity",cityname)
                                    .params("token", (String) SharedPreferencesUtils.get(WorkersCertificationActivity.this, "accessToken", ""))
                                    .execute(new StringDialogCallback(WorkersCertificationActivity.this) {
                                        @Override
                                        public void onSuccess(String code, String msg, Response<String> arg0) {
                                            // This screen is not finished here; besides the back
                                            // button, it closes only through the result handled in
                                            // onActivityResult.
                                            IdentityAuthenticationActivity.openActivity(WorkersCertificationActivity.this);

                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onAddPicClick() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(5)
                .minSelectNum(5)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .isZoomAnim(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .hideBottomControls(true)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void One() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(5)
                .minSelectNum(5)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)

                .isZoomAnim(false)

                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .hideBottomControls(true)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void yulan(int tag, int adapterPosition) {
        // Tag 1 previews selectList starting at the tapped position; tag 2 plays the first grid
        // item's path as a video.
        switch (tag) {
            case 1:
                PictureSelector.create(this)
                        .themeStyle(R.style.picture_default_style)
                        .openExternalPreview(adapterPosition, selectList);
                break;
            case 2:
                PictureSelector.create(this).externalPictureVideo(list.get(0).getPath());
                break;

        }
    }

    @Override
    public void delet(int adapterPosition) {
        // Removes the item, then appends a placeholder only if the new last item is an image. With
        // five images, deleting index 2 leaves four images plus a placeholder. The same index is
        // then removed from selectList, which assumes the two lists line up.
        list.remove(adapterPosition);
        ImagePathTypeBen imagePathTypeBen = new ImagePathTypeBen();
        imagePathTypeBen.setItemType(2);
        if (list.get(list.size() - 1).getItemType() != 2) {
            list.add(imagePathTypeBen);
        }
        imageReleaseAdpter.setNewData(list);
        selectList.remove(adapterPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The new selection replaces the old one rather than adding to it.
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());

            }
            getListData(selectList);
        }
        // A result for request 1927 whose "name" extra equals this literal also closes this
        // screen.
        if (requestCode == 1927 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            if ("xiaowen".equals(name)) {
                finish();
            }
        }

    }


    private void getListData(List<LocalMedia> selectList) {

        // Clearing first makes the grid show only the latest selection.
        list.clear();
        if (selectList != null && selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                ImagePathTypeBen imagePathTypeBen = new ImagePathTypeBen();
                imagePathTypeBen.setItemType(1);
                // The compressed path is stored, and NetworkView turns it into the upload files.
                imagePathTypeBen.setPath(selectList.get(i).getCompressPath());
                imagePathTypeBen.setPictureType(selectList.get(i).getPictureType());
                list.add(imagePathTypeBen);
            }

            // A placeholder is added only below five images, so a full selection shows none.
            if (list.size() < 5) {
                ImagePathTypeBen imagePathTypeBen = new ImagePathTypeBen();
                imagePathTypeBen.setItemType(2);
                list.add(imagePathTypeBen);
            }

            imageReleaseAdpter.setNewData(list);
        }
    }
}
