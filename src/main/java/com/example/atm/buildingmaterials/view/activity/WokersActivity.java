/*
 * Shows a list of workers of one type, fetched from the server once when the screen opens, and
 * opens a worker's detail screen when a row is tapped. onCreate reads the worker type and title
 * from the launching intent, and then initData posts a request for the first 20 workers. On a "0"
 * code, each JSON entry becomes a User appended to arrayList, and that list is handed to
 * GoodWorksAdapter. The row click handler looks up arrayList by position, so the list and the
 * adapter rows must stay in the same order. A "[]" result shows tv_no instead of rows.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.GoodWorksAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, but onClick only reacts to the back button.
 */
public class WokersActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * workerType is sent as the request filter and title fills the header; both are null if the
     * launching intent lacks the extras.
     */
    String workerType, title;
    private ListView listView;
    private TextView tv_no, tv_title;
    /**
     * Filled only by initData's success callback; its indices match ListView positions because the
     * same list backs the adapter.
     */
    private LinkedList<User> arrayList = new LinkedList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wokers);
        workerType = getIntent().getStringExtra("workerType");
        title = getIntent().getStringExtra("title");
        // tv_title must already have been bound by initView before this point, or this call throws
        // on a null view.
        tv_title.setText(title);
        // Runs after workerType is read, because workerType is one of the request parameters.
        initData();
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    protected void initView() {
        tv_no = findViewById(R.id.tv_no);
        tv_title = findViewById(R.id.tv_title);
        listView = findViewById(R.id.lv_workers);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes arrayList directly, which holds as long as the ListView has
                // no header rows.
                User user = arrayList.get(i);
                // Only the worker id is forwarded; the detail screen fetches everything else
                // itself.
                startActivity(new Intent(WokersActivity.this, WorkerDetailActivity.class).putExtra("userId", user.getId()));
            }
        });
        findViewById(R.id.detail_back).setOnClickListener(this);
    }

    private void initData() {
        // Tagging with the activity lets OkGo identify, and cancel by tag, the requests started
        // from this screen.
        OkGo.<String>post(Contains.workers)
                .tag(this)
                .params("offset", "0")
                .params("limit", "20")
                .params("workerType", workerType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("工人", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // Only code "0" counts as success; any other code leaves the list
                            // empty with no message.
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");
                                // This is a raw string comparison, so an empty array written with
                                // spaces takes the parse branch and simply adds no rows.
                                if (data.equals("[]")) {
                                    tv_no.setVisibility(View.VISIBLE);
                                } else {
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String userId = jsonObject1.optString("userId");
                                        String userImg = jsonObject1.optString("userImg");
                                        String userName = jsonObject1.optString("userName");
                                        // This local shadows the field of the same name inside the
                                        // loop; only workerTypeName reaches the User.
                                        String workerType = jsonObject1.optString("workerType");
                                        String workerTypeName = jsonObject1.optString("workerTypeName");
                                        String workerLevel = jsonObject1.optString("workerLevel");
                                        String workerLevelName = jsonObject1.optString("workerLevelName");
                                        String userPhone = jsonObject1.optString("userPhone");
                                        String workerScore = jsonObject1.optString("workerScore");
                                        String imAccid = jsonObject1.optString("imAccid");
                                        // User is reused as a row holder: type holds the type
                                        // name, lv the level name, and fid the imAccid value.
                                        User user = new User();
                                        user.setId(userId);
                                        user.setName(userName);
                                        user.setType(workerTypeName);
                                        user.setLv(workerLevelName);
                                        user.setImg(userImg);
                                        user.setPhone(userPhone);
                                        user.setScore(workerScore);
                                        user.setFid(imAccid);
                                        arrayList.add(user);
                                    }
                                }
                                // The adapter is built even for a "[]" result, which gives an
                                // empty list under the visible tv_no.
                                GoodWorksAdapter adapter = new GoodWorksAdapter(arrayList, WokersActivity.this);
                                listView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged, so the screen stays blank with tv_no hidden.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener.
        if (view.getId() == R.id.detail_back) {
            finish();
        }
    }
}
