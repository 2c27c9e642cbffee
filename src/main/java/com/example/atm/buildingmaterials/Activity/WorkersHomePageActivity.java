/*
 * Shows one worker's public profile page: header info, up to three showcase works and up to three
 * reviews, all fetched with OkGo from the server for the userId passed in the launching intent.
 * onCreate first requires a stored login id, then binds views, decides whether the viewer is
 * looking at their own profile, sets up the toolbar fade and both lists, and finally calls
 * NewworkData, which pull-to-refresh calls again. The worker_info response fills fields such as
 * phone, imAccid, userName, the worker level and type values and FollowStatus, which the later
 * click handlers for calling, chatting, posting a demand and following read. Sticky EventBus
 * events from the work detail screen update like and comment counts of rows already in the works
 * list.
 */
package com.example.atm.buildingmaterials.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.CustomView.WeChatShareDialog;
import com.example.atm.buildingmaterials.adapter.RecyclepinjiaAdptertwo;
import com.example.atm.buildingmaterials.adapter.WorkJZAdapter;
import com.example.atm.buildingmaterials.ben.FragmantNameEvent;
import com.example.atm.buildingmaterials.ben.PPPBEn;
import com.example.atm.buildingmaterials.ben.TestDemoBen;
import com.example.atm.buildingmaterials.ben.UseXXBen;
import com.example.atm.buildingmaterials.ben.WoerkBen;
import com.example.atm.buildingmaterials.ben.WxFxBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.example.atm.buildingmaterials.wxapi.WXShareType;
import com.example.atm.buildingmaterials.wxapi.WXUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single onClick(View) handles the back, share, demand, phone, chat and more-links views by
 * switching on view id; the follow icon has its own anonymous listener instead.
 */
public class WorkersHomePageActivity extends AbstractActivity implements View.OnClickListener{

    /**
     * 返回
     */
    private ImageView image_back;
    /**
     * Share icon; a click asks the server for the share payload before the share dialog opens.
     */
    private ImageView image_fen;
    /**
     * 头像
     */
    private ImageView image_use;
    /**
     * 关注
     */
    private TextView text_gz;
    /**
     * 认证
     */
    private TextView text_rz;
    /**
     * 工种
     */
    private TextView text_work;
    /**
     * 城市
     */
    private TextView text_addres;
    /**
     * 用户名字
     */
    private TextView text_name;
    /**
     * 精品达人
     */
    private RecyclerView recycle;
    /**
     * 评价
     */
    private RecyclerView recycletwo;
    private List<TestDemoBen> list=new ArrayList<>();
    /**
     * Adapter for the showcase works; onMsgEvent mutates its data list in place by the position
     * carried in the event.
     */
    WorkJZAdapter workJZAdapter;
    private RecyclepinjiaAdptertwo recyclepinjiaAdpter;
    /**
     * Scroll distance in pixels over which the toolbar fades from transparent to opaque, set in
     * init to twice the theme's action bar height.
     */
    private int mActionBarHeight;
    private NestedScrollView scrollView;
    private Toolbar toolbar;
    /**
     * IM account id of the shown worker, filled by worker_info; chat opens only when both this and
     * userName are non-empty.
     */
    String imAccid;
    LinearLayout line1;
    LinearLayout liner2;
    LinearLayout lin3;
    /**
     * 关注
     */
    private ImageView image_gz;
    TextView text_gd;
    TextView text_gd2;
    ConstraintLayout consta;
    /**
     * True when the shown profile is the logged-in user's own; setImage then never touches the
     * follow icon, so it stays hidden.
     */
    boolean isgz=false;
    RefreshLayout refreshLayout;
    /**
     * Phone number from worker_info; an empty or still-unloaded value makes the phone row show a
     * toast instead of the dial prompt.
     */
    String phone;
    TextView text_fs;
    String userName;
//用户等级
    String workerLevel;
//用户等级名字
    String workerLevelName;
//    用户类型id
    String workeType;
//    用户工作种类名字
    String workerTypeName;
    /**
     * The worker's id from worker_info as a string, handed to the demand screen together with the
     * level and type fields above.
     */
    String workid;
    /**
     * 认证图标
     */
    ImageView image_rz;
    /**
     * 金牌
     */
    ImageView image_jp;
    /**
     * Follow state from the server: "0" shows the follow icon and lets a click send addFollow, "1"
     * hides the icon; it stays null until worker_info answers, so earlier clicks on the icon do
     * nothing.
     */
    private String FollowStatus;
    /**
     * User id returned by worker_info, sent as followUserId by the follow icon; it stays 0 until
     * that response arrives.
     */
    private int useId;
    /**
     * Profile owner's id from the intent extra, or -1 when the extra is missing; every request on
     * this page sends it.
     */
    int userId;

    /**
     * Starts this page for the given user id, stored under the "userId" extra that onCreate reads
     * back.
     */
    public static void openActivity(Context context,int userId ) {
        Intent intent = new Intent(context, WorkersHomePageActivity.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workers_home_pagetwo);
        // Registration happens before the login check, so an early finish still pairs with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The key name doubles as the default value, so getting "useID" back means no login id was
        // stored; the page then shows a login toast and closes before any view is bound.
        String loginId= (String) SharedPreferencesUtils.get(mContext,"useID","useID");
        if("useID".equals(loginId)){
            ToastUtil.toastShortMessage("请登录");
            finish();
            return;
        }
        // Read only after the login check passes; the early return above skips everything below.
        userId = getIntent().getIntExtra("userId",-1);
        image_gz=findViewById(R.id.image_gzs);
        refreshLayout=findViewById(R.id.refreshLayout);
        text_gd2=findViewById(R.id.text_gd2);
        text_gd=findViewById(R.id.text_gd);
        lin3=findViewById(R.id.lin3);
        liner2=findViewById(R.id.liner2);
        line1=findViewById(R.id.line1);
        text_fs=findViewById(R.id.text_fs);
        consta=findViewById(R.id.consta);
        text_gz=findViewById(R.id.text_gz);
        text_rz=findViewById(R.id.text_rz);
        text_work=findViewById(R.id.text_work);
        text_addres=findViewById(R.id.text_addres);
        image_rz=findViewById(R.id.image_rz);
        text_name=findViewById(R.id.text_name);
        image_fen=findViewById(R.id.image_fen);
        image_back=findViewById(R.id.image_back);
        recycletwo=findViewById(R.id.recycletwo);
        recycle=findViewById(R.id.recycle);
        toolbar=findViewById(R.id.toolbar);
        scrollView=findViewById(R.id.scrollView);
        image_use=findViewById(R.id.image_use);
        image_jp=findViewById(R.id.image_jp);

        image_fen.setOnClickListener(this);
        image_back.setOnClickListener(this);
        consta.setOnClickListener(this);
        line1.setOnClickListener(this);
        liner2.setOnClickListener(this);
        lin3.setOnClickListener(this);
        text_gd.setOnClickListener(this);
        text_gd2.setOnClickListener(this);
        // The stored login id is parsed as an int and compared with the profile id; on a match the
        // follow icon and consta are hidden and isgz is set so later setImage calls leave them
        // hidden.
        if(Integer.parseInt(loginId)==(userId)){
            image_gz.setVisibility(View.GONE);
            consta.setVisibility(View.GONE);
            isgz=true;
        }else {
            isgz=false;
            image_gz.setVisibility(View.VISIBLE);
            consta.setVisibility(View.VISIBLE);
        }
        // Only a "0" status sends addFollow, using useId from worker_info; on success the status
        // becomes "1" and setImage hides the icon, so a second tap cannot follow twice.
        image_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(FollowStatus)) {
                    OkGo.<LzyResponse<UseXXBen>>post(Contains.addFollow)
                            .tag(mContext)
                            .params("followUserId", useId)
                            .params("token", (String) SharedPreferencesUtils.get(WorkersHomePageActivity.this, "accessToken", ""))
                            .execute(new DialogCallback<LzyResponse<UseXXBen>>(WorkersHomePageActivity.this) {
                                @Override
                                public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                                    FollowStatus = "1";
                                    setImage();
                                }
                            });
                } else if ("1".equals(FollowStatus)) {

                }
            }
        });
        // The adapters must exist before NewworkData runs, because its callbacks call setNewData
        // on them.
        init();
        initRecycle();
        initRecycleTwo();
        NewworkData();
        refreshLayout.setEnableScrollContentWhenLoaded(true);//加载完成时滚动显示新内容
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        // Refresh is marked finished at once and the three requests are re-sent; load-more is
        // disabled above, so onLoadMore is never reached.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
                NewworkData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }
    //加载工人信息、作品和评价
    private void NewworkData() {
        // The three requests below are sent together and their callbacks run in whatever order the
        // responses arrive; each one fills only its own part of the page.
        OkGo.<LzyResponse<WoerkBen>>post(Contains.worker_info)
                .tag(this)
                .params("token",(String) SharedPreferencesUtils.get(mContext,"accessToken",""))
                .params("userId",userId)
                .execute(new DialogCallback<LzyResponse<WoerkBen>>(this) {
                    @Override
                    public void onSuccess(final Response<LzyResponse<WoerkBen>> response) {
                       // A null data field would throw here, because this callback, unlike the two
                       // list callbacks, has no try/catch around it.
                       final WoerkBen data = response.body().data;
                        GlideUtils.initImageNoCache(WorkersHomePageActivity.this,data.getUserImg(),image_use);
                        text_name.setText(data.getUserName());
                        text_work.setText(data.getWorkerTypeName());
                        text_addres.setText(data.getCityName());
                        // Status flag "1" shows the passed-certification icon and label; "2" and
                        // every other value show the not-passed icon with the under-review label.
                        if("1".equals(data.getStatusFlag())){
                            image_rz.setImageResource(R.mipmap.workerlist_passertificate);
                            text_rz.setText("通过认证");
                        }else if("2".equals(data.getStatusFlag())){
                            image_rz.setImageResource(R.mipmap.workerist_notpassertificate);
                            text_rz.setText("审核中");
                        }else {
                            image_rz.setImageResource(R.mipmap.workerist_notpassertificate);
                            text_rz.setText("审核中");
                        }
                        // Matched on the level's display name, not its id: gold and silver get
                        // their medal icons and any other name, including null, gets the copper
                        // one.
                        if ("金牌".equals(data.getWorkerLevelName())) {
                            image_jp.setBackgroundResource(R.mipmap.worker_listicongoldmedal);
                        } else if ("银牌".equals(data.getWorkerLevelName()))  {
                            image_jp.setBackgroundResource(R.mipmap.worker_listiconsilvermedal);
                        }else {
                            image_jp.setBackgroundResource(R.mipmap.worker_listiconcoppermedal);
                        }
                        // Follow count and fan count are shown as label-plus-number strings, for
                        // example "关注：12".
                        text_gz.setText("关注："+data.getMyFollowNumber());
                        text_fs.setText("粉丝："+data.getFollowMyNumber());
                        phone = data.getUserPhone();
                    imAccid = data.getImAccid();
                    userName = data.getUserName();
//                    用户等级
                    workerLevel = data.getWorkerLevel();
//                    用户等级名字
                    workerLevelName = data.getWorkerLevelName();
//                    用户类型id
                    workeType = data.getWorkerType();
//                    用户工作种类名字
                    workerTypeName = data.getWorkerTypeName();
                        workid = data.getUserId()+"";
                        // setImage runs right after the status is stored; useId is assigned
                        // afterwards, which is enough because it is read only when the follow icon
                        // is clicked.
                        FollowStatus = response.body().data.getIsFollowStatus();
                        setImage();
                        useId = response.body().data.getUserId();
                    }
                });
        // Asks for the first three works (offset 0, limit 3); the full list is opened from
        // text_gd. This request has no tag, unlike worker_info.
        OkGo.<LzyResponse<List<TestDemoBen>>>post(Contains.talentMainList)
                .params("userId",userId)
                .params("offset","0")
                .params("limit","3")
                .execute(new DialogCallback<LzyResponse<List<TestDemoBen>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<TestDemoBen>>> response) {
                        // Any exception, for example a null data list making the loop throw, is
                        // swallowed and the adapter keeps its previous rows.
                        try{
                            List<TestDemoBen> data = response.body().data;
                            // Each work is tagged item type 1 when its video url is null or empty
                            // and 2 otherwise, before the list is handed to the adapter.
                            for(TestDemoBen ben:data){
                                if(TextUtils.isEmpty(ben.getVedioUrl())){
                                    ben.setItemType(1);
                                }else {
                                    ben.setItemType(2);
                                }
                            }
                            workJZAdapter.setNewData(data);
                        }catch (Exception e){
                        }
                    }
                });
        // Reviews are requested under the parameter name workId with the same profile userId,
        // first three only; text_gd2 opens the full list.
        OkGo.<LzyResponse<List<PPPBEn>>>post(Contains.doQueryWorkerComment)
                .params("workId",userId)
                .params("offset","0")
                .params("limit","3")
                .execute(new DialogCallback<LzyResponse<List<PPPBEn>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<PPPBEn>>> response) {
                        try{
                            recyclepinjiaAdpter.setNewData(response.body().data);
                        }catch (Exception e){
                        }
                    }
                });
    }

    /**
     * Does nothing on the viewer's own profile. Otherwise "0" shows the follow icon and "1" hides
     * it; any other value, including null, leaves the visibility as it was.
     */
    private void setImage() {
        if(!isgz){
            if("0".equals(FollowStatus)){
                image_gz.setImageResource(R.mipmap.bbs_list_selected_icon_attention);
                image_gz.setVisibility(View.VISIBLE);
            }else if("1".equals(FollowStatus)){
                image_gz.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nested scrolling is turned off so the outer NestedScrollView scrolls the whole page, and
     * focus is turned off so the list cannot pull the scroll position to itself when it lays out.
     */
    private void initRecycleTwo() {
        recycletwo.setLayoutManager(new LinearLayoutManager(this));
        recyclepinjiaAdpter = new RecyclepinjiaAdptertwo(R.layout.layout_recyclejia,null);
        recycletwo.setAdapter(recyclepinjiaAdpter);
        recycletwo.setHasFixedSize(true);
        recycletwo.setNestedScrollingEnabled(false);
        recycletwo.setFocusable(false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addEventListener() {

    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when it handled the press itself, for example by leaving
        // fullscreen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops and resets any playing video when the page leaves the foreground.
        JzvdStd.resetAllVideos();
    }
    /**
     * Sets up the works list the same way as the review list, and adds video cleanup on row detach
     * and item-click navigation.
     */
    private void initRecycle() {
        recycle.setLayoutManager(new LinearLayoutManager(this));
        workJZAdapter = new WorkJZAdapter(null);
        recycle.setAdapter(workJZAdapter);
        recycle.setHasFixedSize(true);
        recycle.setNestedScrollingEnabled(false);
        recycle.setFocusable(false);
        recycle.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls out and its player holds the url of the currently playing
                // video, all videos are reset, unless playback is in fullscreen, which must keep
                // running.
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.resetAllVideos();
                    }
                }
            }
        });
        workJZAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The origin tag "WorkersHomePageActivity" and the row position are passed along
                // so the detail screen's FragmantNameEvent can find this row again in onMsgEvent.
                TestDemoBen ben= (TestDemoBen) adapter.getData().get(position);
                PPActivity.openActivity(WorkersHomePageActivity.this,ben.getTid(),ben.getUserId(),"WorkersHomePageActivity",position,ben.getLikeStatus(),ben.getGtupCount(),ben.getCommentCount());
            }
        });
    }
    /**
     * Sticky main-thread subscriber. Events for other screens are ignored; type 1 marks the row
     * liked and adds one to its like count, type 2 adds one to its comment count. Example:
     * position 2 with count 5 shows 6 after a type 1 event. The position indexes the adapter's
     * current list, so a refresh in between changes which row is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMsgEvent(FragmantNameEvent messageEvent) {
        if("WorkersHomePageActivity".equals(messageEvent.getFragment())){
            if(messageEvent.getType()==1){//点赞
                ((TestDemoBen)workJZAdapter.getData().get(messageEvent.getPosition())).setLikeStatus("1");
                int num = ((TestDemoBen) workJZAdapter.getData().get(messageEvent.getPosition())).getGtupCount();
                ((TestDemoBen) workJZAdapter.getData().get(messageEvent.getPosition())).setGtupCount(num+1);
                workJZAdapter.notifyDataSetChanged();
            }else if(messageEvent.getType()==2){//评论
                int commentCount = ((TestDemoBen) workJZAdapter.getData().get(messageEvent.getPosition())).getCommentCount();
                ((TestDemoBen) workJZAdapter.getData().get(messageEvent.getPosition())).setCommentCount(commentCount+1);
                workJZAdapter.notifyDataSetChanged();
            }
        }
    }

    private void init() {
        //透明状态栏
        ImmersionBar.with(this)
                .titleBar(toolbar,false)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Example: a 56dp action bar on a density-3 screen resolves to 168 px, so the fade runs
        // over the first 336 px of scrolling.
        mActionBarHeight = getActionBarHeight(this) * 2;
        // Inside the threshold, alpha is scrollY / mActionBarHeight in either direction, so 168 of
        // 336 gives 0.5; exactly 0 restores the transparent bar with dark status font, and past
        // the threshold the bar is fully opaque.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY && scrollY <= mActionBarHeight) {
                    ImmersionBar.with(WorkersHomePageActivity.this)
                            .addViewSupportTransformColor(toolbar,R.color.white)
                            .navigationBarColorTransform(R.color.white)
                            .barAlpha((float) scrollY / mActionBarHeight)
                            .init();
                } else if (scrollY == 0) {//重置到初始状态
                    ImmersionBar.with(WorkersHomePageActivity.this)
                            .barAlpha(0)
                            .titleBar(toolbar,false)
                            .navigationBarColorTransform(R.color.white)
                            .statusBarDarkFont(true)
                            .init();
                } else if (scrollY < oldScrollY && scrollY <= mActionBarHeight) {
                    ImmersionBar.with(WorkersHomePageActivity.this)
                            .addViewSupportTransformColor(toolbar,R.color.white)
                            .navigationBarColorTransform(R.color.white)
                            .barAlpha((float) scrollY / mActionBarHeight)
                            .init();
                } else {
                    ImmersionBar.with(WorkersHomePageActivity.this)
                            .addViewSupportTransformColor(toolbar,R.color.white)
                            .navigationBarColorTransform(R.color.white)
                            .barAlpha(1.0f).init();
                }
            }
        });
        // Starts the page at the top so the toolbar begins in its transparent state.
        scrollView.smoothScrollTo(0, 0);
    }
    /**
     * 获取ActionBar的高度
     */
    private int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        if (Build.VERSION.SDK_INT < 14) {
            return actionBarHeight;
        }
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the theme's complex dimension, such as 56dp, into pixels for the current
            // display metrics.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the immersion bar state and the EventBus registration made at the start of
        // onCreate.
        ImmersionBar.with(this).destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_back ://返回
                finish();
                break;
            case R.id.image_fen ://分享
                // Posts the profile id as shareId with share type "5"; the dialog opens only after
                // the response arrives.
                OkGo.<LzyResponse<WxFxBen>>post(Contains.shareByTypeAndId)
                        .tag(mContext)
                        .params("token",(String) SharedPreferencesUtils.get(this,"accessToken",""))
                        .params("shareId",userId)
                        .params("type","5")
                        .execute(new DialogCallback<LzyResponse<WxFxBen>>(this) {
                            @Override
                            public void onSuccess(final Response<LzyResponse<WxFxBen>> response) {
                                final WxFxBen wxFxBen = response.body().data;
                                // An empty image is replaced with the app's default image path so
                                // Glide always has something to load for the thumbnail.
                                if(TextUtils.isEmpty(wxFxBen.getImg())){
                                    wxFxBen.setImg(Contains.MORENIMAGEPATH);
                                }
                                // The dialog is shown before its listener is set; the listener is
                                // only called when the user picks a target.
                                WeChatShareDialog dialog1 = new WeChatShareDialog();
                                dialog1.show(getSupportFragmentManager(), "WeChatShareDialog");
                                dialog1.setListener(new WeChatShareDialog.onListener() {
                                    @Override
                                    public void getType(String type) {
                                        if (Contains.Friends.equals(type)) {//发送好友
                                            // The image is loaded at 200x200 and turned into a
                                            // bitmap thumbnail; the share itself is sent only once
                                            // Glide delivers the image, as WX_FRIEND here and
                                            // WX_GROUP below.
                                            RequestOptions options = new RequestOptions().override(200,200);
                                            Glide.with(WorkersHomePageActivity.this).load(wxFxBen.getImg())
                                                    .apply(options).into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    WXUtils.shareHtml(wxFxBen.getLink(),wxFxBen.getTitle(), WXUtils.drawable2Bitmap(resource),wxFxBen.getContent(),WXShareType.WX_FRIEND);
                                                }
                                            });
                                        } else if (Contains.CircleFriends.equals(type)) {//分享到朋友圈
                                            RequestOptions options = new RequestOptions().override(200,200);
                                            Glide.with(WorkersHomePageActivity.this).load(wxFxBen.getImg())
                                                    .apply(options).into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                    WXUtils.shareHtml(wxFxBen.getLink(),wxFxBen.getTitle(), WXUtils.drawable2Bitmap(resource),wxFxBen.getContent(),WXShareType.WX_GROUP);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                break;
            case R.id.line1 ://施工
                // Passes the worker type, level, level name, type name and id filled by
                // worker_info; before that response they are still null.
                ReleaseDemandActivityNew.openActivity(WorkersHomePageActivity.this,workeType,workerLevel,workerLevelName,workerTypeName,workid);
                break;
            case R.id.liner2 ://电话
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.toast("电话为空");
                    return;
                }
                calldialog(phone);
                break;
            case R.id.lin3 ://聊天
                // Chat needs both the worker's IM account and name; if either is missing the click
                // is ignored without a message.
                if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(imAccid)){
                    return;
                }
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(imAccid);
                chatInfo.setChatName(userName);
                // Compares the viewer's own stored IM account with the target account, so a user
                // cannot open a chat with themselves.
                if(((String)SharedPreferencesUtils.get(mContext,"imAccid","")).equals(chatInfo.getId())){
                    ToastUtil.toastShortMessage("对不起这是你自己哦！");
                }else {
                    SeparateActivity.openActivity(mContext,chatInfo);
                }
                break;
            // Opens the full works list for this profile.
            case R.id.text_gd ://点击加载更多
                DarenxActivity.openActivity(WorkersHomePageActivity.this,userId);
                break;
            // Opens the full review list for this profile.
            case R.id.text_gd2 ://点击加载更多2
                WorkPJActivity.openActivity(WorkersHomePageActivity.this,userId);
                break;
        }
    }
    /**
     * Shows a confirm dialog with the number; only the positive button dials, and cancel just
     * closes the dialog.
     */
    public void calldialog(final String storePhone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        try {
            builder.setMessage("确认拨打" + storePhone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callPhone(storePhone);
            }
        });
        builder.create().show();
    }
    /**
     * ACTION_CALL dials directly and needs CALL_PHONE; without the grant it shows a toast and
     * returns, and no permission request is made here.
     */
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
        Toast.makeText(this,"没有权限,请到权限管理中开启权限！",Toast.LENGTH_LONG).show();
        return;}
        startActivity(intent);
    }
    /**
     * Posts a follow for the given id; the success handler is empty, so FollowStatus and the icon
     * are not changed by this method.
     */
    public void addFollow(String followUserId){
        OkGo.<LzyResponse<UseXXBen>>post(Contains.addFollow)
                .tag(mContext)
                .params("followUserId",followUserId)
                .params("token", (String) SharedPreferencesUtils.get(this,"accessToken",""))
                .execute(new DialogCallback<LzyResponse<UseXXBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                    }
                });
    }
    /**
     * Posts an unfollow for the given id; like addFollow, it leaves FollowStatus and the icon
     * unchanged on success.
     */
    public void cancelFollow(String followUserId){
        OkGo.<LzyResponse<UseXXBen>>post(Contains.cancelFollow)
                .tag(mContext)
                .params("followUserId",followUserId)
                .params("token", (String) SharedPreferencesUtils.get(this,"accessToken",""))
                .execute(new DialogCallback<LzyResponse<UseXXBen>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<UseXXBen>> response) {
                    }
                });
    }

}
