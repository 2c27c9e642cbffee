/*
 * Hosts the instant-messaging conversation list and three shortcut icons, and keeps the messaging
 * login alive. Tapping a conversation opens a chat through SeparateActivity, unless its id is the
 * user's own stored "imAccid". Long-pressing opens an IMDialog, whose reply either pins or deletes
 * that conversation. Pull-to-refresh closes its spinner at once and then retries the messaging
 * login with the stored account id and signature. The cached root view and the views looked up
 * from it are shared state, so InitView must run before initRefreh, which reads refreshLayout.
 */
package com.example.atm.buildingmaterials.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Activity.CommentNewsActivity;
import com.example.atm.buildingmaterials.Activity.CommodityInformationActivity;
import com.example.atm.buildingmaterials.Activity.SeparateActivity;
import com.example.atm.buildingmaterials.Activity.constructionOfDynamicActivity;
import com.example.atm.buildingmaterials.CustomView.IMDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.utils.ActivityManager;
import com.example.atm.buildingmaterials.utils.PopupWindowList;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractNetworkFragment;
import com.example.atm.buildingmaterials.view.activity.LoginActivity;
import com.lzy.imagepicker.util.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class MessageFragment extends AbstractNetworkFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated only once and kept in the view field, so later calls return the
        // same view, but every listener below is attached again on each call.
        if (view == null)
            view = inflater.inflate(R.layout.layout_frgment_message, container, false);
        // top holds 160 dp converted to pixels for this device's screen density.
        top = Utils.dp2px(getActivity(), 160);
        // Must come before initRefreh, because InitView is what assigns refreshLayout.
        InitView();
        conversationLayout = (ConversationLayout) view.findViewById(R.id.conversation_layout);
        conversationLayout.initDefault();
        final ConversationListLayout listLayout = conversationLayout.getConversationList();
        // The conversation kit's own title bar is hidden, so only this layout's header shows.
        conversationLayout.getTitleBar().setVisibility(View.GONE);
        listLayout.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                ChatInfo chatInfo = new ChatInfo();
                // Group conversations open as group chats, and every other conversation opens as a
                // one-to-one C2C chat.
                chatInfo.setType(messageInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
                chatInfo.setId(messageInfo.getId());
                chatInfo.setChatName(messageInfo.getTitle());
                // The user's own account id is read fresh on every tap, so a conversation whose id
                // matches it shows a toast instead of opening a chat with oneself.
                String imAccid = (String) SharedPreferencesUtils.get(mContext, "imAccid", "");
                if (imAccid.equals(chatInfo.getId())) {
                    ToastUtil.toastShortMessage("对不起这是你自己哦！");
                } else {
                    SeparateActivity.openActivity(getActivity(), chatInfo);
                }
            }
        });
        listLayout.setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, final int position, final ConversationInfo messageInfo) {
                final IMDialog imDialog = new IMDialog();
                Bundle bundle = new Bundle();
                // The current pinned state goes to the dialog as "isTop", so the dialog can offer
                // pin or unpin accordingly.
                bundle.putBoolean("isTop", messageInfo.isTop());
                imDialog.setArguments(bundle);
                imDialog.show(getFragmentManager(), "IMDialog");
                imDialog.setOnclick(new IMDialog.onIMonclik() {
                    @Override
                    public void getType(int type) {
                        // position and messageInfo are final so this later callback can capture
                        // them. Type 1 goes to setConversationTop and type 2 deletes the
                        // conversation. Any other type does nothing.
                        if (type == 1) {
                            conversationLayout.setConversationTop(position, messageInfo);
                        } else if (type == 2) {
                            conversationLayout.deleteConversation(position, messageInfo);
                        }
                    }
                });
            }
        });
        initRefreh();
        return view;
    }

    private View view;

    /**
     * Logs in to the messaging SDK only when both the stored account id and the user signature are
     * non-empty, and returns silently otherwise. The call is asynchronous. A failure shows the
     * SDK's error text as a toast, a success does nothing further, and any exception thrown while
     * preparing the call is caught and dropped.
     */
    private void handleLogin() {
        try {
            String imAccid = (String) SharedPreferencesUtils.get(mContext, "imAccid", "");
            String userSig = (String) SharedPreferencesUtils.get(mContext, "userSig", "");
            if (TextUtils.isEmpty(imAccid) || TextUtils.isEmpty(userSig))
                return;

            TIMManager.getInstance().login(imAccid, userSig, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    ToastUtil.toastShortMessage(s);
                }

                @Override
                public void onSuccess() {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 自定义登录事件
     */
    private void setCustomConfig() {
        // 请在需要的地方设置 TUI Kit 的回调
        TUIKit.setIMEventListener(new IMEventListener() {
            // Called when the same account signs in elsewhere. Preferences are cleared first, and
            // only then are the "useo" and "isshowdialog" flags written, so those two flags are
            // the only ones left for the login screen. Writing them before the clear would erase
            // them.
            @Override
            public void onForceOffline() {
                // 当用户异地登录时，这里会回调
                ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
                LoginActivity.logout();
                SharedPreferencesUtils.clear(mContext);
                SharedPreferencesUtils.put(getActivity(), "useo", "useo");
                SharedPreferencesUtils.put(getActivity(), "isshowdialog", "isshowdialog");
                LoginActivity.openActivity(ActivityManager.getInstance().getTopActivity());
            }

            // Unlike a forced offline, an expired signature clears preferences without writing any
            // flags, then logs out and opens the login screen on the topmost activity.
            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                SharedPreferencesUtils.clear(mContext);
                ToastUtil.toastLongMessage("用户签名过期了,请重新登录");
                LoginActivity.logout();
                LoginActivity.openActivity(ActivityManager.getInstance().getTopActivity());
            }

            @Override
            public void onDisconnected(int i, String s) {
            }
        });
    }

    /**
     * Empty, so a reload request leaves this screen unchanged.
     */
    @Override
    public void onReload() {

    }

    /**
     * Relies on view already being inflated by onCreateView. It also registers this fragment as
     * the click handler for the three shortcut icons.
     */
    private void InitView() {
        textspxx = (TextView) view.findViewById(R.id.textspxx);
        textxx = (TextView) view.findViewById(R.id.textxx);
        textceshi = (TextView) view.findViewById(R.id.textceshi);
        image_sgdt = (ImageView) view.findViewById(R.id.image_sgdt);
        image_spxx = (ImageView) view.findViewById(R.id.image_spxx);
        image_plxxs = (ImageView) view.findViewById(R.id.image_plxxs);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        image_sgdt.setOnClickListener(this);
        image_plxxs.setOnClickListener(this);
        image_spxx.setOnClickListener(this);
    }

    private TextView textspxx, textxx, textceshi;
    int top = 0;

    ImageView image_sgdt, image_spxx, image_plxxs;
    ConversationLayout conversationLayout;
    private PopupWindowList mPopupWindowList;

    private ListView mConversationPopList;
    private PopDialogAdapter mConversationPopAdapter;
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private PopupWindow mConversationPopWindow;
    RefreshLayout refreshLayout;

    /**
     * Load-more is disabled, so only onRefresh fires.
     */
    private void initRefreh() {
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner is finished before the login starts. Because handleLogin returns
                // before the SDK answers, the refresh never waits for the login result.
                refreshLayout.finishRefresh(true);
                handleLogin();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }


    /**
     * Each shortcut icon opens its own activity, and clicks from any other view id fall through
     * the switch unhandled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_sgdt:
                constructionOfDynamicActivity.openActivity(getActivity());
                break;
            case R.id.image_spxx:
                CommodityInformationActivity.openActivity(getActivity());
                break;
            case R.id.image_plxxs:
                CommentNewsActivity.openActivity(getActivity());
                break;

        }
    }

    QBadgeView badgeView;
}
