/*
 * Loads a store's products from the server, lists them, and opens a detail screen for a tapped
 * row. onCreateView reads the "storeId" argument, binds the views and starts the first load
 * through commodity. The "no" text view is both the empty-result prompt and a retry button that
 * calls commodity again. Each successful load builds a new list of User rows, stores it in
 * linkedList and sets a fresh CommodityAdapter, so click positions index the same list the adapter
 * shows.
 */
package com.example.atm.buildingmaterials.view.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.CommodityAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.activity.CommodityDetailActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商品
public class CommodityFragment extends Fragment {

    private ListView listView;

    private TextView no;
    /**
     * Rows behind the current adapter; null until the first load that returns code "0", and no
     * rows exist to click before then.
     */
    private LinkedList<User> linkedList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.fragment_commodity, null);

        // Arguments must hold "storeId"; the retry click, every load and the detail screen all
        // reuse this one value.
        final String storeId = getArguments().getString("storeId");

        no = (TextView) view.findViewById(R.id.tv_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commodity(storeId);
            }
        });

        listView = (ListView) view.findViewById(R.id.lv_commodity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position maps straight into linkedList because the adapter was built from
                // this exact list.
                String productId = linkedList.get(position).getId();

                // Both ids go along, so the detail screen knows the product and the store it
                // belongs to.
                startActivity(new Intent(getActivity(), CommodityDetailActivity.class).putExtra("productId", productId).putExtra("storeId", storeId));
            }
        });

        commodity(storeId);

        return view;
    }

    private void commodity(final String storeId) {

        // Asks for the first page only (offset 0, limit 20) and tags the request with this
        // fragment; the reply arrives in onSuccess or onError.
        OkGo.<String>post(Contains.commodity_list)
                .tag(this)
                .params("offset", "0")
                .params("limit", "20")
                .params("storeId", storeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("商品列表", response.body().toString());

                        try {

                            JSONObject object = new JSONObject(response.body().toString());

                            // Any other code changes nothing on screen, and malformed JSON is only
                            // printed by the catch below.
                            if (object.optString("code").equals("0")) {
                                // A fresh list for each load, so a reload never appends to earlier results.
                                LinkedList<User> list = new LinkedList<>();
                                String data = object.optString("data");

                                // An empty array shows the prompt, but the empty list is still
                                // installed below, which removes rows from an earlier load.
                                if (data.equals("[]")) {
                                    no.setVisibility(View.VISIBLE);
                                } else {
                                    no.setVisibility(View.GONE);
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.getJSONObject(i);

                                        // optString yields "" for a missing key, so an entry with
                                        // absent fields still becomes a row with blank values.
                                        String productId = jsonObject.optString("productId");
                                        String productName = jsonObject.optString("productName");
                                        String productPrice = jsonObject.optString("productPrice");
                                        String mainUrl = jsonObject.optString("mainUrl");

                                        User user = new User();
                                        user.setId(productId);
                                        user.setName(productName);
                                        user.setPrice(productPrice);
                                        user.setImg(mainUrl);

                                        list.add(user);
                                    }
                                }

                                // Assigned only after the loop, so linkedList keeps the previous
                                // rows if parsing throws midway.
                                linkedList = list;
                                listView.setAdapter(new CommodityAdapter(linkedList, getActivity()));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged; the rows and the prompt keep their previous
                        // state.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }
}
