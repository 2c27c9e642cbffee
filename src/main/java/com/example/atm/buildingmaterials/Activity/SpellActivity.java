/*
 * Lists the open group-buy entries for the product whose id the intent carries. It does this by
 * posting that id to the doQueryProductDesc endpoint and binding the returned list of assBen to a
 * RecyclerView. Each row shows the creator's avatar and name, a stacked row of member avatars, a
 * member count and a countdown. Pull-to-refresh sends the same request again, and load-more is
 * turned off.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.CustomView.PileLayout;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.assBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.CircleImageView;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class SpellActivity extends AbstractActivity implements View.OnClickListener {


    private ImageView image_back;
    private RecyclerView recycler;
    Myadpter myadpter;
    RefreshLayout refreshLayout;
    /**
     * Re-read from the intent on each request; it is -1 when the "productId" extra is absent.
     */
    int productId;

    //启动界面
    public static void openActivity(Context context, int productId) {
        Intent starter = new Intent(context, SpellActivity.class);
        starter.putExtra("productId", productId);
        context.startActivity(starter);
    }

    @Override
    protected void addEventListener() {

    }

    @Override
    protected void initView() {
        // Issues the first request; onRefresh issues it again.
        NetworkView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell);
        image_back = (ImageView) findViewById(R.id.image_back);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        myadpter = new Myadpter(R.layout.layout_recycle_time, null);
        recycler.setAdapter(myadpter);
        initStarbar();
        image_back.setOnClickListener(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, before the request is sent, so it does
                // not wait for the response.
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
                NetworkView();
            }

        });

    }


    private void NetworkView() {
        productId = getIntent().getIntExtra("productId", -1);
        // The request is tagged with this activity so OkGo can identify or cancel it by tag. The
        // callback receives the parsed list inside LzyResponse.data.
        OkGo.<LzyResponse<List<assBen>>>post(Contains.doQueryProductDesc).tag(this).params("productId", productId).execute(new DialogCallback<LzyResponse<List<assBen>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<assBen>>> response) {
                // Replaces the full list with the server's data; there is no paging.
                myadpter.setNewData(response.body().data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
        }
    }


    class Myadpter extends BaseQuickAdapter<assBen, BaseViewHolder> {
        public Myadpter(int layoutResId, @Nullable List<assBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, assBen item) {
            PileLayout pileLayout = helper.getView(R.id.pile_layout);
            List<assBen.GroupListBean> groupList = item.getGroupList();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Rows are recycled, so the pile is cleared first. Otherwise a reused row would keep
            // the previous entry's avatars and add new ones after them.
            pileLayout.removeAllViews();
            for (int i = 0; i < groupList.size(); i++) {
                // Inflated without attaching to the pile, then added explicitly, so each member
                // gives exactly one avatar view.
                CircleImageView imageView = (CircleImageView) inflater.inflate(R.layout.item_praise, pileLayout, false);
                // Image URLs are the Contains.image prefix followed by the user's image path.
                Glide.with(mContext).load(Contains.image+groupList.get(i).getUserImg()).into(imageView);
                pileLayout.addView(imageView);
            }
            ImageView iamge_user=helper.getView(R.id.image_use);
            Glide.with(mContext).load(Contains.image+item.getUserImg()).into(iamge_user);
            helper.setText(R.id.text_name,item.getUserName());
            // Shows the member count, for example "共3位加入" for three members.
            helper.setText(R.id.text_title,"共"+groupList.size()+"位加入");
            CountdownView cv = helper.getView(R.id.cv_countdownView);
            // Only a positive remaining time starts the timer. Otherwise the timer is stopped and
            // shows zeros, which also clears any timer still running from a recycled row.
            if (item.getCountDown()>0){
                cv.start(item.getCountDown());
            }else {
                cv.stop();
                cv.allShowZero();
            }
        }
    }

}
