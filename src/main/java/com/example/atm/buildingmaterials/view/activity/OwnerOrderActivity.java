/*
 * Shows the owner's orders in a pull-to-refresh list and moves each order through deposit payment,
 * balance payment, completion and review. A refresh posts the stored access token to the order
 * endpoint and maps each JSON record into a User row. It then installs a new adapter, whose row
 * callback reports the position and an action type. Payment actions first fetch a payId and amount
 * into fields, then show a bottom popup for choosing Alipay or WeChat. Next they fetch gateway
 * parameters for that payId and launch the SDK. A success from either SDK is uploaded to the
 * deposit or balance endpoint, chosen by the stored order_type, and the list is refreshed.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.atm.buildingmaterials.Activity.WriteEvaluationActivitytwo;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.OwnerOrederAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.PayResult;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业主的订单页面
 */

public class OwnerOrderActivity extends AbstractActivity implements View.OnClickListener {
    private ListView listView;
    private SmartRefreshLayout smartRefreshLayout;
    private ClassicsHeader materialHeader;
    /**
     * Replaced as a whole after each successful parse. Row callbacks index into it by position, so
     * it must be the same list the current adapter was built from.
     */
    private LinkedList<User> linkedList;
    private OwnerOrederAdapter adapter;
    /**
     * Kept in a field so the show listener and both button handlers reach the same instance. Each
     * balance tap overwrites it with a new dialog.
     */
    private AlertDialog dialog;
    /**
     * Rebuilt on every showPopupWindow call. The confirm handler dismisses it through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Created anew for each WeChat payment. It is never read outside wxpay.
     */
    private IWXAPI api;
    /**
     * The last action type reported by a row tap. It is read again only when a payment result
     * arrives, asynchronously, to pick the upload target. Example: tapping deposit stores 1, and a
     * later Alipay success then calls upload_trade_no. Any other stored value calls
     * upload_trade_no2.
     */
    int order_type;
    /**
     * Filled by getParams or getParams2 from the server reply and only displayed in the popup.
     */
    String payMoney;
    /**
     * Set by the same queries. It is sent with the gateway-parameter request and again with the
     * result upload. Each of these calls reads the current value at the time it runs.
     */
    String payId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy limits getEventBus delivery to the
        // activity's lifetime.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_order);
        EventBus.getDefault().register(this);
    }

    /**
     * Left empty. The back-button listener and the refresh listener are both wired in initView.
     */
    @Override
    protected void addEventListener() {

    }

    @Override
    protected void initView() {
        // The only view routed to this activity's onClick, which closes the screen.
        findViewById(R.id.pwd_mgr_back).setOnClickListener(this);
        listView = findViewById(R.id.lv_owner_order);
        smartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        materialHeader = findViewById(R.id.mMaterialHeader);
        // Every pull calls order(). finishRefresh(1000) ends the header animation after a 1000 ms
        // delay, whether or not the network reply has arrived.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                smartRefreshLayout.finishRefresh(1000);
                order();
            }
        });
        // Starts a refresh programmatically after a 1000 ms delay. This fires the listener above,
        // so the first page loads without the user pulling.
        smartRefreshLayout.autoRefresh(1000);
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        if (v.getId() == R.id.pwd_mgr_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Requests a single page: offset 0, limit 10, orderStatus "0". At most ten orders are ever
     * shown, and no later page is requested.
     */
    private void order() {
        smartRefreshLayout.autoRefresh();
        // Rows collect in a local list and are swapped in only after the loop finishes. A non-"0"
        // code or a parse error therefore leaves the previous list and adapter on screen.
        final LinkedList<User> newList = new LinkedList<>();
        OkGo.<String>post(Contains.owner_order)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("offset", "0")
                .params("limit", "10")
                .params("orderStatus", "0")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("业主订单", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // optString turns a numeric 0 and a string "0" into the same text, so
                            // both pass. A missing code gives "", which fails the check silently.
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");
                                // If data is absent, optString yields "", the JSONArray
                                // constructor throws, and the catch below keeps the old list.
                                JSONArray jsonArray = new JSONArray(data);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getJSONObject throws if any element is not an object, which
                                    // abandons the whole batch rather than skipping that element.
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String orderId = object.optString("orderId");
                                    String createTime = object.optString("createtime");
                                    String statusFlag = object.optString("statusFlag");
                                    String orderDepositPrice = object.optString("orderDepositPrice");
                                    String needContent = object.optString("needContent");
                                    String isPay = object.optString("isPay");
                                    // The workPhone field is read into workCode and stored as the
                                    // row's phone.
                                    String workCode = object.optString("workPhone");
                                    String needPic = object.optString("needPic");
                                    // User serves as the row holder: number holds orderId, name
                                    // holds needContent, status holds statusFlag. Missing fields
                                    // arrive as "" from optString.
                                    User user = new User();
                                    user.setNumber(orderId);
                                    user.setName(needContent);
                                    user.setStatus(statusFlag);
                                    user.setTime(createTime);
                                    user.setPrice(orderDepositPrice);
                                    user.setIsPAy(isPay);
                                    user.setPhone(workCode);
                                    user.setImg(needPic);
                                    newList.add(user);
                                }
                                linkedList = newList;
                                // A fresh adapter and listener are created on every successful
                                // refresh. Positions passed to the callback therefore match the
                                // newly assigned linkedList.
                                adapter = new OwnerOrederAdapter(linkedList, OwnerOrderActivity.this);
                                listView.setAdapter(adapter);
                                adapter.setOnItemDeleteClickListener(new OwnerOrederAdapter.onItemDeleteListener() {
                                    @Override
                                    public void onDeleteClick(final int i, int type) {
                                        // Stored in the field rather than a local, because the
                                        // Alipay handler and the EventBus callback need it after
                                        // this method returns.
                                        order_type = type;
                                        //1-支付定金 2-支付尾款 3-确认完成 4-发表评论
                                        if (order_type == 1) {
                                            // Type 1 queries the deposit payment for row i. That
                                            // reply opens the payment popup.
                                            getParams(i);
                                        } else if (order_type == 2) {
                                            // Type 2 asks the owner for an amount. The input type
                                            // allows digits and a decimal point only.
                                            final EditText editText = new EditText(OwnerOrderActivity.this);
                                            editText.setBackgroundColor(getResources().getColor(R.color.qing));
                                            editText.setGravity(Gravity.CENTER);
                                            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(OwnerOrderActivity.this)
                                                    .setPositiveButton("确定", null)
                                                    .setNegativeButton("取消", null)
                                                    .setView(editText)
                                                    .setMessage("支付尾款");
                                            dialog = builder.create();

                                            dialog.setCanceledOnTouchOutside(false);
                                            // The buttons were created with null listeners, and
                                            // AlertDialog would dismiss on any click. Replacing
                                            // their click listeners once the dialog is shown keeps
                                            // it open when the field is empty.
                                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                @Override
                                                public void onShow(DialogInterface dialogInterface) {
                                                    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                                    Button button1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                                    button.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Only emptiness is checked. Text such as "0" or "."
                                                            // is sent on to the server unchanged as orderPrice.
                                                            if (!editText.getText().toString().isEmpty()) {
                                                                getParams2(i, editText.getText().toString());
                                                                dialog.dismiss();
                                                            }

                                                        }
                                                    });
                                                    // Cancel dismisses without any request, leaving
                                                    // payId and payMoney unchanged.
                                                    button1.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                }
                                            });

                                            // getButton returns the buttons only after show() has
                                            // built them, so the colours below must be applied
                                            // after this call.
                                            dialog.show();
                                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_color));
                                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_color));
                                        } else if (order_type == 3) {
                                            // Type 3 posts the order id with statusFlag "8" to the
                                            // confirm endpoint.
                                            OkGo.<String>post(Contains.o_orderStatus_confirm)
                                                    .tag(this)
                                                    .params("token", (String) SharedPreferencesUtils.get(OwnerOrderActivity.this, "accessToken", ""))
                                                    .params("orderId", linkedList.get(i).getNumber())
                                                    .params("statusFlag", "8")
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(Response<String> response) {
                                                            //确认完成订单
                                                            Log.e("工人确认订单", response.body().toString());
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                                                // On code "0" the list reloads after 1000 ms to show
                                                                // the new status. Any other code shows a toast.
                                                                if (jsonObject.optString("code").equals("0")) {
                                                                    smartRefreshLayout.autoRefresh(1000);
                                                                } else {
                                                                    Toast.makeText(OwnerOrderActivity.this, "确认失败", Toast.LENGTH_LONG).show();
                                                                }
                                                            } catch (JSONException e) {
                                                                // A reply that is not JSON is only printed. No toast
                                                                // appears and no refresh runs.
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Response<String> response) {
                                                            // Network failures are logged only, with no user
                                                            // feedback.
                                                            Log.e("onError", response.getException().toString());
                                                        }
                                                    });
                                        } else if (order_type == 4) {
                                            // Type 4 opens the review screen with the order id as
                                            // the "orderId" extra. Type values outside 1–4 do
                                            // nothing.
                                            startActivity(new Intent(OwnerOrderActivity.this, WriteEvaluationActivitytwo.class)
                                                    .putExtra("orderId", linkedList.get(i).getNumber()));
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request leaves the current list and adapter untouched.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

    /**
     * Sends the entered amount with the order id. On code "0" it stores payMoney and payId, then
     * opens the payment popup. Any other code ends the flow with nothing shown.
     */
    private void getParams2(int i, String s) {
        //查询支付尾款
        OkGo.<String>post(Contains.owner_Tail)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("orderId", linkedList.get(i).getNumber())
                .params("orderPrice", s)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("查询支付尾款信息", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            if (code.equals("0")) {
                                // data is parsed as an object here, unlike the array in order(). A
                                // missing data field throws and is caught below.
                                JSONObject obj = new JSONObject(data);
                                payMoney = obj.optString("payMoney");
                                payId = obj.optString("payId");
                                showPopupWindow();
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

    /**
     * Same steps as getParams2, without an amount. Both write the same two fields, so the popup
     * and the payment calls never need to know which kind of payment is in progress.
     */
    private void getParams(int i) {
        //查询支付定金
        OkGo.<String>post(Contains.server_no_pay)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("orderId", linkedList.get(i).getNumber())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("查询支付定金的支付信息", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            if (code.equals("0")) {
                                JSONObject obj = new JSONObject(data);
                                payMoney = obj.optString("payMoney");
                                payId = obj.optString("payId");
                                showPopupWindow();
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

    private void showPopupWindow() {
        // Inflated with a null parent, so the root's layout params come only from the PopupWindow
        // size given below.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_popuwindow_item, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        Button okPay = view.findViewById(R.id.ok_pay);
        LinearLayout aliPay = view.findViewById(R.id.ll_ali);
        LinearLayout wxPay = view.findViewById(R.id.ll_wx);
        // The chosen method exists only as the visibility of these two check marks. No separate
        // field records it.
        final LinearLayout alipay_ok = view.findViewById(R.id.ll_ali_ok);
        final LinearLayout wxpay_ok = view.findViewById(R.id.ll_wx_ok);
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing Alipay shows its mark and hides the WeChat mark, so at most one is
                // visible after any tap.
                alipay_ok.setVisibility(View.VISIBLE);
                wxpay_ok.setVisibility(View.GONE);
            }
        });
        wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipay_ok.setVisibility(View.GONE);
                wxpay_ok.setVisibility(View.VISIBLE);
            }
        });

        okPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks are independent. If neither mark is visible, confirming only closes
                // the popup and no payment starts.
                if (alipay_ok.getVisibility() == View.VISIBLE) {
                    alipay();
                }

                if (wxpay_ok.getVisibility() == View.VISIBLE) {
                    wxpay();
                }

                // Restores full opacity before dismissing. The dismiss listener restores it too,
                // on every other way the popup closes.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

                popupWindow.dismiss();

            }
        });

        TextView price = view.findViewById(R.id.tv_price);
        // The server's payMoney string is shown after the currency sign without any formatting. If
        // it is absent, the text shows an empty amount.
        price.setText("¥ " + payMoney);
        // Dims the activity window to half opacity while the popup is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Focusable with outside touches disabled, so a tap outside the popup does not dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Anchored to the window bottom at full width, using the AnimBottom style for its entrance
        // and exit.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //支付宝支付
    private void alipay() {
        // payType "1" requests Alipay parameters for the current payId. The reply's data string is
        // passed to pay() unchanged as the order info.
        OkGo.<String>post(Contains.owner_get_params)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("payType", "1")
                .params("payId", payId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("获取支付参数", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                String alipay = jsonObject.optString("data");
                                pay(alipay);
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

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * is posted back through mHandler for main-thread handling.
     */
    private void pay(String payInfo) {
        final String payInfo_ = payInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OwnerOrderActivity.this);
                Map<String, String> result = alipay.payV2(payInfo_, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created without a Looper argument in a field initializer, so it binds to the main thread
     * that constructs the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is never checked. Every message is treated as an Alipay result map.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // An empty result string is reported as a cancellation, and nothing is uploaded.
            if (resultInfo.equals("")) {
                Toast.makeText(OwnerOrderActivity.this, "支付取消", Toast.LENGTH_LONG).show();
            } else {
                Log.e("支付宝成功返回流水信息", resultInfo);
                try {
                    // The result is JSON holding a nested alipay_trade_app_pay_response object.
                    // Only code "10000" proceeds. Any other code, or a parse error, ends silently.
                    JSONObject jsonObject = new JSONObject(payResult.getResult());
                    String alipay = jsonObject.optString("alipay_trade_app_pay_response");
                    JSONObject jsonObject2 = new JSONObject(alipay);
                    if (jsonObject2.optString("code").equals("10000")) {
                        String trade_no = jsonObject2.optString("trade_no");
                        //流水单号
                        if (order_type == 1) {
                            //支付定金
                            //流水上传到服务器
                            upload_trade_no(trade_no, "1");
                        } else {
                            // Any order_type other than 1 goes to the balance upload. The "1"
                            // payType matches the Alipay request above.
                            upload_trade_no2(trade_no, "1");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Mirrors alipay() with payType "2". The reply's fields are copied one to one into a PayReq.
     */
    private void wxpay() {
        //获取微信支付参数
        OkGo.<String>post(Contains.owner_get_params)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("payType", "2")
                .params("payId", payId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("获取微信支付参数", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                String data = jsonObject.optString("data");
                                JSONObject jsonObject2 = new JSONObject(data);
                                String appid = jsonObject2.optString("appid");
                                String partnerid = jsonObject2.optString("partnerid");
                                String aPackage = jsonObject2.optString("package");
                                String noncestr = jsonObject2.optString("noncestr");
                                String timestamp = jsonObject2.optString("timestamp");
                                String prepayid = jsonObject2.optString("prepayid");
                                String sign = jsonObject2.optString("sign");
                                // The API object is created and registered with Contains.APP_ID
                                // before every request. This method never handles the payment
                                // outcome, which arrives later as a String event handled by
                                // getEventBus.
                                api = WXAPIFactory.createWXAPI(OwnerOrderActivity.this, Contains.APP_ID, true);
                                //在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                api.registerApp(Contains.APP_ID);
                                // 将该app注册到微信
                                PayReq request = new PayReq();
                                request.appId = appid;
                                request.partnerId = partnerid;
                                request.prepayId = prepayid;
                                request.nonceStr = noncestr;
                                request.timeStamp = timestamp;
                                request.packageValue = aPackage;
                                request.sign = sign;
                                // The boolean returned by sendReq is ignored, so a request that
                                // fails to send leaves no trace here.
                                api.sendReq(request);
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

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the toast and the new request can start
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(String message) {
        // "0" leads to an upload with an empty trade number and payType "2". Any other string only
        // shows a failure toast. The routing by order_type matches the Alipay handler.
        if (message.equals("0")) {
            //微信支付成功回调
            if (order_type == 1) {
                //支付定金
                //流水上传到服务器
                upload_trade_no("", "2");
            } else {
                upload_trade_no2("", "2");
            }
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports a deposit payment to owner_turnover with the current payId. Any HTTP success
     * refreshes the list without checking the body's code.
     */
    private void upload_trade_no(String trade_no, String pay_type) {
        OkGo.<String>post(Contains.owner_turnover)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("payType", pay_type)
                .params("tradeNo", trade_no)
                .params("payId", payId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //支付成功返回的支付单号
                        Log.e("支付定金成功时调用", response.body().toString());
                        smartRefreshLayout.autoRefresh(1000);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", response.getException().toString());
                        // Only a network-level failure reaches the user, as a toast asking them to
                        // contact support.
                        Toast.makeText(OwnerOrderActivity.this, "支付结果确认失败，请联系客服", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The balance counterpart of upload_trade_no. It has the same parameters and behaviour, but
     * posts to owner_Tail_.
     */
    private void upload_trade_no2(String trade_no, String pay_type) {
        OkGo.<String>post(Contains.owner_Tail_)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(this, "accessToken", ""))
                .params("payType", pay_type)
                .params("tradeNo", trade_no)
                .params("payId", payId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //支付成功返回的支付单号
                        Log.e("支付定金成功时调用", response.body().toString());
                        // As with the deposit upload, the list reloads after 1000 ms regardless of
                        // what the body contains.
                        smartRefreshLayout.autoRefresh(1000);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e("onError", response.getException().toString());
                        Toast.makeText(OwnerOrderActivity.this, "支付结果确认失败，请联系客服", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
