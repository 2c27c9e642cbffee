/*
 * Shows the signed-in user's profile page. onCreateView binds the views, routes their taps to one
 * listener, sets up pull-to-refresh and posts a user-info request. That request's success handler
 * fills the name, profile text, avatar, coupon count, follow count and shop label, and caches the
 * certification flag, follow and collect counts, isStore and storeId in fields; it then chains a
 * balance request. onClick reads those cached fields, so the shop and certification buttons do
 * nothing until a profile response has arrived. The same request runs again when the fragment is
 * shown via onHiddenChanged, on pull-to-refresh and on a sticky login event; EventBus registration
 * happens in onCreateView and ends in onDestroy.
 */
package com.example.atm.buildingmaterials.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Activity.ApplyShopActivity;
import com.example.atm.buildingmaterials.Activity.CouponsActivity;
import com.example.atm.buildingmaterials.Activity.FocusActivity;
import com.example.atm.buildingmaterials.Activity.MyCommunityActivity;
import com.example.atm.buildingmaterials.Activity.MyShopActivity;
import com.example.atm.buildingmaterials.Activity.MyWalletActivity;
import com.example.atm.buildingmaterials.Activity.OrderOfConstructionActivity;
import com.example.atm.buildingmaterials.Activity.OrdersActivity;
import com.example.atm.buildingmaterials.Activity.OwnerOrdersActivity;
import com.example.atm.buildingmaterials.Activity.PersonalActivityNew;
import com.example.atm.buildingmaterials.Activity.ReleaseActivity;
import com.example.atm.buildingmaterials.Activity.SeparateActivity;
import com.example.atm.buildingmaterials.Activity.ShoppingCartActivityNew;
import com.example.atm.buildingmaterials.Activity.WorkersCertificationActivity;
import com.example.atm.buildingmaterials.Activity.personalDataActivity;
import com.example.atm.buildingmaterials.CustomView.AlertDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.IMBen;
import com.example.atm.buildingmaterials.ben.LoginEventMYFRAGMENT;
import com.example.atm.buildingmaterials.ben.UseXXBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.networking.callback.NoDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.utils.ToastUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractNetworkFragment;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的界面
 */
public class MyFragmentNew extends AbstractNetworkFragment implements View.OnClickListener {

    TextView team_name;//会员名字
    /**
     * Shows the personal profile text taken from the user-info response.
     */
    TextView textView2;
    TextView text_sq;//申请店铺
    TextView text_money2;
    /**
     * Filled only by initMoney with the parsed balance; tapping it opens the wallet.
     */
    TextView text_money;//金额
    private View view;
    private ImageView image_orders;//待付款
    private ImageView image_cart;//购物车
    private ImageView imge_construction;//施工订单
    private ImageView image_owner;//业主订单
    private ImageView imge_setting;//设置
    private ImageView imgage_workers;//工匠认证
    private ImageView image_community;//我的社区
    private ImageView image_apply_shops;//申请店铺
    private ImageView image_home_customer;//家装客服
    private ImageView imge_release;//信息发布
    TextView text_focus;//关注
    /**
     * These three counts stay null until a user-info response arrives, and are passed unchanged to
     * FocusActivity when text_focus is tapped.
     */
    String myFollowNumber;//我的关注
    String followMyNumber;//关注我的
    String collectNumber;//个人收藏
    TextView text_coupons;//优惠券
    View viewimage;
    private ImageView image_back;
    private ImageView image_use;//用户头像
    /**
     * Stays null until a user-info response arrives; while it is empty, onClick ignores the
     * certification button.
     */
    private String StatusFlag;//认证标识 0未申请（未认证）1已认证 2审核未通过 3审核中
    /**
     * onClick maps "1" to opening the user's shop, "0" to the apply screen and "2" to a pending
     * toast. Any other value, including this initial null, makes the shop button do nothing.
     */
    String isStore = null;//是否申请店铺
    /**
     * -1 marks "no store id loaded yet"; onClick will not open MyShopActivity while it holds this
     * value.
     */
    int storeId = -1;


    RefreshLayout refreshLayout;

    /**
     * One handler for every view registered in init(), dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        // Login gate for all buttons: an empty stored access token means no session, so the tap
        // only shows a login toast.
        String accessToken = (String) SharedPreferencesUtils.get(getActivity(), "accessToken", "");
        if (TextUtils.isEmpty(accessToken)) {
            ToastUtils.getInstanc(getActivity()).showToast("请登录");
            return;
        }
        switch (view.getId()) {
            // The back image, the avatar and viewimage all lead to the same personal-data screen.
            case R.id.image_back:
                personalDataActivity.openActivity(getActivity());
                break;
            case R.id.text_money:
                MyWalletActivity.openActivity(getActivity());
                break;
            case R.id.image_use:
                personalDataActivity.openActivity(getActivity());
                break;
            case R.id.viewimage:
                personalDataActivity.openActivity(getActivity());
                break;
            case R.id.text_coupons:
                CouponsActivity.openActivity(getActivity());
                break;
            case R.id.text_focus:
                FocusActivity.openActivity(getActivity(), myFollowNumber, followMyNumber, collectNumber);
                break;
            case R.id.image_orders:
                OrdersActivity.openActivity(getActivity());
                break;
            case R.id.image_cart:
//                我的购物车
                ShoppingCartActivityNew.openActivity(getActivity());
                break;
            case R.id.image_owner:
                OwnerOrdersActivity.openActivity(getActivity());
                break;
            case R.id.imge_construction:
                OrderOfConstructionActivity.openActivity(getActivity());
                break;
            case R.id.imge_release:
                ReleaseActivity.openActivity(getActivity());
                break;
            case R.id.image_community:
                MyCommunityActivity.openActivity(getActivity());
                break;
            case R.id.image_home_customer:
                // Asks the server for the customer-service chat account before any chat screen
                // opens.
                getgetSysImIdByStoreId();
                break;
            case R.id.image_apply_shops:
                // Reads isStore as cached by the last user-info response.
                if ("1".equals(isStore)) {
                    // Resets the label here too, in case it still showed the apply text from
                    // before the store existed.
                    text_sq.setText("我的店铺");
                    // The store is known to exist but its id has not loaded, so the tap is
                    // ignored.
                    if (storeId == -1) {
                        return;
                    }
                    MyShopActivity.openActivity(getActivity(), storeId);
                } else if ("0".equals(isStore)) {
                    ApplyShopActivity.openActivity(getActivity());
                } else if ("2".equals(isStore)) {
                    ToastUtils.getInstanc(getActivity()).showToast("申请中");
                }
                break;
            case R.id.imgage_workers:
                // No certification flag cached yet, so there is nothing to decide on.
                if (TextUtils.isEmpty(StatusFlag)) {
                    return;
                }
                // The flag holds one value, so at most one of these separate checks fires; a value
                // outside 0 to 3 does nothing.
                if ("1".equals(StatusFlag)) {
                    ToastUtils.getInstanc(mContext).showToast("已认证");
                }
                if ("3".equals(StatusFlag)) {
                    ToastUtils.getInstanc(mContext).showToast("提交审核中");
                }
                if ("0".equals(StatusFlag) || "2".equals(StatusFlag)) {
                    WorkersCertificationActivity.openActivity(getActivity());
                }

                break;
            case R.id.imge_setting:
                PersonalActivityNew.openActivity(getActivity());

                break;
            default:
                break;
        }
    }

    /**
     * 登录后刷新用户信息
     *
     * @param myfragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(LoginEventMYFRAGMENT myfragment) {
        // Only the content "ok" triggers a reload. Because the subscription is sticky and the
        // event is not removed here, the latest event is delivered again whenever this fragment
        // registers in onCreateView.
        if ("ok".equals(myfragment.getContent())) {
            NetWorkData();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; without it, the bus would keep delivering
        // login events to a destroyed fragment.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Posts the token and turns the reply into a one-to-one (C2C) chat target, using the returned
     * account id and title.
     */
    private void getgetSysImIdByStoreId() {
        // Tagged with the activity, unlike the profile and balance requests, which are tagged with
        // this fragment.
        OkGo.<LzyResponse<IMBen>>post(Contains.getSysImIdByStoreId)
                .tag(getActivity())
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .execute(new DialogCallback<LzyResponse<IMBen>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<IMBen>> response) {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(TIMConversationType.C2C);
                        chatInfo.setId(response.body().data.getImAccid());

                        //获取聊天界面标题
                        chatInfo.setChatName(response.body().data.getTitle());

                        // Compares the user's own stored IM account with the returned one. If they
                        // match, the user would be chatting with themselves, so a toast is shown
                        // instead of opening the chat.
                        if (((String) SharedPreferencesUtils.get(mContext, "imAccid", "")).equals(chatInfo.getId())) {
                            ToastUtil.toastShortMessage("对不起这是你自己哦！");
                        } else {
                            SeparateActivity.openActivity(mContext, chatInfo);
                        }
                    }
                });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and reused when the view is recreated, but the lookups below
        // run on every call.
        if (null == view) {
            view = inflater.inflate(R.layout.layout_frgment_my, container, false);
        }
        // The check prevents a second registration when onCreateView runs again on the same
        // fragment, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewimage = view.findViewById(R.id.viewimage);
        text_sq = view.findViewById(R.id.text_sq);
        text_money2 = view.findViewById(R.id.text_money2);
        textView2 = view.findViewById(R.id.textView2);
        team_name = view.findViewById(R.id.team_name);
        image_orders = view.findViewById(R.id.image_orders);
        image_cart = view.findViewById(R.id.image_cart);
        imge_construction = view.findViewById(R.id.imge_construction);
        image_owner = view.findViewById(R.id.image_owner);
        imge_setting = view.findViewById(R.id.imge_setting);
        imgage_workers = view.findViewById(R.id.imgage_workers);
        image_community = view.findViewById(R.id.image_community);
        image_apply_shops = view.findViewById(R.id.image_apply_shops);
        image_home_customer = view.findViewById(R.id.image_home_customer);
        imge_release = view.findViewById(R.id.imge_release);
        text_focus = view.findViewById(R.id.text_focus);
        text_coupons = view.findViewById(R.id.text_coupons);
        text_money = view.findViewById(R.id.text_money);
        image_back = view.findViewById(R.id.image_back);
        image_use = view.findViewById(R.id.image_use);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The order matters: init needs the views found above, and the refresh setup and the data
        // load need both.
        init();
        initRefreh();
        NetWorkData();
        return view;
    }


    /**
     * Posts the stored token and userId. On success it first chains initMoney, so the balance
     * refreshes even when the response carries no data.
     */
    private void NetWorkData() {
        OkGo.<LzyResponse<UseXXBen>>post(Contains.inquire_info)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .params("userId", (String) SharedPreferencesUtils.get(getActivity(), "userId", ""))
                .execute(new DialogCallback<LzyResponse<UseXXBen>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                        initMoney();
                        if (response.body().data != null) {
                            // Concatenating with an empty string turns the value into text
                            // whatever its type.
                            text_coupons.setText("" + response.body().data.getUserCouPonNumber());//优惠券
                            team_name.setText("" + response.body().data.getUserName());
                            textView2.setText("" + response.body().data.getPersonalProfile());
                            // The avatar URL is the Contains.image prefix plus the relative path
                            // from the response. Loading without the cache lets a newly changed
                            // avatar appear.
                            GlideUtils.initImageNoCache(
                                    getActivity(),
                                    Contains.image + response.body().data.getUserImg(),
                                    image_use);
                            // Caches these values for onClick; they are replaced on every
                            // successful load.
                            StatusFlag = response.body().data.getStatusFlag();
                            myFollowNumber = response.body().data.getMyFollowNumber();
                            followMyNumber = response.body().data.getFollowMyNumber();//粉丝
                            collectNumber = response.body().data.getCollectNumber();
                            text_focus.setText(response.body().data.getMyFollowNumber());//关注
                            isStore = response.body().data.getIsStore();//是否申请店铺
                            storeId = response.body().data.getStoreId();

                            // Any isStore other than "1", including "2" (pending), shows the apply
                            // label.
                            if ("1".equals(isStore)) {
                                text_sq.setText("我的店铺");
                            } else {
                                text_sq.setText("申请店铺");
                            }
                        }

                    }


                });
    }

    /**
     * 初始化金钱
     */
    private void initMoney() {
        // Reads the raw JSON string rather than the typed wrapper. A "code" of "0" marks success
        // and "data" is the balance, so {"code":"0","data":12.5} shows "12.5". optString yields an
        // empty string when "code" is missing, so the comparison cannot throw.
        OkGo.<String>post(Contains.my_balance)
                .tag(this)
                .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("我的余额", response.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("code").equals("0")) {
                                double balance = jsonObject.optDouble("data");
                                text_money.setText("" + balance);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the balance text keeps its previous
                            // value.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network errors are only logged; the balance shown stays unchanged.
                        Log.e("onError", response.getException().toString());
                    }
                });
    }

    /**
     * Registers this fragment as the tap handler for each interactive view. The name, profile and
     * second money views get no listener.
     */
    private void init() {
        image_orders.setOnClickListener(this);
        image_cart.setOnClickListener(this);
        imge_construction.setOnClickListener(this);
        image_owner.setOnClickListener(this);
        imge_setting.setOnClickListener(this);
        imgage_workers.setOnClickListener(this);
        image_community.setOnClickListener(this);
        image_apply_shops.setOnClickListener(this);
        image_home_customer.setOnClickListener(this);
        imge_release.setOnClickListener(this);
        text_focus.setOnClickListener(this);
        text_coupons.setOnClickListener(this);
        text_money.setOnClickListener(this);
        image_use.setOnClickListener(this);
        image_back.setOnClickListener(this);
        viewimage.setOnClickListener(this);
    }

    /**
     * Runs when the fragment's visibility changes, for example when switching tabs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // On becoming visible, repeats the same request and field updates as NetWorkData but
        // without the dialog callback. A change to one copy of these updates must also be made in
        // the other.
        if (!hidden) {
            OkGo.<LzyResponse<UseXXBen>>post(Contains.inquire_info)
                    .tag(this)
                    .params("token", (String) SharedPreferencesUtils.get(getActivity(), "accessToken", ""))
                    .params("userId", (String) SharedPreferencesUtils.get(getActivity(), "userId", ""))
                    .execute(new NoDialogCallback<LzyResponse<UseXXBen>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                            initMoney();
                            if (response.body().data != null) {
                                text_coupons.setText("" + response.body().data.getUserCouPonNumber());//优惠券
                                team_name.setText("" + response.body().data.getUserName());
                                textView2.setText("" + response.body().data.getPersonalProfile());
                                GlideUtils.initImageNoCache(
                                        getActivity(),
                                        Contains.image + response.body().data.getUserImg(),
                                        image_use);
                                StatusFlag = response.body().data.getStatusFlag();
                                myFollowNumber = response.body().data.getMyFollowNumber();
                                followMyNumber = response.body().data.getFollowMyNumber();
                                collectNumber = response.body().data.getCollectNumber();//个人收藏
                                text_focus.setText(response.body().data.getMyFollowNumber());//关注
                                isStore = response.body().data.getIsStore();
                                storeId = response.body().data.getStoreId();
                                if ("1".equals(isStore)) {
                                    text_sq.setText("我的店铺");
                                } else {
                                    text_sq.setText("申请店铺");
                                }
                            }

                        }

                    });
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        Log.d("----", "不在最前端界面显示onPause");
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Required by AbstractNetworkFragment; it does nothing here.
     */
    @Override
    public void onReload() {

    }


    /**
     * Builds a login prompt: the positive button starts LoginActivity and the negative button's
     * handler is empty.
     */
    public void showDialog() {
        new AlertDialog(getActivity()).builder()
                .setTitle("是否去登陆")
                .setMsg("是否跳到登陆页面")
                .setPositiveButton("登陆", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Sets up pull-to-refresh only; this page does not load more content.
     */
    private void initRefreh() {
        // 下拉刷新
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        // Load-more is off, so the empty onLoadMore below is never needed.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout resh) {
                // The indicator closes at once instead of waiting for the reload, so a slow or
                // failed request never leaves the spinner showing.
                resh.finishRefresh(true);
                NetWorkData();
            }
        });

    }
}
