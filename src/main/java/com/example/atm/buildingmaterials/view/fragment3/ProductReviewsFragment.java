/*
 * Fetches and lists the reviews for one product. onCreateView reads "productId", binds the views,
 * creates linkedList once and calls evaluation. The "no" prompt, shown when there are no reviews,
 * repeats the same request when tapped. Each code "0" reply clears the shared linkedList, refills
 * it from the "data" array and sets a new MessageBoardAdapter over it.
 */
package com.example.atm.buildingmaterials.view.fragment3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.MessageBoardAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductReviewsFragment extends Fragment {

    private ListView listView;
    /**
     * This list is created once per view in onCreateView and is refilled by evaluation.
     */
    private LinkedList<User> linkedList;

    private TextView no;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.item_fragment_product_reviews, null);
        // Arguments must hold "productId"; the retry click captures this same value.
        final String productId = getArguments().getString("productId");


        no = (TextView) view.findViewById(R.id.tv_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluation(productId);
            }
        });
        listView = (ListView) view.findViewById(R.id.lv_leave_message);
        linkedList = new LinkedList<>();

        evaluation(productId);

        return view;
    }

    private void evaluation(String productId) {
        // Requests the first 20 reviews of the product from offset 0, tagged with this fragment.
        OkGo.<String>post(Contains.commodity_reviews)
                .tag(this)
                .params("offset", "0")
                .params("limit", "20")
                .params("productId", productId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("商品评论", response.body().toString());

                        try {

                            JSONObject object = new JSONObject(response.body().toString());

                            // Any other code, or malformed JSON caught below, leaves the list and
                            // adapter untouched.
                            if (object.optString("code").equals("0")) {
                                String data = object.optString("data");
                                // Clearing before the empty check means an empty reply also
                                // removes reviews shown by an earlier load.
                                linkedList.clear();

                                // An empty array only shows the prompt; the cleared list is still
                                // set as the adapter's data below.
                                if (data.equals("[]")) {
                                    no.setVisibility(View.VISIBLE);
                                } else {
                                    no.setVisibility(View.GONE);
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);

                                        // optString gives "" for a missing key, so an incomplete
                                        // review still gets a row.
                                        String productComment = jsonObject.optString("productComment");
                                        String createTime = jsonObject.optString("createTime");
                                        String userImg = jsonObject.optString("userImg");
                                        String userName = jsonObject.optString("userName");

                                        // Each review becomes a User holding the comment, user
                                        // name, avatar URL and time that MessageBoardAdapter
                                        // reads.
                                        User user = new User();
                                        user.setContent(productComment);
                                        user.setName(userName);
                                        user.setImg(userImg);
                                        user.setTime(createTime);

                                        linkedList.add(user);
                                    }
                                }

                                // A new adapter is set on every code "0" reply, so the list view
                                // shows the refilled contents.
                                listView.setAdapter(new MessageBoardAdapter(linkedList, getActivity()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged at debug level; the shown reviews and the
                        // prompt stay as they were.
                        Log.d("onError", response.getException().toString());
                    }
                });
    }
}
