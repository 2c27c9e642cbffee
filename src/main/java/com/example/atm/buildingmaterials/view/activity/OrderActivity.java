/*
 * Shows an order that was passed in by number, lets the user choose a shipping address and a
 * payment method, and then pays for it. onCreate starts two requests: inquery_address finds the
 * default address, and query_info fills groupArray and childArray for the expandable list and adds
 * up the total. The throttled submit button first saves addrId on the order; only after that
 * succeeds does showPopupWindow branch on field i. Balance pays in one call. The Alipay path runs
 * PayTask on a worker thread and reports through mHandler, and the WeChat path sends a PayReq and
 * waits for an EventBus string. Both of these end in upload_trade_no, which sends the shared payId
 * and closes the screen.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.atm.buildingmaterials.Activity.ShippingAddressActivity;
import com.example.atm.buildingmaterials.CustomView.NestedExpandaleListView;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.OrderExpandableListViewAdapter;
import com.example.atm.buildingmaterials.ben.ShowOredBen;
import com.example.atm.buildingmaterials.model.ChildModel;
import com.example.atm.buildingmaterials.model.GroupModel;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.PayResult;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * 提交订单
 */
public class OrderActivity extends AbstractActivity implements View.OnClickListener{
    /**
     * Whenever a payment fails or is cancelled, these two labels are switched to the
     * pending-payment text.
     */
    TextView title,text_lj;
    /**
     * These are the three clickable payment rows. onClick sets i from the row that was tapped and
     * swaps the check icons on image_one to image_three.
     */
    View image_oneview,image_twoview,image_threeview;
    LinearLayout ll_commit_order;
    private ImageView image_one,image_two,image_three;
    private TextView name,phone,location;
    private ImageView img;
    private TextView tv_actualPrice;
    private NestedExpandaleListView expandableListView;
    private OrderExpandableListViewAdapter adapter;
    /**
     * These two lists run in parallel: index k of childArray holds the product rows of the store
     * order at index k of groupArray. query_info appends to both in one loop so the adapter sees
     * matching positions.
     */
    private List<GroupModel> groupArray = new ArrayList<>();
    private List<List<ChildModel>> childArray = new ArrayList<>();

    private String orderNumber;//订单号
    private int orderId;//订单id
    String orderPrice;//订单金额
    /**
     * payId is overwritten from the server response in get_params or get_params2. upload_trade_no
     * sends whatever value it holds at that moment.
     */
    String payId;//支付单id
    /**
     * api is created only on the WeChat path, just before the PayReq is sent.
     */
    private IWXAPI api;

    /**
     * addrId is the string form of the chosen address id. It comes either from the entry whose
     * defaultFlag is "1" or from the ShippingAddressActivity result, and the submit button posts
     * it.
     */
    String addrId;
    List<ChildModel> list;


    /**
     * The backgrounds of these three views are made partly transparent in initView.
     */
    View view1,view2,view3;
    //获取默认地址的标识符
    String defaultAddress = "";
    //支付方式标识符
    int i = 1;
    /**
     * The extra keys must match the ones onCreate reads. orderId travels as an int and the other
     * extras as strings.
     */
    public static void openActivity(Context context, String orderNumber, int orderId,String orderPrice,String payId) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderPrice", orderPrice);
        intent.putExtra("payId", payId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Registering here lets the WeChat payment result, posted on the default bus, reach
        // getEventBus. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        inquery_address();



        // The address request is already in flight by now; it does not depend on these extras.
        orderNumber = getIntent().getStringExtra("orderNumber");
        orderPrice = getIntent().getStringExtra("orderPrice");
        // If the extra is absent, orderId becomes -1.
        orderId = getIntent().getIntExtra("orderId",-1);
        // If the order number is missing or empty, a toast is shown and the screen closes.
        if (TextUtils.isEmpty(orderNumber)) {
            ToastUtils.toast("订单不能为空");
            finish();
        }
        query_info(orderNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, a late payment result can no longer call into this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Binds the views, wires the back button and the address row to onClick, and makes the
        // group and child clicks inert.
        initStarbar();
        findViewById(R.id.detail_back).setOnClickListener(this);
        image_threeview = findViewById(R.id.image_threeview);
        image_twoview = findViewById(R.id.image_twoview);
        image_oneview = findViewById(R.id.image_oneview);
        title = (TextView) findViewById(R.id.title);
        text_lj = (TextView) findViewById(R.id.text_lj);
        ll_commit_order = (LinearLayout) findViewById(R.id.ll_commit_order);
        image_one = (ImageView) findViewById(R.id.image_one);
        image_two = (ImageView) findViewById(R.id.image_two);
        image_three = (ImageView) findViewById(R.id.image_three);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        name = (TextView) findViewById(R.id.tv_name);
        phone = (TextView) findViewById(R.id.tv_phone);
        location = (TextView) findViewById(R.id.tv_location);
        img = (ImageView) findViewById(R.id.iv_img);
        // Drawable alpha runs from 0 to 255, so 66 leaves each separator background roughly a
        // quarter opaque.
        view1.getBackground().setAlpha(66);
        view2.getBackground().setAlpha(66);
        view3.getBackground().setAlpha(66);
        findViewById(R.id.rl_address).setOnClickListener(this);
        tv_actualPrice = (TextView) findViewById(R.id.tv_actualPrice);
        expandableListView = (NestedExpandaleListView) findViewById(R.id.elv_order);
        // Returning true consumes the tap, so a group cannot be collapsed. Together with
        // expandGroup in query_info, every store stays open.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                //点击Group触发的事件
                return true;
            }});
        // Child taps are consumed as well, so tapping a product row does nothing.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }

    @Override
    protected void addEventListener() {
        image_oneview.setOnClickListener(this);
        image_twoview.setOnClickListener(this);
        image_threeview.setOnClickListener(this);
        // throttleFirst lets only the first click of each two-second window through. For example,
        // taps at 0 s, 1 s and 2.5 s pass at 0 s and 2.5 s, so a quick double tap cannot save the
        // address or pay twice.
        RxView.clicks(ll_commit_order).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {

            }

            // Stream errors are ignored. If the subscription ends, the submit button stops
            // responding.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {
                // defaultAddress is non-empty only after a default address has loaded or one was
                // picked in onActivityResult, so an order is never submitted without an address.
                if (TextUtils.isEmpty(defaultAddress)) {
                    Toast.makeText(OrderActivity.this,"请选择地址！",Toast.LENGTH_LONG).show();
                }else {
                    // The order is first linked to addrId. Payment starts only from this request's
                    // success callback; a failure shows a retry toast and charges nothing.
                    OkGo.<String>post(Contains.updateCollectAddress)
                            .tag(mContext)
                            .params("addrId",addrId)
                            .params("orderNumber",orderNumber)
                            .execute(new StringDialogCallback(OrderActivity.this) {
                                @Override
                                public void onSuccess(String code, String msg, Response<String> response) {
                                // Despite its name, this call starts the payment chosen by i
                                // rather than opening a popup.
                                showPopupWindow();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    ToastUtils.toast("啊哦~请再试一次！");
                                }
                            });
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_back:
                finish();
                break;
            case R.id.image_oneview:
                    // In showPopupWindow, 1 selects balance payment, 2 WeChat and 3 Alipay.
                    i = 1;
                image_one.setImageResource(R.mipmap.paymiddleiconpitchon);
                image_two.setImageResource(R.drawable.check_off);
                image_three.setImageResource(R.drawable.check_off);
                break;
            case R.id.image_twoview:
                i = 2;
                image_two.setImageResource(R.mipmap.paymiddleiconpitchon);
                image_one.setImageResource(R.drawable.check_off);
                image_three.setImageResource(R.drawable.check_off);
                break;
            case R.id.image_threeview:
                i = 3;
                image_three.setImageResource(R.mipmap.paymiddleiconpitchon);
                image_two.setImageResource(R.drawable.check_off);
                image_one.setImageResource(R.drawable.check_off);
                break;
            case R.id.rl_address:
                // Request code 1 is the value onActivityResult checks for.
                ShippingAddressActivity.openActivity(this,"order",1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from request 1 is accepted. Any other result leaves the current
        // address and defaultAddress as they were.
        if (resultCode == 2 && requestCode == 1){
            String contactName = data.getStringExtra("contactName");
            String address = data.getStringExtra("address");
            String contactPhone = data.getStringExtra("contactPhone");
            // A missing id becomes -1, so addrId would then be the string "-1".
            int id = data.getIntExtra("addrId", -1);
            addrId = id + "";
            name.setText(contactName);
            phone.setText(contactPhone);
            location.setText(address);
            // Marks an address as chosen, which unblocks the submit button.
            defaultAddress = "1";
        }
    }

    private void inquery_address() {
        // Loads the user's saved addresses with the stored access token and shows the one flagged
        // as default.
        OkGo.<String>post(Contains.inquire_address)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String code, String msg, Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // The data field is read as a JSON array only when code is "0". Every
                            // entry is scanned, so if several have defaultFlag "1", the last one
                            // wins.
                            if (code.equals("0")) {
                                String resultlist = jsonObject.optString("data");
                                JSONArray jsonArray = new JSONArray(resultlist);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    String provinceName = jsonObject1.optString("provinceName");
                                    String cityName = jsonObject1.optString("cityName");
                                    String districtName = jsonObject1.optString("districtName");
                                    String address = jsonObject1.optString("address");
                                    String contactName = jsonObject1.optString("contactName");
                                    String contactPhone = jsonObject1.optString("contactPhone");
                                   String defalutflag = jsonObject1.optString("defaultFlag");
                                   if (defalutflag.equals("1")){
                                       addrId = jsonObject1.optString("addrId");
                                       defaultAddress = "1";
                                       name.setText(contactName);
                                       phone.setText(contactPhone);
                                       // The displayed location is province, city, district and
                                       // street concatenated with no separators.
                                       location.setText(provinceName + cityName + districtName + address);
                                   }
                                }
                            }
                            // This runs whether or not code was "0". With no default found, it
                            // shows a prompt in place of the location.
                            if (TextUtils.isEmpty(defaultAddress) || defaultAddress.equals("") ){
                                location.setText("请填写收货地址");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request shows nothing; submitting stays blocked until an address is
                    // picked by hand.
                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    private void query_info(String ordernumber) {
        // Fetches the order's store sub-orders and their products, builds the list models and
        // shows the total price.
        OkGo.<LzyResponse<List<ShowOredBen>>>post(Contains.queryOrderByOrderId)
                .tag(mContext)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("orderNumber",ordernumber)
                .execute(new DialogCallback<LzyResponse<List<ShowOredBen>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<ShowOredBen>>> response) {

                        List<ShowOredBen> orderVos = response.body().data;
                        // Null data is treated as an empty list, which gives no groups and a total
                        // of 0.0.
                        if (orderVos == null) orderVos = new ArrayList<>();
                        double sumprice = 0;

                        for (int i = 0; i < orderVos.size(); i++) {
                            // The total is the sum of each store order's total price. For example,
                            // 120.5 and 30 give 150.5.
                            sumprice = sumprice + orderVos.get(i).getOrderTotalPrice();
                             GroupModel groupModel = new GroupModel();
                             groupModel.setStoreName(orderVos.get(i).getStoreName());
                             groupModel.setOrderNumber(orderVos.get(i).getOrderNumber());
                             groupArray.add(groupModel);
                            // A new list is built per store and appended to childArray at the same
                            // index as its GroupModel.
                            List<ChildModel> children = new LinkedList<ChildModel>();
                            for (int b = 0; b < orderVos.get(i).getOrderProductVos().size();b++){
                                ChildModel childModel = new ChildModel();
                                childModel.setDec(orderVos.get(i).getOrderProductVos().get(b).getProductName());
                                childModel.setSkuName(orderVos.get(i).getOrderProductVos().get(b).getSkuName());
                                childModel.setImg(orderVos.get(i).getOrderProductVos().get(b).getMainUrl());
                                childModel.setPrice(orderVos.get(i).getOrderProductVos().get(b).getProductActualPrice()+"");
                                childModel.setPostage(orderVos.get(i).getOrderProductVos().get(b).getProStar());
                                childModel.setNumber(orderVos.get(i).getOrderProductVos().get(b).getNumber()+"");
                                children.add(childModel);
                            }
                            childArray.add(children);
                        }
                        // The adapter is created only after both lists are complete, so the
                        // positions it reads match.
                        adapter = new OrderExpandableListViewAdapter(OrderActivity.this, groupArray, childArray);
                        expandableListView.setAdapter(adapter);
                        for(int i = 0; i < orderVos.size(); i++)
                        {
                            expandableListView.expandGroup(i);
                        }
                        // The double is concatenated as it stands, so 150.5 shows as "￥ 150.5" and
                        // 150 shows as "￥ 150.0".
                        tv_actualPrice.setText("￥ "+sumprice);
                    }
                });
    }

    /**
     * 支付
     */
    private void showPopupWindow(){
        // Any value of i other than 1, 2 or 3 starts no payment.
        switch (i){
            case 1:
                // Balance payment settles in this single call. On success the screen closes
                // without calling upload_trade_no.
                OkGo.<String>post(Contains.payNewGoodsOrder)
                        .tag(this)
                        .params("token", (String) SharedPreferencesUtils.get(this,"accessToken",""))
                        .params("orderNumber",orderNumber)
                        .params("payType",Contains.BalancePay)
                        .execute(new StringDialogCallback(OrderActivity.this) {
                            @Override
                            public void onSuccess(String code, String msg, Response<String> response) {
                                ToastUtils.toast("支付成功");
                                finish();
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // On failure, the labels change to the pending-payment text and
                                // the screen stays open.
                                text_lj.setText("去支付");
                                title.setText("待支付");
                            }
                        });
                break;
            case 2:
                //微信支付
                get_params2();
                break;
            case 3:
                //支付宝支付
                get_params();
                break;
        }
    }

    /**
     * 请求接口得到支付宝参数
     */
    private void get_params() {
        // Asks the server for an Alipay order string. Only when code is "0" are payBody and payId
        // read from data and handed to pay.
        OkGo.<String>post(Contains.payNewGoodsOrder)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("orderNumber", orderNumber)
                .params("payType", Contains.AliPay)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String code, String msg, Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (code.equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String encryptionStr = jsonObject1.optString("payBody");
                                payId = jsonObject1.optString("payId");
                                pay(encryptionStr);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

        /**
         * payV2 blocks while the user completes payment in the Alipay SDK, so it runs on a new
         * thread. The result map travels back in a message with what set to 1.
         */
        private void pay(String data){
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderActivity.this);
                    Map<String, String> result = alipay.payV2(data, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    // mHandler was created on the main thread when the activity was built, so
                    // handleMessage touches the views on that thread.
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }


    /**
     * handleMessage does not check msg.what; every message is treated as an Alipay result map.
     */
    Handler mHandler = new Handler(){
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // An empty result string is taken as cancellation, and the labels switch to pending
            // payment.
            PayResult payResult = new PayResult((Map<String, String>)msg.obj);
            String resultStatus = payResult.getResult();// 同步返回需要验证的信息
            if (resultStatus.equals("")) {
                Toast.makeText(OrderActivity.this, "支付取消", Toast.LENGTH_LONG).show();
                text_lj.setText("去支付");
                title.setText("待支付");
            }else {
                Log.e("支付宝成功返回流水信息",resultStatus);
                try {
                    // The result is parsed as JSON and its alipay_trade_app_pay_response object is
                    // read. Only a code equal to "10000" leads to upload_trade_no; any other code
                    // does nothing visible.
                    JSONObject jsonObject = new JSONObject(resultStatus);
                    String resultlistdata = jsonObject.optString("alipay_trade_app_pay_response");
                    JSONObject object = new JSONObject(resultlistdata);
                    String code = object.optString("code");
                    if (code.equals("10000")) {
                        String trade_no = object.optString("trade_no");
                        String status = getIntent().getStringExtra("status");
                        upload_trade_no(Contains.AliPay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    };
    /**
     * 获取微信打包的参数
     */
    private void get_params2() {
        // Asks the server for WeChat payment parameters. When code is "0", it copies them into a
        // PayReq and saves payId for upload_trade_no.
        OkGo.<String>post(Contains.payNewGoodsOrder)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("orderNumber",orderNumber)
                .params("payType", Contains.WeChatPay)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String code, String msg, Response<String> response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (code.equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String appid = jsonObject1.optString("appid");
                                String partnerid = jsonObject1.optString("partnerid");
                                String packageord = jsonObject1.optString("package");
                                String noncestr = jsonObject1.optString("noncestr");
                                String timestamp = jsonObject1.optString("timestamp");
                                String prepayid = jsonObject1.optString("prepayid");
                                payId = jsonObject1.optString("payId");
                                String sign = jsonObject1.optString("sign");
                                // The API object is created and registered with Contains.APP_ID
                                // before sendReq uses it.
                                api = WXAPIFactory.createWXAPI(OrderActivity.this, Contains.APP_ID, true);
                                api.registerApp(Contains.APP_ID);
                                PayReq request = new PayReq();
                                request.appId = appid;
                                request.partnerId = partnerid;
                                request.prepayId = prepayid;
                                request.nonceStr = noncestr;
                                request.timeStamp = timestamp;
                                request.packageValue = packageord;
                                request.sign = sign;
                                // sendReq hands control to WeChat. The outcome arrives later as a
                                // String on the EventBus, which getEventBus handles.
                                api.sendReq(request);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }
    /**
     * Receives any String posted on the default bus, on the main thread. "0" counts as WeChat
     * success and uploads with payId; any other string is treated as failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(String str) {
        if (str.equals("0")) {
            upload_trade_no(Contains.WeChatPay);
        }else {
            Toast.makeText(OrderActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
            text_lj.setText("去支付");
            title.setText("待支付");
        }
    }
    /**
     * 通知后台支付成功
     */
    private void upload_trade_no(String type) {
        // Tells the server that the payment with payId succeeded, using the given pay type. On
        // success it logs the reply and closes the screen; on failure it asks the user to contact
        // support and keeps the screen open.
        OkGo.<String>post(Contains.payGoodsOrderSucc)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("payType", type)
                .params("payId",payId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("给后端返回支付宝流水信息", response.body().toString());
                    finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.toast("支付结果确认失败，请联系客服");
                    }
                });
    }
}
