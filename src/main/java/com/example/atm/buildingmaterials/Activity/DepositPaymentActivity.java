/*
 * Lets the user pay a worker order from their balance, by WeChat or by Alipay, and then confirms
 * that payment to the server. openActivity packs the amount, the order kind (type), the order id
 * and batchPayStatus into the intent. Those values are read back here, and type picks both the
 * page wording and, later, the confirm endpoint. Tapping a method row sets payMethod, and the pay
 * button posts the order to payWorkerOrderMoney with the matching payType. A balance payment
 * finishes with that reply; the WeChat and Alipay replies instead carry the data that starts the
 * payment app, plus a payId kept in a field. Their outcomes come back through the EventBus String
 * subscriber or through mHandler, and both end in upload_trade_no, which sends payId to the
 * endpoint chosen by type.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.MsgEventOK;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.PayResult;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定金支付
 */
public class DepositPaymentActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Created only when a WeChat payment starts, inside get_params2's reply handler.
     */
    private IWXAPI api;
    Button button;
    /**
     * Amount text from the intent, shown unchanged in text_money and never parsed or formatted.
     */
    String orderDepositPrice;
    TextView text_money;
    ImageView image_one;
    ImageView image_two;
    ImageView image_three;
    TextView title;
    ImageView image_back_what;
    TextView text_dj;
    TextView text_djs;
    /**
     * Order kind from the intent. Only "支付定金" gives the deposit wording. In upload_trade_no,
     * "支付定金", "三次支付" and "全款" each pick a confirm endpoint, and any other value confirms nothing.
     */
    String type;
    ImageView image_bg;
    TextView txt_msg;
    String orderId;
    /**
     * Passed unchanged to the batch confirm request, and sent only when type is "三次支付".
     */
    String batchPayStatus;
    /**
     * Clickable rows around the three check icons; the icons themselves only show which method is
     * selected.
     */
    View image_threeview, image_twoview, image_oneview;

    /**
     * Every argument travels as a String extra under its own name, so a caller passing a null
     * orderId gets a screen whose pay button does nothing.
     */
    public static void openActivity(Context context, String orderDepositPrice,String type,String orderId,String batchPayStatus) {
        Intent intent = new Intent(context, DepositPaymentActivity.class);
        intent.putExtra("orderDepositPrice", orderDepositPrice);
        intent.putExtra("type", type);
        intent.putExtra("orderId", orderId);
        intent.putExtra("batchPayStatus", batchPayStatus);
        context.startActivity(intent);
    }

    /**
     * Read when the pay button is tapped; it starts at 1, so balance is the method used until
     * another row is tapped.
     */
    int payMethod = 1;//1:余额支付   2:微信  3:支付宝


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_payment);
        type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("orderId");
        batchPayStatus = getIntent().getStringExtra("batchPayStatus");
        // Registering lets getEventBus receive the WeChat result string; onDestroy unregisters, so
        // a closed screen gets no more events.
        EventBus.getDefault().register(this);
        // Any type other than this exact string, null included, gets the order-payment wording and
        // hides the deposit notice image and text.
        if ("支付定金".equals(type)) {
            title.setText("定金支付");
            text_dj.setText("支付工人定金");
            text_djs.setText("定金");
            txt_msg.setVisibility(View.VISIBLE);
            image_bg.setVisibility(View.VISIBLE);
        } else {
            title.setText("订单支付");
            text_dj.setText("支付工人金额");
            text_djs.setText("金额");
            txt_msg.setVisibility(View.GONE);
            image_bg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        initStarbar();
        // The amount is read here rather than in onCreate and written to text_money once, at the
        // end of this method.
        orderDepositPrice = getIntent().getStringExtra("orderDepositPrice");
        image_threeview = findViewById(R.id.image_threeview);
        image_twoview = findViewById(R.id.image_twoview);
        image_oneview = findViewById(R.id.image_oneview);
        image_bg = findViewById(R.id.image_bg);
        txt_msg = findViewById(R.id.txt_msg);
        title = findViewById(R.id.title);
        text_djs = findViewById(R.id.text_djs);
        text_dj = findViewById(R.id.text_dj);
        text_money = findViewById(R.id.text_money);
        image_one = findViewById(R.id.image_one);
        image_two = findViewById(R.id.image_two);
        image_three = findViewById(R.id.image_three);
        image_back_what = findViewById(R.id.image_back_what);
        button = findViewById(R.id.button);
        text_money.setText(orderDepositPrice);
    }

    @Override
    protected void addEventListener() {
        button.setOnClickListener(this);
        image_back_what.setOnClickListener(this);
        image_oneview.setOnClickListener(this);
        image_twoview.setOnClickListener(this);
        image_threeview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each method row sets payMethod and marks only its own icon, switching the other two off,
        // so exactly one looks selected.
        switch (v.getId()) {
            case R.id.image_oneview:
                payMethod = 1;
                image_one.setImageResource(R.mipmap.paymiddleiconpitchon);
                image_two.setImageResource(R.drawable.check_off);
                image_three.setImageResource(R.drawable.check_off);
                break;
            case R.id.image_twoview:
                payMethod = 2;
                image_two.setImageResource(R.mipmap.paymiddleiconpitchon);
                image_one.setImageResource(R.drawable.check_off);
                image_three.setImageResource(R.drawable.check_off);
                break;
            case R.id.image_threeview:
                payMethod = 3;
                image_three.setImageResource(R.mipmap.paymiddleiconpitchon);
                image_two.setImageResource(R.drawable.check_off);
                image_one.setImageResource(R.drawable.check_off);
                break;
            case R.id.image_back_what:
                finish();
                break;
            case R.id.button:
                // Despite its name, this starts the payment directly; no popup is shown.
                showPopupWindow();
                break;
        }

    }

    /**
     * 按所选支付方式发起支付
     */
    private void showPopupWindow() {
        // With no order id, no request is sent and the tap is ignored without any message.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // All three cases post the same endpoint with the same token and orderId and differ only
        // in payType. Balance is handled inline because its reply needs no further step.
        switch (payMethod) {
            case 1:// 余额支付
                OkGo.<String>post(Contains.payWorkerOrderMoney)                     // 请求方式和请求url
                        .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                        .params("token", ((String) SharedPreferencesUtils.get(this, "accessToken", "")))         // 请求参数
                        .params("orderId", orderId)         // 请求参数
                        .params("payType", Contains.BalancePay)         // 请求参数
                        .execute(new StringDialogCallback(this) {
                            @Override
                            public void onSuccess(String code, String msg, Response<String> response) {
                                        // A balance payment needs no confirm call: the success
                                        // reply itself ends the flow, so listeners get a
                                        // MsgEventOK and the screen closes.
                                        ToastUtils.toast("支付成功");
                                        EventBus.getDefault().post(new MsgEventOK(1,"支付定金"));
                                        finish();
                                    }

                            @Override
                            public void onError(Response<String> response) {

                            }
                        });
                break;
            case 2:// 微信
                get_params2();
                break;
            case 3:// 支付宝
                get_params();
                break;
        }
    }

    /**
     * 微信支付
     */
    private void get_params2() {
        OkGo.<String>post(Contains.payWorkerOrderMoney)                     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .params("token", ((String) SharedPreferencesUtils.get(this, "accessToken", "")))         // 请求参数
                .params("orderId", orderId)         // 请求参数
                .params("payType", Contains.WeChatPay)
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String code, String msg, Response<String> response) {
                        try {
                            // The raw body is parsed to reach the nested "data" object that holds
                            // the signing fields; only code "0" starts WeChat.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (code.equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                final String appid = jsonObject1.optString("appid");
                                String partnerid = jsonObject1.optString("partnerid");
                                String mPackage = jsonObject1.optString("package");
                                String noncestr = jsonObject1.optString("noncestr");
                                String timestamp = jsonObject1.optString("timestamp");
                                String prepayid = jsonObject1.optString("prepayid");
                                // Kept on the activity so that upload_trade_no can send it once
                                // the WeChat outcome arrives through EventBus.
                                payId = jsonObject1.optString("payId");
                                String sign = jsonObject1.optString("sign");
                                final PayReq req = new PayReq();
                                // The API object is built and registered with Contains.APP_ID
                                // before every send, while the request's own appId comes from the
                                // server reply.
                                api = WXAPIFactory.createWXAPI(DepositPaymentActivity.this, Contains.APP_ID, true);
                                api.registerApp(Contains.APP_ID);
                                req.appId = appid;
                                req.partnerId = partnerid;
                                req.prepayId = prepayid;
                                req.nonceStr = noncestr;
                                req.timeStamp = timestamp;
                                req.packageValue = mPackage;
                                req.sign = sign;
                                // sendReq only hands the order to WeChat; the outcome arrives
                                // later as a String event in getEventBus.
                                api.sendReq(req);
                            }
                        } catch (JSONException e) {

                            // A malformed body or data field is only logged, leaving the user on
                            // this screen with no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                    }
                });

    }

    /**
     * Server id of the most recently started WeChat or Alipay payment, written by their replies
     * and read by upload_trade_no; it stays null until one of those replies arrives.
     */
    String payId;


    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    private void pay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread. The result map is
        // then posted to mHandler, which handles it on the main thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(DepositPaymentActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                // mHandler treats every message the same way and does not check this value.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Alipay counterpart of get_params2: data.payBody from the reply is the order string handed to
     * pay, and data.payId is kept for the later confirm.
     */
    private void get_params() {
        OkGo.<String>post(Contains.payWorkerOrderMoney)                     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .params("token", ((String) SharedPreferencesUtils.get(this, "accessToken", "")))         // 请求参数
                .params("orderId", orderId)         // 请求参数
                .params("payType", Contains.AliPay)         // 请求参数
                .execute(new StringDialogCallback(this) {
                    @Override
                    public void onSuccess(String code, String msg, Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());

                            // Other codes stop here without starting Alipay.
                            if (code.equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String params = jsonObject1.optString("payBody");
                                payId = jsonObject1.optString("payId");
                                pay(params);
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
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread and may touch views and finish the screen.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // An empty result string is treated as cancellation: a toast is shown and the screen
            // closes without any confirm call.
            if (payResult.getResult().equals("")) {
                Toast.makeText(DepositPaymentActivity.this, "支付取消",
                        Toast.LENGTH_LONG).show();
                finish();
            } else {
                Log.e("支付宝成功返回流水信息", payResult.getResult());

                try {
                    // The result must be JSON holding an alipay_trade_app_pay_response object.
                    // Only its code "10000" leads to upload_trade_no; any other code, or bad JSON,
                    // leaves the screen open with no message.
                    JSONObject jsonObject1 = new JSONObject(payResult.getResult());
                    String result = jsonObject1.optString("alipay_trade_app_pay_response");
                    JSONObject jsonObject2 = new JSONObject(result);
                    String code = jsonObject2.optString("code");
                    if (code.equals("10000")) {
                        String trade_no = jsonObject2.optString("trade_no");
                        String status = getIntent().getStringExtra("status");
                        upload_trade_no(Contains.AliPay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        ;
    };

    /**
     * Any String posted to the default EventBus reaches this method on the main thread. "0"
     * confirms a WeChat payment; anything else shows a failure toast and keeps the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(String code) {
        if (code.equals("0")) {
            upload_trade_no(Contains.WeChatPay);
        } else {
            Toast.makeText(DepositPaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends payType and the stored payId to the confirm endpoint chosen by type, with the batch
     * case also sending batchPayStatus. On success, each branch posts MsgEventOK with its own
     * label and closes the screen. On failure, the user is told to contact support and the screen
     * stays open. A type matching none of the three branches sends nothing.
     */
    private void upload_trade_no(String payType) {
        if ("支付定金".equals(type)) {
            OkGo.<String>post(Contains.doPayOrderDeposit)      // 请求方式和请求url
                    .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                    .params("token", ((String) SharedPreferencesUtils.get(this, "accessToken", "")))         // 请求参数
                    .params("payType", payType)// 请求参数
                    .params("payId", payId)// 请求参数
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("给后端返回支付宝流水信息", response.body().toString());
                            EventBus.getDefault().post(new MsgEventOK(1,"支付定金"));
                            finish();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            Toast.makeText(DepositPaymentActivity.this, "支付结果确认失败，请联系客服", Toast.LENGTH_LONG).show();
                        }
                    });
        }else if("三次支付".equals(type)){
            OkGo.<String>post(Contains.doPayOrderBatchSuccess)      // 请求方式和请求url
                    .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                    .params("token", ((String) SharedPreferencesUtils.get(this, "accessToken", "")))         // 请求参数
                    .params("payType", payType)// 请求参数
                    .params("payId", payId)// 请求参数
                    .params("batchPayStatus", batchPayStatus)// 请求参数
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("给后端返回支付宝流水信息", response.body().toString());
                            EventBus.getDefault().post(new MsgEventOK(1,"三次支付"));
                            finish();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            Toast.makeText(DepositPaymentActivity.this, "支付结果确认失败，请联系客服", Toast.LENGTH_LONG).show();
                        }
                    });
        }else if("全款".equals(type)){
            OkGo.<String>post(Contains.doPayOrderTailSuccess)      // 请求方式和请求url
                    .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                    .params("token", ((String) SharedPreferencesUtils.get(this, "accessToken", "")))         // 请求参数
                    .params("payType", payType)// 请求参数
                    .params("payId", payId)// 请求参数
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.e("给后端返回支付宝流水信息", response.body().toString());
                            EventBus.getDefault().post(new MsgEventOK(1,"全款"));
                            finish();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            Toast.makeText(DepositPaymentActivity.this, "支付结果确认失败，请联系客服", Toast.LENGTH_LONG).show();
                        }
                    });
        }

    }


}
