/*
 * Collects a worker's verification details and uploads them as one multipart POST. The details are
 * trade type and level picked from JSON arrays cached in shared preferences, a price, a real name,
 * an ID number, front and back ID photos picked from the gallery, and up to maxImgCount extra
 * images chosen through the image-picker grid. initImagePicker configures the picker singleton and
 * initWidget binds selImageList to the grid adapter. onClick and onItemClick launch the pickers,
 * and onActivityResult stores the returned paths in iv_1, iv_2 and selImageList. The OK button
 * lets commit() send these only once every field and image is filled.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.DialogAdapter;
import com.example.atm.buildingmaterials.adapter.ImagePickerAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader_pictuer;
import com.example.atm.buildingmaterials.utils.SelectDialog;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifiedActivity extends AbstractActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
    private static final int TAKE_PHOTO = 0;
    /**
     * Request codes that tell onActivityResult whether a gallery pick was for the front (iv_z) or
     * the back (iv_f) ID photo.
     */
    private static final int PICK_PHOTO = 1;
    private static final int PICK_PHOTO_2 = 2;
    private Uri photoUri;
    private ImageView iv_z;
    private ImageView iv_f;
    private ProgressDialog progressDialog;
    private TextView tv_upload;
    private EditText et_real_name, et_id_card_number, et_worker_money;
    /**
     * Ids chosen in the selection dialog, sent as workerType and workerLevel; they are set
     * together with the text shown in tv_worker_type and tv_worker_lv.
     */
    String lvCode, typeCode;
    private ImagePickerAdapter adapter;
    private Dialog mdialog;
    /**
     * Position value that onItemClick treats as the "add image" tile rather than an existing
     * image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Upper bound on extra images; each picker launch sets the remaining slots as maxImgCount -
     * selImageList.size(), e.g. 5 - 2 = 3.
     */
    private int maxImgCount = 5;
    /**
     * worker_type and worker_level hold the cached JSON array strings; iv_1 and iv_2 hold the file
     * paths of the front and back ID photos and stay null until a pick resolves a path.
     */
    String worker_type, worker_level, iv_1, iv_2;
    private RecyclerView recyclerView;
    ArrayList<User> list;
    private TextView tv_worker_type, tv_worker_lv;
    /**
     * Extra images to upload; the same list is handed to the adapter, rebuilt from picker results
     * and read by commit().
     */
    private ArrayList<ImageItem> selImageList;
    ArrayList<ImageItem> images = null;
    private AlertDialog.Builder alertDialogBuild;
    private PopupWindow popWindow;
    private String photoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified);
        // Defaults to "" when nothing is cached; new JSONArray("") then throws JSONException in
        // showDiaLog, which is caught, so the dialog opens with no rows.
        worker_type = (String) SharedPreferencesUtils.get(this, "worker_type", "");
        worker_level = (String) SharedPreferencesUtils.get(this, "worker_level", "");

        // From API 23 the camera permission must be granted at runtime, so it is requested here;
        // the return only ends onCreate early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return;
            }
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.rl_woker_type).setOnClickListener(this);
        findViewById(R.id.rl_worker_lv).setOnClickListener(this);
        tv_worker_type = (TextView) findViewById(R.id.tv_worker_type);
        tv_worker_lv = (TextView) findViewById(R.id.tv_worker_lv);
        et_worker_money = (EditText) findViewById(R.id.et_worker_money);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_id_card_number = (EditText) findViewById(R.id.et_id_card_number);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        iv_z = (ImageView) findViewById(R.id.iv_z);
        iv_f = (ImageView) findViewById(R.id.iv_f);

        findViewById(R.id.bt_ok).setOnClickListener(this);
        initImagePicker();
        initWidget();

    }

    /**
     * The picker is a process-wide singleton, so these settings apply to every later launch of
     * ImageGridActivity from this screen. The crop box is full screen width and 80% of that as
     * height.
     */
    private void initImagePicker() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader_pictuer());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                  //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
        imagePicker.setFocusWidth(width);                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        // Integer arithmetic: a 1080-pixel-wide screen gives 1080 * 8 / 10 = 864 pixels of height;
        // any remainder is truncated.
        imagePicker.setFocusHeight((int) (width * 8 / 10));  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(width);                      //保存文件的宽度。单位像素
        imagePicker.setOutPutY((int) (width * 8 / 10));       //保存文件的高度。单位像素
        // Single-select mode is what makes setCrop take effect, per the note above.
        imagePicker.setMultiMode(false);
    }

    private void initWidget() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        // The adapter receives maxImgCount, which bounds how many images the grid holds.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Four-column grid for the selected extra images.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the option list only while the activity is not finishing, since a window cannot be
     * attached to a finishing activity; the dialog is returned in either case.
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
        tv_upload.setOnClickListener(this);
        iv_z.setOnClickListener(this);
        iv_f.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.bt_ok:
                // Submission requires non-empty type, level, price, name and ID number, non-null
                // and non-empty paths for both ID photos, and at least one extra image.
                // Whitespace-only text counts as filled.
                if (tv_worker_type.getText().toString().equals("") || tv_worker_lv.getText().toString().equals("")
                        || et_worker_money.getText().toString().equals("")
                        || et_real_name.getText().toString().equals("")
                        || et_id_card_number.getText().toString().equals("")
                        || iv_1 == null || iv_1.equals("")
                        || iv_2 == null || iv_2.equals("")
                        || selImageList.size() == 0) {
                    Toast.makeText(VerifiedActivity.this, "请完成认证信息！", Toast.LENGTH_LONG).show();
                } else {
                    commit();
                }
                break;
            case R.id.rl_woker_type:
                showDiaLog(1);
                break;
            case R.id.rl_worker_lv:
                showDiaLog(2);
                break;
            // Front and back photos use the system gallery, not the image picker; their results
            // come back with RESULT_OK under PICK_PHOTO or PICK_PHOTO_2.
            case R.id.iv_z:

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.iv_f:
                Intent intent2 = new Intent(Intent.ACTION_PICK);
                intent2.setType("image/*");
                startActivityForResult(intent2, PICK_PHOTO_2);
                break;
            case R.id.tv_upload:
                // The limit is reset before every launch because the singleton keeps the last
                // value; with 4 images already chosen only 1 more can be picked.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The add tile offers camera or gallery; any other position opens the preview screen,
        // whose edited list comes back under RESULT_CODE_BACK.
        if (position == IMAGE_ITEM_ADD) {
            List<String> names = new ArrayList<>();
            names.add("拍照");
            names.add("相册");
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        // Option 0 opens the grid straight into the camera via
                        // EXTRAS_TAKE_PICKERS; option 1 opens the gallery grid. Both recompute the
                        // remaining-slot limit first.
                        case 0:
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                            Intent intent = new Intent(VerifiedActivity.this, ImageGridActivity.class);
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                            break;
                        case 1:
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                            Intent intent1 = new Intent(VerifiedActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent1, REQUEST_CODE_SELECT);
                            break;
                    }
                }
            }, names);

        } else {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            // The preview receives the adapter's current images and the tapped index so deletions
            // can be made there.
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are split by resultCode first: the picker returns its own RESULT_CODE_ITEMS and
        // RESULT_CODE_BACK codes, while the gallery intents return RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // New picks are appended, so repeated selections accumulate; the limit set
                    // before launch keeps the total at most maxImgCount.
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);

                    Log.e("TAG", selImageList.get(selImageList.size() - 1).path + "");
                    // Once images exist, the upload prompt is replaced by the grid.
                    tv_upload.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // The preview returns the full surviving list, so it replaces rather than
                    // extends the current selection.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    // The gallery returns a content Uri; its file path is read from the MediaStore
                    // DATA column because commit() needs a File. If the cursor is null, the column
                    // is missing or there is no row, the path stays null.
                    photoUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null, null, null);
                    String picturePath = null;
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex != -1) {
                            picturePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                    photoPath = picturePath;
                    if (photoPath != null) {
                        Log.e("相册选择1", photoPath + "");
                        Glide.with(this).load(photoPath).into(iv_z);
                    }
                    // Assigned even when null, which clears an earlier pick so validation will
                    // block submission.
                    iv_1 = picturePath;
                    break;
                case PICK_PHOTO_2:
                    // Same path lookup as the front photo, feeding iv_f and iv_2 instead.
                    photoUri = data.getData();
                    String[] filePathColumn2 = {MediaStore.Images.Media.DATA};
                    Cursor cursor2 = getContentResolver().query(photoUri, filePathColumn2, null, null, null);
                    String picturePath2 = null;
                    if (cursor2 != null) {
                        int columnIndex2 = cursor2.getColumnIndex(filePathColumn2[0]);
                        if (cursor2.moveToFirst() && columnIndex2 != -1) {
                            picturePath2 = cursor2.getString(columnIndex2);
                        }
                        cursor2.close();
                    }
                    photoPath = picturePath2;
                    if (photoPath != null) {
                        Log.e("相册选择2", photoPath + "");
                        Glide.with(this).load(photoPath).into(iv_f);
                    }
                    iv_2 = picturePath2;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the dialog rows from worker_type (type 1) or worker_level (type 2). Each element's
     * "id" becomes the code and its "name" the text, so [{"id":"3","name":"A"}] yields one row
     * with code "3". A parse error stops the loop, and rows read before it are kept.
     */
    private void showDiaLog(final int type) {
        // Replaced on every call; the row click handler reads this field, so it always indexes the
        // list built for the dialog now showing.
        list = new ArrayList<User>();
        if (type == 1) {
            try {
                JSONArray jsonArray = new JSONArray(worker_type);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.optString("id");
                    String name = jsonObject.optString("name");

                    User user = new User();
                    user.setCode(id);
                    user.setDec(name);
                    list.add(user);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == 2) {

            try {
                JSONArray jsonArray = new JSONArray(worker_level);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.optString("id");
                    String name = jsonObject.optString("name");

                    User user = new User();
                    user.setCode(id);
                    user.setDec(name);
                    list.add(user);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        alertDialogBuild = new AlertDialog.Builder(this);
        final View v = LayoutInflater.from(this).inflate(R.layout.activity_listview_dialog_item, null);
        alertDialogBuild.setView(v);
        // show() returns the dialog, kept in mdialog so a row click can dismiss it.
        mdialog = alertDialogBuild.show();

        TextView tv = (TextView) v.findViewById(R.id.cover);
        tv.setText("请选择工种");
        ListView lv = (ListView) v.findViewById(R.id.lv_content);
        lv.setVerticalScrollBarEnabled(false);
        lv.setAdapter(new DialogAdapter(list, this));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type captured when the dialog was opened decides whether the tapped row sets
                // the trade type or the level; the code goes into the request and the text is what
                // validation checks.
                if (type == 1) {
                    User user = list.get(position);
                    typeCode = user.getCode();
                    tv_worker_type.setText(user.getDec());
                    Log.e("工人工种", typeCode + user.getDec());

                } else if (type == 2) {
                    User user = list.get(position);
                    lvCode = user.getCode();
                    Log.e("工人等级", lvCode + user.getDec());
                    tv_worker_lv.setText(user.getDec());
                }
                mdialog.dismiss();
            }
        });
    }

    /**
     * The dialog cannot be cancelled. It is dismissed on network error, once the response body
     * has been parsed, or when parsing it fails.
     */
    private void commit() {
        // Sends the token from preferences, the selected codes, the form text and the two ID photo
        // files as multipart params.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传中...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String token = (String) SharedPreferencesUtils.get(this, "accessToken", "");
        PostRequest post = OkGo.post(Contains.worker_verified).tag(this);
        post.params("token", token);
        post.params("workerLevel", lvCode);
        post.params("workerType", typeCode);
        post.params("workerPrice", et_worker_money.getText().toString());
        post.params("userCardName", et_real_name.getText().toString());
        post.params("userCardNumber", et_id_card_number.getText().toString());
        post.params("userCardFrontpic", new File(iv_1));
        post.params("userCardBehindpic", new File(iv_2));
        // Each extra image is added under the same "workerFile" key, so the request carries one
        // part per selected image.
        for (int i = 0; i < selImageList.size(); i++)
            post.params("workerFile",  new File(selImageList.get(i).path));
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("实名认证", response.body().toString());
                try {
                    JSONObject jsStr = new JSONObject(response.body().toString());
                    String code = jsStr.optString("code");
                    // Dismissed before branching so that both the success and the failure code
                    // close the progress dialog.
                    progressDialog.dismiss();
                    // Only code "0" counts as success; the screen then closes. Any other code
                    // keeps the form for a retry.
                    if (code.equals("0")) {
                        String data = jsStr.optString("data");
                        Toast.makeText(VerifiedActivity.this, "上传成功！", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(VerifiedActivity.this, "上传失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Log.e("onError", response.getException().toString());
                // Dismissed here too, so a network failure does not leave the non-cancelable
                // dialog on screen.
                progressDialog.dismiss();
                Toast.makeText(VerifiedActivity.this, "网络连接错误！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
