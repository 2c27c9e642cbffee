/*
 * Shows a store's profile: name, phone, type and full address. onCreateView binds four text views,
 * reads "storeId" and calls info once, with no retry path. info posts the id and, on a code "0"
 * reply, parses the "data" object and writes its fields straight into those views.
 */
package com.example.atm.buildingmaterials.view.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.Contains;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

//商家
public class MerchantFragment extends Fragment {
    /**
     * Bound in onCreateView before info runs, so the async callback can write into them.
     */
    private TextView name, phone, type, address;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_merchant, null);

        name = (TextView) view.findViewById(R.id.tv_name);
        phone = (TextView) view.findViewById(R.id.tv_phone);
        type = (TextView) view.findViewById(R.id.tv_type);
        address = (TextView) view.findViewById(R.id.tv_address);

        // Arguments must carry "storeId".
        String storeId = getArguments().getString("storeId");

        info(storeId);

        return view;
    }

    private void info(String storeId) {
        // Only storeId is sent; the request is tagged with this fragment.
        OkGo.<String>post(Contains.shop_info)
                .tag(this)
                .params("storeId", storeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("店铺信息", response.body().toString());

                        try {
                            JSONObject object = new JSONObject(response.body().toString());

                            // Any other code leaves the views showing whatever the layout set.
                            if (object.optString("code").equals("0")) {
                                String data = object.optString("data");

                                // data must be a JSON object; any other value throws
                                // JSONException, which is caught below, and no view is set.
                                JSONObject object1 = new JSONObject(data);

                                String storeName = object1.optString("storeName");
                                String storeAddr = object1.optString("storeAddr");
                                String storeMaxLogo = object1.optString("storeMaxLogo");//头像
                                String productOrderTotal = object1.optString("productOrderTotal");
                                String storeScore = object1.optString("storeScore");//评分
                                String provinceName = object1.optString("provinceName");
                                String cityName = object1.optString("cityName");
                                String districtName = object1.optString("districtName");
                                String storePhone = object1.optString("storePhone");
                                String storeType = object1.optString("storeType");//店铺类型  1.商铺 2.装修团队

                                name.setText(storeName);
                                phone.setText(storePhone);
                                // Parts are joined with no separator, e.g. province "A", city "B",
                                // district "C" and address "D" give "ABCD"; a missing part
                                // contributes "".
                                address.setText(provinceName + cityName + districtName + storeAddr);

                                // Type "1" shows as 商户 and "2" as 装修公司; any other value leaves the
                                // type view unchanged.
                                if (storeType.equals("1")) {
                                    type.setText("商户");
                                } else if (storeType.equals("2")) {
                                    type.setText("装修公司");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged, and the views keep their layout text.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }
}
