/*
 * Shows a company's team members in a RecyclerView, fetched by POST from the company-team endpoint
 * ten at a time. The fragment reads companyId from the arguments that newInstance sets, and
 * fetchData then wires the adapter, issues the first request and registers itself for load-more.
 * Both request paths feed setData, which advances the shared offset and decides whether more pages
 * remain. Each row shows a worker's name, type, score, status and medal; tapping a row opens that
 * worker's home page, and the phone icon asks for confirmation before placing a call.
 */
package com.example.atm.buildingmaterials.Fragment;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.Activity.WorkersHomePageActivity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.TeamBen;
import com.example.atm.buildingmaterials.networking.callback.DialogCallback;
import com.example.atm.buildingmaterials.networking.callback.LzyResponse;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Implementing the load-more listener lets the adapter call onLoadMoreRequested when the list is
 * scrolled to its end.
 */
public class TeamFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recycle;
    RecycleAdapterTeam recycleAdapterTeam;

    private int companyId;
    /**
     * Holds the offset sent to the server, not a page index: it grows by 10 after each successful
     * response, so the second request sends offset 10.
     */
    private int pageNumber = 0;

    @Override
    protected int attachLayoutId() {
        return R.layout.layout_fragment_team;
    }

    @Override
    protected void injectPresenter() {

    }

    @Override
    protected void initView(View convertView) {
        recycle = (RecyclerView) convertView.findViewById(R.id.recycle);
    }

    @Override
    protected void initData() throws NullPointerException {
        // Expects creation through newInstance; without arguments getArguments returns null and
        // this line throws, as the throws clause notes.
        companyId = getArguments().getInt("companyId");
    }

    @Override
    public void fetchData() {
        //设置布局管理器
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置适配器
        recycleAdapterTeam = new RecycleAdapterTeam(R.layout.layout_fragmentworkes, null);
        recycle.setAdapter(recycleAdapterTeam);
        // The first page is requested before the load-more listener is attached, and its result
        // replaces the adapter data through setData(true).
        Networkview();
        //加载更多
        recycleAdapterTeam.setOnLoadMoreListener(this, recycle);
        //item的点击事件
        recycleAdapterTeam.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener receives the raw adapter, so the item at the clicked position is
                // cast back to TeamBen to get the user id.
                TeamBen teamBen = (TeamBen) adapter.getData().get(position);
                WorkersHomePageActivity.openActivity(getActivity(), teamBen.getUserId());
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the same request as Networkview, with the current pageNumber as offset; a success
        // appends through setData(false).
        OkGo.<LzyResponse<List<TeamBen>>>post(Contains.doQueryCompanyTeamList)
                .tag(this.getActivity())
                .params("offset", pageNumber, new boolean[0])
                .params("limit", "10", new boolean[0])
                .params("companyId", companyId, new boolean[0])
                .execute(new DialogCallback<LzyResponse<List<TeamBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<TeamBen>>> response) {
                        setData(false, response.body().data);
                    }

                    @Override
                    public void onError(Response<LzyResponse<List<TeamBen>>> response) {
                        super.onError(response);
                        // Tells the adapter this load-more attempt failed, so it leaves the
                        // loading state without adding rows and without advancing the offset.
                        recycleAdapterTeam.loadMoreFail();
                    }
                });
    }

    /**
     * Stores companyId in the argument Bundle, which initData reads back under the same key.
     */
    public static TeamFragment newInstance(int companyId) {
        Bundle args = new Bundle();
        args.putInt("companyId", companyId);
        TeamFragment fragment = new TeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void Networkview() {
        // Loads the first page; there is no onError override here, so a failure leaves the list
        // empty and the offset at 0.
        OkGo.<LzyResponse<List<TeamBen>>>post(Contains.doQueryCompanyTeamList)
                .tag(this.getActivity())
                .params("offset", pageNumber, new boolean[0])
                .params("limit", "10", new boolean[0])
                .params("companyId", companyId, new boolean[0])
                .execute(new DialogCallback<LzyResponse<List<TeamBen>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<TeamBen>>> response) {
                        setData(true, response.body().data);
                    }
                });
    }

    /**
     * Advances the offset by 10 even when fewer rows came back. For example, a first response of
     * 10 rows sets the offset to 10 and calls loadMoreComplete; a next response of 4 rows is
     * appended, sets the offset to 20 and calls loadMoreEnd(false).
     */
    private void setData(boolean isRefresh, List data) {
        pageNumber += 10;
        // A null list counts as zero rows, so it ends paging the same way an empty list does.
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            recycleAdapterTeam.setNewData(data);
        } else {
            // An empty later page adds nothing but still reaches the end check below.
            if (size > 0) {
                recycleAdapterTeam.addData(data);
            }
        }
        // A page shorter than the limit of 10 sent in the request is taken as the last one;
        // loadMoreEnd receives isRefresh as its flag.
        if (size < 10) {
            recycleAdapterTeam.loadMoreEnd(isRefresh);
        } else {
            recycleAdapterTeam.loadMoreComplete();
        }
    }

    class RecycleAdapterTeam extends BaseQuickAdapter<TeamBen, BaseViewHolder> {
        public RecycleAdapterTeam(int layoutResId, @Nullable List<TeamBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TeamBen item) {
            ImageView image_use = helper.getView(R.id.image_use);
            ImageView imageView3 = helper.getView(R.id.imageView3);
            ImageView image_lose = helper.getView(R.id.image_lose);
            helper.setText(R.id.text_name, item.getUserName());
            helper.setText(R.id.text_work, item.getWorkerTypeName());
            helper.setText(R.id.text_pf, "综合评分：" + item.getWorkerScore());
            GlideUtils.initImageNoCache(mContext, item.getUserImg(), image_use);
            // Status 1 shows the pass icon; 2, 3 and 0 share the not-passed icon with different
            // text; any other value sets neither view.
            if ("1".equals(item.getStatusFlag())) {
                helper.setText(R.id.textView4, "通过认证");
                image_lose.setImageResource(R.mipmap.workerlist_passertificate);

            } else if ("2".equals(item.getStatusFlag())) {
                helper.setText(R.id.textView4, "审核未通过");
                image_lose.setImageResource(R.mipmap.workerist_notpassertificate);

            } else if ("3".equals(item.getStatusFlag())) {
                helper.setText(R.id.textView4, "提交审核中");
                image_lose.setImageResource(R.mipmap.workerist_notpassertificate);

            } else if ("0".equals(item.getStatusFlag())) {
                helper.setText(R.id.textView4, "未申请");
                image_lose.setImageResource(R.mipmap.workerist_notpassertificate);

            }
            // Level names other than these three clear imageView3.
            if ("金牌".equals(item.getWorkerLevelName())) {
                imageView3.setImageResource(R.mipmap.worker_listicongoldmedal);
            } else if ("银牌".equals(item.getWorkerLevelName())) {
                imageView3.setImageResource(R.mipmap.worker_listiconsilvermedal);
            } else if ("铜牌".equals(item.getWorkerLevelName())) {
                imageView3.setImageResource(R.mipmap.worker_listiconcoppermedal);
            } else {
                imageView3.setImageDrawable(null);
            }
            MaterialRatingBar ratingbar = helper.getView(R.id.ratingbar);
            // Parses the score as a float for the stars; a null or non-numeric score throws here.
            ratingbar.setRating(Float.parseFloat(item.getWorkerScore()));
            ImageView image_phone = helper.getView(R.id.image_phone);
            // A new listener is set on each bind so that it captures this row's item rather than a
            // previously bound one.
            image_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    try {
                        builder.setMessage("确认拨打" + item.getUserPhone());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // 设置确定按钮，并给按钮设置一个点击侦听，注意这个OnClickListener使用的是DialogInterface类里的一个内部接口
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dials the number of the item captured when the row was bound.
                            callPhone(item.getUserPhone(), mContext);
                        }
                    });
                    builder.create().show();//创建对话框

                }
            });

        }

    }

    /**
     * Builds an ACTION_CALL intent with a tel: URI, which dials directly instead of opening the
     * dialer.
     */
    public void callPhone(String phoneNum, Context context) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // Only checks the CALL_PHONE permission at runtime; when it is missing, a toast is shown
        // and no permission request is made.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "没有权限,请到权限管理中开启权限！", Toast.LENGTH_LONG).show();
        } else {
            context.startActivity(intent);
        }
    }
}
