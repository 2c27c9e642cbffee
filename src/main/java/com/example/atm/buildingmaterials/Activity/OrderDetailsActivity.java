/*
 * Displays one order passed in as a serialized AllShopBen and offers actions on it: calling the
 * store, chatting with the store and opening the store page. onCreate reads the extra in
 * initRecycle, then fills the header texts and a RecyclerView of the order's products. initView
 * binds the views and registers this activity as the click listener for the six views that react
 * to taps. A call goes through a confirmation dialog and then a direct ACTION_CALL guarded by a
 * permission check. Both chat entries first fetch the store's IM account and refuse to open a chat
 * with the user's own account.
 */
package com.example.atm.buildingmaterials.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AllShopBen;
import com.example.atm.buildingmaterials.ben.IMBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;
import java.util.Locale;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends AbstractActivity implements View.OnClickListener {


    ImageView image_back;
    ImageView image;
    private RecyclerView recycle;
    TextView text_bd;
    ImageView imageorde;
    private AllShopBen allShopBen;
    TextView text_lxsj;
    TextView text_ls;
    TextView text_bh;
    private RelativeLayout relative;
    TextView text_money;
    TextView text_all;
    TextView time;
    TextView text_size;
    TextView text_size_money;
    ImageView imageView_phone;
    TextView text_name;
    /**
     * Store phone taken from the order. Both call entries skip the dialog when it is null or
     * empty.
     */
    String storePhone;

    public static void openActivity(Context mContext, AllShopBen allShopBen) {
        Intent open = new Intent(mContext, OrderDetailsActivity.class);
        open.putExtra("allShopBen", allShopBen);
        mContext.startActivity(open);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initRecycle();
    }

    /**
     * Requires the extra set by openActivity, because a missing extra leaves allShopBen null and
     * the next line throws. It also requires the views bound in initView. Order fields are copied
     * to the views unchanged, and only the total line is formatted.
     */
    private void initRecycle() {
        allShopBen = (AllShopBen) getIntent().getSerializableExtra("allShopBen");
        storePhone = allShopBen.getStorePhone();
        text_money.setText("￥ " + allShopBen.getOrderTotalPrice());
        // The total shown is order price plus postage, e.g. 100.0 + 8.0 gives "合计： 108.00".
        double all_price = allShopBen.getOrderTotalPrice() + allShopBen.getPostage();
        text_all.setText("合计： " + String.format(Locale.US, "%.2f", all_price));
        // Counts product lines, not units: an order with two products of quantity 3 each shows
        // "x2".
        text_size.setText("x" + allShopBen.getOrderProductVos().size());
        text_size_money.setText("￥" + allShopBen.getPostage());
        text_name.setText(allShopBen.getStoreName());
        text_bh.setText(allShopBen.getOrderNumber());
        time.setText(allShopBen.getCreateTime());
        text_ls.setText(allShopBen.getTradeNo());

        // Each row is bound by RecyclaAdpterOrdDeta.convert from one OrderProductVosBean of the
        // order, using the layout_item_read layout.
        recycle.setLayoutManager(new LinearLayoutManager(this));
        RecyclaAdpterOrdDeta adapterOrdDeta = new RecyclaAdpterOrdDeta(R.layout.layout_item_read, allShopBen.getOrderProductVos());
        recycle.setAdapter(adapterOrdDeta);
    }

    @Override
    protected void initView() {
        initStarbar();
        time = (TextView) findViewById(R.id.time);
        text_lxsj = (TextView) findViewById(R.id.text_lxsj);
        imageView_phone = (ImageView) findViewById(R.id.image22);
        text_bd = (TextView) findViewById(R.id.text_bd);
        text_ls = (TextView) findViewById(R.id.text_ls);
        text_bh = (TextView) findViewById(R.id.text_bh);
        image_back = (ImageView) findViewById(R.id.image_back);
        relative = (RelativeLayout) findViewById(R.id.relative);
        recycle = (RecyclerView) findViewById(R.id.recycle);
        text_lxsj.setOnClickListener(this);
        imageView_phone.setOnClickListener(this);
        relative.setOnClickListener(this);
        image_back.setOnClickListener(this);
        text_bd.setOnClickListener(this);
        text_name = (TextView) findViewById(R.id.text_name);
        text_money = (TextView) findViewById(R.id.text_money);
        text_all = (TextView) findViewById(R.id.text_all);
        text_size = (TextView) findViewById(R.id.text_size);
        text_size_money = (TextView) findViewById(R.id.text_size_money);
        imageorde = (ImageView) findViewById(R.id.imageorde);
        imageorde.setOnClickListener(this);
    }

    @Override
    protected void addEventListener() {

    }

    /**
     * For each order product, loads its image through GlideUtils and fills the row with the
     * product name, the SKU name, the quantity prefixed with "x" and the product price prefixed
     * with "￥".
     */
    class RecyclaAdpterOrdDeta extends BaseQuickAdapter<AllShopBen.OrderProductVosBean, BaseViewHolder> {

        public RecyclaAdpterOrdDeta(int layoutResId, @Nullable List<AllShopBen.OrderProductVosBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AllShopBen.OrderProductVosBean item) {
            ImageView view = helper.getView(R.id.image);
            GlideUtils.initImageNoCache(mContext, item.getMainUrl(), view);
            helper.setText(R.id.text, item.getProductName());
            helper.setText(R.id.text_gg, item.getSkuName());
            helper.setText(R.id.text_sizi, "x" + item.getNumber());
            helper.setText(R.id.text_money, "￥" + item.getProductPrice());
        }

    }

    @Override
    public void onClick(View v) {
        // The phone icon and text_bd run the same action. text_lxsj and imageorde also share one
        // action, and their two branches send the same request.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image22:
                if (!TextUtils.isEmpty(storePhone)) {
                    calldialog(storePhone);
                }
                break;
            case R.id.text_bd:
                if (!TextUtils.isEmpty(storePhone)) {
                    calldialog(storePhone);
                }
                break;
            // Posts the store id and access token to look up the store's IM account. The
            // response's imAccid becomes the id of a C2C chat and its title the chat name.
            case R.id.text_lxsj:
                //联系商家聊天
                OkGo.<LzyResponse<IMBen>>post(Contains.getStoreImIdByStoreId)
                        .tag(mContext)
                        .params("storeId", allShopBen.getStoreId())
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<IMBen>>(OrderDetailsActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<IMBen>> response) {
                                ChatInfo info = new ChatInfo();
                                info.setType(TIMConversationType.C2C);
                                info.setId(response.body().data.getImAccid());
                                info.setChatName(response.body().data.getTitle());
                                // The user's own IM id defaults to an empty string, so equals is
                                // never called on null. When it equals the store's id, for example
                                // both "abc", a toast is shown instead of opening the chat.
                                String imAccid = (String) SharedPreferencesUtils.get(mContext, "imAccid", "");
                                if (imAccid.equals(info.getId())) {
                                    ToastUtil.toastShortMessage("对不起这是你自己哦！");
                                } else {
                                    SeparateActivity.openActivity(mContext, info);
                                }

                            }
                        });
                break;
            // Same lookup and self-chat check as the text_lxsj branch, started from the image
            // instead.
            case R.id.imageorde:
                OkGo.<LzyResponse<IMBen>>post(Contains.getStoreImIdByStoreId)
                        .tag(mContext)
                        .params("storeId", allShopBen.getStoreId())
                        .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                        .execute(new DialogCallback<LzyResponse<IMBen>>(OrderDetailsActivity.this) {
                            @Override
                            public void onSuccess(Response<LzyResponse<IMBen>> response) {
                                ChatInfo info = new ChatInfo();
                                info.setType(TIMConversationType.C2C);
                                info.setId(response.body().data.getImAccid());
                                info.setChatName(response.body().data.getTitle());
                                String imAccid = (String) SharedPreferencesUtils.get(mContext, "imAccid", "");
                                if (imAccid.equals(info.getId())) {
                                    ToastUtil.toastShortMessage("对不起这是你自己哦！");
                                } else {
                                    SeparateActivity.openActivity(mContext, info);
                                }

                            }
                        });
                break;
            case R.id.relative:
                //进入店铺
                StoreHomePageActivity.openActivity(OrderDetailsActivity.this, allShopBen.getStoreId());
                break;
        }
    }

    //拨打电话（直接拨打电话）
    public void callPhone(String phone) {
        // ACTION_CALL starts dialing without further user action, so Android requires the
        // CALL_PHONE runtime permission for it. This method only checks that permission, and when
        // it is not granted it shows a long toast and places no call.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(OrderDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(OrderDetailsActivity.this, "没有权限,请到权限管理中开启权限！", Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }
    }

    /**
     * 确认后拨打店铺电话
     */
    public void calldialog(final String storePhone) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // If setMessage throws, the exception is printed and the dialog is still built and shown,
        // just without the message.
        try {
            builder.setMessage("确认拨打" + storePhone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The negative listener does nothing itself, because the dialog closes on its own when
        // either button is pressed.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The permission check runs only here, after the user confirms, so a missing
                // permission shows its toast once the dialog has closed.
                callPhone(storePhone);
            }
        });
        builder.create().show();
    }
}
