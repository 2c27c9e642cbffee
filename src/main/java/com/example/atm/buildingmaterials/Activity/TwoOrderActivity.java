/*
 * Shows one pending order's stores and products and lets the user pay for it by balance, WeChat or
 * Alipay. openActivity packs the order data into the Intent. onCreate reads it back and loads the
 * order by number (type 1) or by id (type 2), which fills the expandable list and the contact
 * block. The throttled commit button calls showPopupWindow, which dispatches on payMode as set by
 * onClick. A balance payment finishes at once; Alipay results return through mHandler and WeChat
 * results as an EventBus String, and both then call payOrderTwoSuccess with the stored payId,
 * which posts MessageOrder and closes the screen.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.atm.buildingmaterials.CustomView.NestedExpandaleListView;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.OrderExpandableListViewAdapter;
import com.example.atm.buildingmaterials.ben.MessageOrder;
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
import com.lzy.okgo.request.PostRequest;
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
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class TwoOrderActivity extends AbstractActivity implements View.OnClickListener {
  /**
   * Order number read from the Intent; the type 1 lookup sends it to the server.
   */
  private String orderNumber;


  /**
   * The extra keys here must match those read in onCreate. type selects the lookup: 1 by
   * orderNumber, 2 by Id. fragmentname and position are only handed back inside MessageOrder after
   * a successful payment.
   */
  public static void openActivity(Context context, String orderNumber, int Id, String orderPrice, String payId, int type, String fragmentname, int position) {
    Intent intent = new Intent(context, TwoOrderActivity.class);
    intent.putExtra("orderNumber", orderNumber);//订单编号
    intent.putExtra("orderId", Id);//订单id
    intent.putExtra("orderPrice", orderPrice);//订单实付金额
    intent.putExtra("payId", payId);
    intent.putExtra("type", type);//接口类型
    intent.putExtra("fragmentname", fragmentname);
    intent.putExtra("position", position);
    context.startActivity(intent);
  }

  private NestedExpandaleListView expandableListView;
  private OrderExpandableListViewAdapter adapter;
  private ImageView image_one, image_two, image_three, img;
  LinearLayout ll_commit_order;
  private TextView name, phone, location, tv_actualPrice;
  /**
   * Parallel lists: childArray.get(i) holds the products shown under groupArray.get(i). Both are
   * only appended to, never cleared.
   */
  private List<GroupModel> groupArray = new ArrayList<>();
  private List<List<ChildModel>> childArray = new ArrayList<>();
  List<ChildModel> list;
  /**
   * Empty until an order response with at least one entry has filled the contact views. The commit
   * handler refuses to pay while it is empty.
   */
  String defaultAddress = "";
  /**
   * 1 = balance, 2 = WeChat, 3 = Alipay. Set by onClick and read by showPopupWindow; the default
   * is balance.
   */
  int payMode = 1;
  private int orderId;
  String orderPrice;
  /**
   * Created only when a WeChat prepay response arrives, in get_params2.
   */
  private IWXAPI api;
  /**
   * Overwritten by the Alipay or WeChat prepay response. payOrderTwoSuccess sends it to confirm
   * the payment, so those responses must arrive before confirmation.
   */
  String payId;
  private int type;
  String fragmentname;
  int position;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_two_order);
    // Registered here so the WeChat result String posted on the default bus reaches getEventBus.
    // It is paired with the unregister in onDestroy.
    EventBus.getDefault().register(this);
    orderNumber = getIntent().getStringExtra("orderNumber");
    fragmentname = getIntent().getStringExtra("fragmentname");
    // A missing extra gives -1, so neither lookup branch runs. The list then stays empty and
    // defaultAddress stays empty, which keeps the commit button from paying.
    type = getIntent().getIntExtra("type", -1);
    position = getIntent().getIntExtra("position", -1);
    orderPrice = getIntent().getStringExtra("orderPrice");
    orderId = getIntent().getIntExtra("orderId", -1);
    if (TextUtils.isEmpty(orderNumber)) {
      ToastUtils.toast("订单不能为空");
      finish();
    }
    // Choose the lookup key: order number for type 1, order id for type 2.
    if (type == 1) {
      query_info(orderNumber);

    } else if (type == 2) {
      query_infoID(orderId);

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
    findViewById(R.id.detail_back).setOnClickListener(this);
    image_threeview = findViewById(R.id.image_threeview);
    image_twoview = findViewById(R.id.image_twoview);
    image_oneview = findViewById(R.id.image_oneview);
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
    // 66 out of 255 makes each backing view about 26% opaque.
    view1.getBackground().setAlpha(66);//0~255透明度值
    view2.getBackground().setAlpha(66);//0~255透明度值
    view3.getBackground().setAlpha(66);//0~255透明度值
    tv_actualPrice = (TextView) findViewById(R.id.tv_actualPrice);
    expandableListView = (NestedExpandaleListView) findViewById(R.id.elv_order);
    // Returning true consumes group clicks, so groups can't be collapsed. Every group is expanded
    // after loading.
    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        return true;
      }
    });
    // Child clicks are consumed as well and trigger no action.
    expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
        return true;
      }
    });

  }

  @Override
  protected void addEventListener() {
    image_twoview.setOnClickListener(this);
    image_oneview.setOnClickListener(this);
    image_threeview.setOnClickListener(this);
    // throttleFirst passes only the first click in each 2-second window, so rapid taps start at
    // most one payment request per window.
    RxView.clicks(ll_commit_order)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe(new Observer<Void>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
              }

              @Override
              public void onNext(Void aVoid) {
                // An empty defaultAddress means no order entry has been shown yet.
                if (TextUtils.isEmpty(defaultAddress)) {
                  Toast.makeText(TwoOrderActivity.this, "请选择地址！", Toast.LENGTH_LONG).show();
                  return;
                }
                showPopupWindow();

              }
            });
  }

  /**
   * Translucent backing views and the tappable areas for the three payment options.
   */
  View view1, view2, view3;
  View image_oneview;
  View image_twoview;
  View image_threeview;

  @Override
  public void onClick(View view) {
    // Each payment case sets payMode and marks only the chosen icon, clearing the other two.
    switch (view.getId()) {
      case R.id.detail_back:
        finish();
        break;
      case R.id.image_oneview:
        payMode = 1;
        image_one.setImageResource(R.mipmap.paymiddleiconpitchon);
        image_two.setImageResource(R.drawable.check_off);
        image_three.setImageResource(R.drawable.check_off);
        break;
      case R.id.image_twoview:
        payMode = 2;
        image_two.setImageResource(R.mipmap.paymiddleiconpitchon);
        image_one.setImageResource(R.drawable.check_off);
        image_three.setImageResource(R.drawable.check_off);
        break;
      case R.id.image_threeview:
        payMode = 3;
        image_three.setImageResource(R.mipmap.paymiddleiconpitchon);
        image_two.setImageResource(R.drawable.check_off);
        image_one.setImageResource(R.drawable.check_off);
        break;
    }
  }

  /**
   * 按订单id请求订单数据
   */
  private void query_infoID(int orderId) {
    // Tagged with mContext. It sends the stored accessToken ("" if none is saved) and the numeric
    // order id.
    PostRequest<LzyResponse<List<ShowOredBen>>> postRequest = OkGo.<LzyResponse<List<ShowOredBen>>>post(Contains.queryOrderByOrderId)
            .tag(mContext)
            .params("token", (String) SharedPreferencesUtils.get(TwoOrderActivity.this, "accessToken", ""))
            .params("orderId", orderId);
    postRequest.execute(new DialogCallback<LzyResponse<List<ShowOredBen>>>(this) {
      @Override
      public void onSuccess(Response<LzyResponse<List<ShowOredBen>>> response) {
        // Null data is treated as an empty list, so the loops below simply do nothing.
        List<ShowOredBen> show = response.body().data;
        if (show == null) show = new ArrayList<>();
        // The contact name, phone and concatenated address come from the first entry only.
        if (show != null && show.size() > 0) {
          name.setText(show.get(0).getContactName());
          phone.setText(show.get(0).getContactPhone());
          location.setText(show.get(0).getProvinceName() + show.get(0).getCityName() + show.get(0).getDistrictName() + show.get(0).getAddress());
          // Any non-empty value unlocks the commit button; "1" is only a marker.
          defaultAddress = "1";
        }

        // Each ShowOredBen becomes one group holding the store name and order number. Its
        // getOrderProductVos entries become that group's children, with price and quantity turned
        // into Strings by concatenating "".
        for (int i = 0; i < show.size(); i++) {
          GroupModel model = new GroupModel();
          model.setStoreName(show.get(i).getStoreName());
          model.setOrderNumber(show.get(i).getOrderNumber());
          groupArray.add(model);
          List<ChildModel> list = new LinkedList<>();
          for (int j = 0; j < show.get(i).getOrderProductVos().size(); j++) {
            ChildModel model1 = new ChildModel();
            model1.setDec(show.get(i).getOrderProductVos().get(j).getProductName());
            model1.setSkuName(show.get(i).getOrderProductVos().get(j).getSkuName());
            model1.setImg(show.get(i).getOrderProductVos().get(j).getMainUrl());
            model1.setPrice(show.get(i).getOrderProductVos().get(j).getProductActualPrice() + "");
            model1.setPostage(show.get(i).getOrderProductVos().get(j).getProStar());
            model1.setNumber(show.get(i).getOrderProductVos().get(j).getNumber() + "");
            list.add(model1);
          }
          childArray.add(list);
        }
        // A new adapter is built over the whole accumulated lists each time a response arrives.
        adapter = new OrderExpandableListViewAdapter(TwoOrderActivity.this, groupArray, childArray);
        expandableListView.setAdapter(adapter);
        // Expand every group, since group clicks are blocked and the user could not open them.
        for (int i = 0; i < show.size(); i++) {
          expandableListView.expandGroup(i);
        }
        // Shows the price passed in through the Intent, not a sum of the product prices.
        tv_actualPrice.setText("￥ " + orderPrice + "");
      }
    });
  }

  /**
   * 按订单编号请求订单数据
   */
  private void query_info(String orderNumber) {
    // Same request as query_infoID, but it sends the order number instead of the id.
    PostRequest<LzyResponse<List<ShowOredBen>>> postRequest = OkGo.<LzyResponse<List<ShowOredBen>>>post(Contains.queryOrderByOrderId)
            .tag(mContext)
            .params("token", (String) SharedPreferencesUtils.get(TwoOrderActivity.this, "accessToken", ""))
            .params("orderNumber", orderNumber);
    postRequest.execute(new DialogCallback<LzyResponse<List<ShowOredBen>>>(this) {
      @Override
      public void onSuccess(Response<LzyResponse<List<ShowOredBen>>> response) {
        // Handled the same way as the id lookup: null becomes empty, the first entry fills the
        // contact block, and each entry becomes a group.
        List<ShowOredBen> show = response.body().data;
        if (show == null) show = new ArrayList<>();
        if (show != null && show.size() > 0) {
          name.setText(show.get(0).getContactName());
          phone.setText(show.get(0).getContactPhone());
          location.setText(show.get(0).getProvinceName() + show.get(0).getCityName() + show.get(0).getDistrictName() + show.get(0).getAddress());
          defaultAddress = "1";
        }

        for (int i = 0; i < show.size(); i++) {
          GroupModel model = new GroupModel();
          model.setStoreName(show.get(i).getStoreName());
          model.setOrderNumber(show.get(i).getOrderNumber());
          groupArray.add(model);
          List<ChildModel> list = new LinkedList<>();
          for (int j = 0; j < show.get(i).getOrderProductVos().size(); j++) {
            ChildModel model1 = new ChildModel();
            model1.setDec(show.get(i).getOrderProductVos().get(j).getProductName());
            model1.setSkuName(show.get(i).getOrderProductVos().get(j).getSkuName());
            model1.setImg(show.get(i).getOrderProductVos().get(j).getMainUrl());
            model1.setPrice(show.get(i).getOrderProductVos().get(j).getProductActualPrice() + "");
            model1.setPostage(show.get(i).getOrderProductVos().get(j).getProStar());
            model1.setNumber(show.get(i).getOrderProductVos().get(j).getNumber() + "");
            list.add(model1);
          }
          childArray.add(list);
        }
        adapter = new OrderExpandableListViewAdapter(TwoOrderActivity.this, groupArray, childArray);
        expandableListView.setAdapter(adapter);
        for (int i = 0; i < show.size(); i++) {
          expandableListView.expandGroup(i);
        }
        tv_actualPrice.setText("￥ " + orderPrice + "");

      }
    });
  }

  //按所选方式发起支付
  private void showPopupWindow() {
    // Dispatch on the payment method chosen through onClick.
    switch (payMode) {
      // A balance payment is settled by this single server call. Success needs no separate
      // confirmation step: it notifies the order list and closes.
      case 1:
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.payDetailsGoodsOrder)
                .tag(this))
                .params("token", (String) SharedPreferencesUtils.get(TwoOrderActivity.this, "accessToken", "")))
                .params("orderId", orderId))
                .params("payType", Contains.BalancePay))
                .execute(new StringDialogCallback(TwoOrderActivity.this) {
                  @Override
                  public void onSuccess(String code, String msg, Response<String> response) {
                    ToastUtils.toast("支付成功");
                    // MessageOrder carries the fragmentname and position received in the Intent
                    // back to whoever subscribes on the bus.
                    EventBus.getDefault().post(MessageOrder.getInstance(fragmentname, position));
                    finish();
                  }

                  @Override
                  public void onError(Response<String> response) {
                  }
                });
        break;
      case 2:
        // WeChat: fetch prepay parameters, then hand them to the WeChat app.
        get_params2();
        break;
      case 3:
        // Alipay: fetch the signed pay string, then run the Alipay SDK.
        get_params();
        break;
    }

  }

  // 支付宝
  private void get_params() {
    ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.payDetailsGoodsOrder)
            .tag(this))
            .params("token", (String) SharedPreferencesUtils.get(TwoOrderActivity.this, "accessToken", "")))
            .params("orderId", orderId))
            .params("payType", Contains.AliPay))
            .execute(new StringDialogCallback(TwoOrderActivity.this) {
              @Override
              public void onSuccess(String code, String msg, Response<String> response) {
                // The body is parsed only when code is "0". Its "data" field is itself read as a
                // string and parsed a second time for payBody and payId.
                try {
                  JSONObject jsonObject = new JSONObject(response.body().toString());
                  if (code.equals("0")) {
                    String data = jsonObject.optString("data");
                    JSONObject objects = new JSONObject(data);
                    String payBody = objects.optString("payBody");
                    // Kept for payOrderTwoSuccess once mHandler sees a successful result.
                    payId = objects.optString("payId");
                    pay(payBody);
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
   * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread. The result
   * map is posted to mHandler with what = 1 so it is handled on the thread that owns mHandler;
   * true asks the SDK to show its loading indicator.
   */
  private void pay(final String orderInfo) {
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        PayTask alipay = new PayTask(TwoOrderActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);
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
   * Built with the no-argument Handler, so it uses the looper of the thread that creates the
   * activity. It ignores msg.what and treats every message as an Alipay result map. An empty
   * result string counts as a cancel. Otherwise the nested "alipay_trade_app_pay_response" object
   * is parsed; for example {"alipay_trade_app_pay_response":{"code":"10000"}} leads to
   * payOrderTwoSuccess(AliPay). Any other code shows nothing.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      PayResult payResult = new PayResult((Map<String, String>) msg.obj);
      if (payResult.getResult().equals("")) {
        Toast.makeText(TwoOrderActivity.this, "支付取消", Toast.LENGTH_LONG).show();
      } else {
        Log.e("支付宝成功返回流水信息", payResult.getResult());
        try {
          // The result is a JSON string that wraps a second JSON object, so it is parsed twice.
          JSONObject aliPay = new JSONObject(payResult.getResult());
          String alipay_trade_app_pay_response = aliPay.optString("alipay_trade_app_pay_response");
          JSONObject zhifuPay = new JSONObject(alipay_trade_app_pay_response);
          String code1 = zhifuPay.optString("code");
          if (code1.equals("10000")) {
            zhifuPay.optString("trade_no");
            payOrderTwoSuccess(Contains.AliPay);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  };

  // 微信支付
  private void get_params2() {
    ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.payDetailsGoodsOrder)
            .tag(this))
            .params("token", (String) SharedPreferencesUtils.get(TwoOrderActivity.this, "accessToken", "")))
            .params("orderId", orderId))
            .params("payType", Contains.WeChatPay))
            .execute(new StringDialogCallback(TwoOrderActivity.this) {
              @Override
              public void onSuccess(String code, String msg, Response<String> response) {
                try {
                  JSONObject object = new JSONObject(response.body().toString());
                  if (code.equals("0")) {
                    String data = object.optString("data");
                    JSONObject objects = new JSONObject(data);
                    String appid = objects.optString("appid");
                    String partnerid = objects.optString("partnerid");
                    String packages = objects.optString("package");
                    String noncestr = objects.optString("noncestr");
                    String timestamp = objects.optString("timestamp");
                    String prepayid = objects.optString("prepayid");
                    String sign = objects.optString("sign");
                    payId = objects.optString("payId");

                    // The app registers with Contains.APP_ID. The request's appId comes from the
                    // server response.
                    api = WXAPIFactory.createWXAPI(TwoOrderActivity.this, Contains.APP_ID, true);
                    api.registerApp(Contains.APP_ID);
                    PayReq request = new PayReq();
                    request.appId = appid;
                    request.partnerId = partnerid;
                    request.prepayId = prepayid;
                    request.nonceStr = noncestr;
                    request.timeStamp = timestamp;
                    request.packageValue = packages;
                    request.sign = sign;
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
   * Runs on the main thread for every String posted on the default bus while this activity is
   * registered. "0" means success and triggers server confirmation with the WeChat type; any other
   * String shows the failure toast.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getEventBus(String bus) {
    if (bus.equals("0")) {
      payOrderTwoSuccess(Contains.WeChatPay);
    } else {
      Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Reports payType and the stored payId to the server. On success it notifies the order list and
   * closes. On failure the screen stays open and tells the user to contact support. A plain
   * StringCallback is used here, so no dialog is shown during this step.
   */
  private void payOrderTwoSuccess(String payType) {
    ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Contains.payGoodsOrderSucc)
            .tag(this))
            .params("token", (String) SharedPreferencesUtils.get(TwoOrderActivity.this, "accessToken", "")))
            .params("payType", payType))
            .params("payId", payId))
            .execute(new StringCallback() {
              @Override
              public void onSuccess(Response<String> response) {
                EventBus.getDefault().post(MessageOrder.getInstance(fragmentname,position));
                finish();
              }

              @Override
              public void onError(Response<String> response) {
                Toast.makeText(TwoOrderActivity.this, "支付结果确认失败，请联系客服", Toast.LENGTH_LONG).show();
              }
            });
  }

}
