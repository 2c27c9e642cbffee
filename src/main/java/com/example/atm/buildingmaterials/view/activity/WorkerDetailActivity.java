/*
 * Shows one worker's profile: header details, up to six works in a grid and up to ten comments,
 * plus actions for ordering, certificates, more works and calling. onCreate reads userId from the
 * intent and starts three independent requests (info, workers_works and message_board). Each
 * callback fills its own views in whatever order the responses arrive. info stores userPhone and
 * imAccid in fields that the call dialog reads later. workers_works keeps the raw works JSON so
 * that a grid tap can forward it with the tapped position.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.MessageBoardAdapter;
import com.example.atm.buildingmaterials.adapter.WorkerDetailAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideCircleTransform;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All clicks are routed through a single onClick switch on the view id.
 */
public class WorkerDetailActivity extends AbstractActivity implements View.OnClickListener {

    private ImageView avatar;
    private TextView fraction, lv, name, order, more, tv_1, tv_2, tv_3;
    private Button cer;
    private ListView listView;
    /**
     * Works shown in the grid; each User carries only a work id and an image, indexed by grid
     * position.
     */
    private ArrayList<User> arrayList = new ArrayList();
    /**
     * Comment entries for the message board list; each User holds content, name, image and time.
     */
    private LinkedList<User> linkedList = new LinkedList();
    /**
     * Raw JSON array text from the works response, kept so grid taps can forward it; it stays null
     * until that response succeeds.
     */
    String data;
    String userId;
    /**
     * Both fields are set only by info(); userPhone is read when the call dialog is built and
     * again when the call is confirmed.
     */
    String imAccid;
    String userPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_detail);
        // userId is read first because every request below sends it.
        userId = getIntent().getStringExtra("userId");
        info();
        cer_img();
        workers_works();
        message_board();
    }

    @Override
    protected void addEventListener() {
        // These views must already have been bound in initView, or registering the listeners
        // throws on null.
        order.setOnClickListener(this);
        more.setOnClickListener(this);
        cer.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        avatar = findViewById(R.id.iv_avatar);
        fraction = findViewById(R.id.tv_fraction);
        lv = findViewById(R.id.tv_lv);
        name = findViewById(R.id.tv_name);
        listView = findViewById(R.id.lv_leave_message);
        order = findViewById(R.id.tv_ok_order);
        more = findViewById(R.id.tv_more);
        cer = findViewById(R.id.bt_ver);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        // The call and customer-service views get their listeners here rather than in
        // addEventListener.
        findViewById(R.id.tv_call).setOnClickListener(this);
        findViewById(R.id.tv_customer_service).setOnClickListener(this);
    }

    private void info() {
        OkGo.<String>post(Contains.worker_info)
                .tag(this)
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("工人信息", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");
                                // For this endpoint "data" holds a single JSON object, not an
                                // array as in the list requests.
                                JSONObject object = new JSONObject(data);
                                String userImg = object.optString("userImg");
                                String userName = object.optString("userName");
                                String workerScore = object.optString("workerScore");
                                String workerLevelName = object.optString("workerLevelName");
                                userPhone = object.optString("userPhone");
                                imAccid=object.optString("imAccid");
                                RequestOptions options = new RequestOptions();
                                // The image is center-cropped and then made circular; the same
                                // default head image is shown while loading and on failure.
                                options.centerCrop()
                                        .placeholder(R.drawable.creat_head)
                                        .error(R.drawable.creat_head)
                                        .transform(new GlideCircleTransform(WorkerDetailActivity.this));
                                Glide.with(WorkerDetailActivity.this)
                                        .load(Contains.image + userImg)
                                        .apply(options)
                                        .into(avatar);
                                name.setText(userName);
                                // The score and level are shown with fixed suffixes, for example a
                                // score of 4.5 displays as "4.5分".
                                fraction.setText(workerScore + "分");
                                lv.setText(workerLevelName + "师傅");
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

    private void workers_works() {
        // The grid is looked up here rather than in initView; the listener is set before any data
        // arrives, but the grid has no items until the adapter is set.
        GridView gridView = findViewById(R.id.gv_works);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Forwards the whole raw array, the tapped position as a string (position 2
                // becomes "2") and the work id at that index; arrayList lines up with the grid
                // because it backs the adapter.
                startActivity(new Intent(WorkerDetailActivity.this, WorkerWorksActivity.class)
                        .putExtra("data", data)
                        .putExtra("position", i + "")
                        .putExtra("workId", arrayList.get(i).getId()));
            }
        });
        // Only the first six works are requested; tv_more opens the full list.
        OkGo.<String>post(Contains.workers_works)
                .tag(this)
                .params("offset", "0")
                .params("limit", "6")
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("工人作品", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                // Stored in the field rather than a local so the grid click
                                // handler can forward it.
                                data = jsonObject.optString("data");
                                // An empty array shows the tv_2 hint, and a non-empty one hides it
                                // before the grid is filled.
                                if (data.equals("[]")) {
                                    tv_2.setVisibility(View.VISIBLE);
                                } else {
                                    tv_2.setVisibility(View.GONE);
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String workId = jsonObject1.optString("workId");
                                        String workPic = jsonObject1.optString("workPic");
                                        User user = new User();
                                        user.setId(workId);
                                        user.setImg(workPic);
                                        arrayList.add(user);
                                    }
                                    WorkerDetailAdapter adapter = new WorkerDetailAdapter(arrayList, WorkerDetailActivity.this);
                                    gridView.setAdapter(adapter);
                                }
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

    private void cer_img() {

    }

    private void message_board() {
        // The worker's userId is sent under the workId key, asking for the first ten comments.
        OkGo.<String>post(Contains.worker_comment)
                .tag(this)
                .params("workId", userId)
                .params("offset", "0")
                .params("limit", "10")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("查询工人主页评论", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");
                                // Same empty-versus-filled pattern as the works grid, using tv_3
                                // as the hint.
                                if (data.equals("[]")) {
                                    tv_3.setVisibility(View.VISIBLE);
                                } else {
                                    tv_3.setVisibility(View.GONE);
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String orderComment = jsonObject1.optString("orderComment");
                                        String createTime = jsonObject1.optString("createTime");
                                        String userName = jsonObject1.optString("userName");
                                        String userImg = jsonObject1.optString("userImg");
                                        User user = new User();
                                        user.setContent(orderComment);
                                        user.setName(userName);
                                        user.setImg(userImg);
                                        // The comment's creation time is kept as the raw string
                                        // the server returned.
                                        user.setTime(createTime);
                                        linkedList.add(user);
                                    }
                                    MessageBoardAdapter adapter = new MessageBoardAdapter(linkedList, WorkerDetailActivity.this);
                                    listView.setAdapter(adapter);
                                }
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pwd_mgr_back:
                finish();
                break;
            case R.id.tv_customer_service:
                break;
            case R.id.tv_ok_order:
                // Opens the order form with a fixed title and type "3"; userId is read again from
                // the intent and is the same value as the field.
                startActivity(new Intent(this, ReleaseDemandActivity.class).putExtra("title", "服务下单").putExtra("type", "3").putExtra("userId", getIntent().getStringExtra("userId")));
                break;
            case R.id.bt_ver:
                // The certificate screen receives only the worker id.
                startActivity(new Intent(this, CertificationImgActivity.class).putExtra("userId", userId));
                break;
            case R.id.tv_more:
                // The full works list receives only the worker id.
                startActivity(new Intent(this, WorksActivity.class).putExtra("userId", userId));
                break;
            case R.id.tv_call:
                // The call is placed only from the dialog's positive button, never directly from
                // the tap.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                try {
                    // userPhone is still null until info() has succeeded, so the message then
                    // shows "null" after the prompt.
                    builder.setMessage("确认拨打" + userPhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                //添加按钮
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // userPhone is read at confirm time, so the dialog uses whatever value
                        // info() last stored.
                        WorkerDetailActivity.this.callPhone(userPhone);

                    }
                });
                //使用builder创建出对话框对象
                AlertDialog dialog = builder.create();
                //显示对话框
                dialog.show();
                break;
        }
    }
    /**
     * ACTION_CALL dials immediately and needs the CALL_PHONE runtime permission, so the check has
     * to come before startActivity, which otherwise throws a SecurityException. The method never
     * requests the permission; it only shows a toast and returns.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Builds a tel: URI from the raw phone string, for example "tel:13800000000".
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "没有权限,请到权限管理中开启权限！", Toast.LENGTH_LONG).show();
            return;
        }
        startActivity(intent);
    }
}
