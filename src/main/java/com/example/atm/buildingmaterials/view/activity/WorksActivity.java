/*
 * Lists works in a grid and routes taps according to a mode fixed by the "userId" extra. initView
 * reads the extra, then initData posts for the first 20 entries to one of two endpoints. On code
 * "0" it turns each entry into a User row whose id is either the owner's userId or the workId. The
 * same null check picks the title, endpoint, id field and tap target, so these must stay in step.
 * The raw array text is kept so a tap can forward it whole.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.WorkerDetailAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works grid. With a "userId" extra it lists that worker's works (workers_works) and a work opens
 * WorkerWorksActivity at its picture; without one it lists the showcase works of all workers
 * (workers_good_works) and a work opens its worker.
 */
public class WorksActivity extends AbstractActivity {
    private GridView gv_works;
    private TextView tv_no;
    /**
     * Rows in server order. A grid index is used directly on this list, and likewise on the array
     * held in data.
     */
    private ArrayList<User> arrayList = new ArrayList<>();
    /**
     * Null means showcase mode. Set once in initView and read by the request, the parser and the
     * click handler.
     */
    String userId;
    /**
     * Raw JSON text of the works array, passed unchanged to WorkerWorksActivity.
     */
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works);
    }

    @Override
    protected void initView() {
        initStarbar();
        userId = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.text_title)).setText(userId == null ? "优秀作品" : "作品");
        gv_works = findViewById(R.id.gv_works);
        tv_no = findViewById(R.id.tv_no);
        initData();
    }

    @Override
    protected void addEventListener() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv_works.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Showcase mode: each row's id holds the worker's userId, so a tap opens that
                // worker's detail page.
                if (userId == null) {
                    startActivity(new Intent(WorksActivity.this, WorkerDetailActivity.class).putExtra("userId", arrayList.get(i).getId()));
                } else {
                    // The position is sent as text because WorkerWorksActivity parses it. It
                    // indexes the same array forwarded as data, so cell i opens picture i.
                    startActivity(new Intent(WorksActivity.this, WorkerWorksActivity.class)
                            .putExtra("data", data)
                            .putExtra("position", i + "")
                            .putExtra("workId", arrayList.get(i).getId()));
                }
            }
        });
    }

    private void initData() {
        // Both endpoints take the same paging parameters; only the per-worker list also needs
        // userId.
        PostRequest<String> post = OkGo.<String>post(userId == null ? Contains.workers_good_works : Contains.workers_works).tag(this);
        post.params("offset", "0").params("limit", "20");
        if (userId != null) {
            post.params("userId", userId);
        }
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Any other code, including a missing one for which optString returns an empty
                    // string, leaves the grid without an adapter and tv_no unchanged.
                    if (jsonObject.optString("code").equals("0")) {
                        data = jsonObject.optString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            User user = new User();
                            // In showcase mode an entry with userId "7" becomes a User with id
                            // "7". In worker mode the same entry's workId is used instead.
                            user.setId(jo.optString(userId == null ? "userId" : "workId"));
                            user.setName(jo.optString("workName"));
                            user.setImg(jo.optString("workPic"));
                            arrayList.add(user);
                        }
                        // The empty hint is decided only after a successful parse. With zero
                        // entries the grid still gets an empty adapter.
                        tv_no.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                        gv_works.setAdapter(new WorkerDetailAdapter(arrayList, WorksActivity.this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Failures are only logged, so the grid stays empty and no hint is shown.
                Log.e("onError", String.valueOf(response.getException()));
            }
        });
    }
}
