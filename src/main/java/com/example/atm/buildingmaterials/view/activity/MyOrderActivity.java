/*
 * Shows the user's orders as an expandable list, with one group per order and one child per
 * product line. initView wires a pull-to-refresh layout whose listener calls order, and then
 * triggers an automatic refresh, so loading starts from view setup rather than from onCreate.
 * order posts the access token with offset 0, limit 100 and orderStatus "0". It then fills
 * groupArray and childArray from the JSON reply, sets a new MyOrderExpandableListViewAdapter and
 * expands every group. Group and child clicks are consumed, so tapping a group does not collapse
 * it.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.MyOrderExpandableListViewAdapter;
import com.example.atm.buildingmaterials.model.ChildModel;
import com.example.atm.buildingmaterials.model.GroupModel;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends AbstractActivity implements View.OnClickListener {

    private ExpandableListView expandableListView;

    /**
     * Parallel lists: childArray entry i holds the products of the order at groupArray entry i,
     * and the adapter is given both lists together.
     */
    private List<GroupModel> groupArray;
    private List<List<ChildModel>> childArray;
    private MyOrderExpandableListViewAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds the child list of whichever order is currently being parsed. Each order gets a new
     * LinkedList before its products are read.
     */
    List<ChildModel> list;
    private ClassicsHeader materialHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

    }

    @Override
    protected void initView() {
        findViewById(R.id.detail_back).setOnClickListener(this);
        expandableListView = (ExpandableListView) findViewById(R.id.elv_my_order);
        // 设置一个分组布局被点击的监听器，可以处理各个分组布局的点击事件
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    // Returning true marks the click as handled, which stops the default expand
                    // and collapse, so groups stay in the expanded state set after loading.
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        return true;
                    }
                });

        // 设置一个下级列表布局被点击的监听器，可以处理各个下级列表布局的点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Returning true consumes child clicks, and no action is taken on a product row.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return true;
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        // Each pull restarts the request. The refresh indicator is closed after a fixed 1000 ms
        // delay, however long the reply takes to arrive.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartRefreshLayout.finishRefresh(1000);
                order();
            }
        });
        materialHeader = (ClassicsHeader) findViewById(R.id.mMaterialHeader);
        // Starts a refresh after a 1000 ms delay, which calls the listener above and so performs
        // the first load.
        smartRefreshLayout.autoRefresh(1000);
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_back://返回
                finish();
                break;

        }

    }
     /**
      * New group and child lists are created before the request is sent and only handed to a new
      * adapter after a successful reply. A failed reload therefore leaves the previously built
      * lists unchanged.
      */
     private void order(){
         groupArray = new ArrayList<GroupModel>();
         childArray = new ArrayList<List<ChildModel>>();
         // Asks for up to 100 orders from offset 0, passing orderStatus "0" as a filter value. No
         // further pages are requested.
         OkGo.<String>post(Contains.queryOrder)
                 .tag(this)
                 .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                 .params("offset", "0")
                 .params("limit", "100")
                 .params("orderStatus", "0")
                 .execute(new StringCallback() {
                     @Override
                     public void onSuccess(Response<String> response) {
                         Log.e("我的订单", response.body().toString());
                         try {
                             JSONObject object = new JSONObject(response.body().toString());
                             String code = object.optString("code");
                             // Any code other than "0" leaves the new lists empty and keeps the
                             // old adapter.
                             if (code.equals("0")) {
                                 String data = object.optString("data");

                                 JSONArray array = new JSONArray(data);
                                 for (int i = 0; i < array.length(); i++) {
                                     JSONObject object1 = array.getJSONObject(i);
                                     String orderId = object1.optString("orderId");
                                     String orderNumber = object1.optString("orderNumber");
                                     String storeName = object1.optString("storeName");
                                     String createTime = object1.optString("createTime");
                                     String orderTotalPrice = object1.optString("orderTotalPrice");
                                     String orderStatus = object1.optString("orderStatus");
                                     String postage = object1.optString("postage");
                                     String contactPhone = object1.optString("contactPhone");
                                     String provinceName = object1.optString("provinceName");
                                     String cityName = object1.optString("cityName");
                                     String districtName = object1.optString("districtName");
                                     String address = object1.optString("address");

                                     // The group row carries only the order number. The other
                                     // order-level fields are copied into each of that order's
                                     // children below.
                                     GroupModel groupModel = new GroupModel();
                                     groupModel.setOrderNumber(orderNumber);

                                     groupArray.add(groupModel);
                                     // orderProductVos is read as text and reparsed. A missing key
                                     // gives "", which makes the JSONArray constructor throw and
                                     // aborts the whole reply.
                                     String orderProductVos = object1.optString("orderProductVos");
                                     JSONArray array1 = new JSONArray(orderProductVos);
                                      list = new LinkedList<ChildModel>();

                                     for (int j = 0; j < array1.length(); j++) {

                                         JSONObject object2 = array1.getJSONObject(j);
                                         String productName = object2.optString("productName");
                                         String mainUrl = object2.optString("mainUrl");
                                         String productActualPrice = object2.optString("productActualPrice");
                                         String number = object2.optString("number");
                                         String skuId = object2.optString("skuId");
                                         ChildModel childModel = new ChildModel();
                                         childModel.setDec(productName);
                                         childModel.setImg(mainUrl);
                                         childModel.setPrice(productActualPrice);
                                         childModel.setNumber(number);
                                         // Order-level values are duplicated into every product
                                         // child of that order: store name, creation time,
                                         // postage, total, status, id and phone.
                                         childModel.setShop_name(storeName);
                                         childModel.setCreat_time(createTime);
                                         childModel.setPostage(postage);
                                         childModel.setOrderTotalPrice(orderTotalPrice);
                                         childModel.setOrderStatus(orderStatus);
                                         childModel.setOrderId(orderId);
                                         childModel.setSkuId(skuId);
                                         childModel.setPhone(contactPhone);
                                         // Address parts are joined with no separator, so "A",
                                         // "B", "C" and "12 Road" give "ABC12 Road". Missing parts
                                         // contribute "".
                                         childModel.setAddress(provinceName+cityName+districtName+address);
                                         String productAttrVos = object2.optString("productAttrVos");
                                         JSONArray array2 = new JSONArray(productAttrVos);
                                         // Attributes are concatenated as name then value with no
                                         // separator. Two attributes color/red and size/L give
                                         // "colorredsizeL", and a product with none gets "".
                                         String fromdata = "";
                                         for (int k = 0; k < array2.length(); k++) {
                                             JSONObject object3 = array2.getJSONObject(k);
                                             String attrName = object3.optString("attrName");
                                             String valueName = object3.optString("valueName");
                                             fromdata = fromdata + attrName + valueName;
                                         }
                                         childModel.setFromdata(fromdata);
                                         list.add(childModel);
                                     }
                                     // Added after the product loop, so childArray index i matches
                                     // groupArray index i.
                                     childArray.add(list);
                                 }
                                 adapter = new MyOrderExpandableListViewAdapter(MyOrderActivity.this, groupArray, childArray);
                                 expandableListView.setAdapter(adapter);

                                 // 小组的个数
                                 int mGroupCount = groupArray.size();

                                 // 默认展开所有小组
                                 for (int i = 0; i < mGroupCount; i++) {
                                     expandableListView.expandGroup(i);
                                 }
                             }
                         } catch (JSONException e) {
                             // A parse error anywhere skips the adapter update, even for orders
                             // already parsed.
                             e.printStackTrace();
                         }
                     }

                     @Override
                     public void onError(Response<String> response) {
                         // Request failures are only logged. The refresh header was already
                         // scheduled to close when the request started.
                         Log.e("onError", response.getException().toString());
                     }
                 });}
}
