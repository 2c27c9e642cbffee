/*
 * Shows a list of coupons as a dialog at the bottom of the screen and lets the user claim one.
 * onCreateView reads the list from the "ShopYHQBen" argument and fills the RecyclerView. onStart
 * then places the window at the bottom, full width and half the height. Tapping a row's image
 * sends that coupon's activity id to get_coupon, which posts it with the stored access token and
 * shows a toast on success.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.ShopYHQBen;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class YHQDialog extends DialogFragment {


    private View view;
    protected Window mWindow;
    /**
     * Filled in each onStart from Utils.getWidthAndHeight, and only index 1 is read here, as the
     * height.
     */
    public Integer[] mWidthAndHeight;
    RecyclerView recycle;


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // 点击Dialog外部消失
        dialog.setCanceledOnTouchOutside(true);
        mWindow = dialog.getWindow();
        // 这句设置背景色为空,不然拉出来的对话框就算你设置的shape也不是圆角,而是直角,有点瑕疵
        mWindow.setBackgroundDrawable(new ColorDrawable(0));

        mWidthAndHeight = Utils.getWidthAndHeight(mWindow);
        mWindow.setGravity(Gravity.BOTTOM);
        // 高度取屏幕高度的一半
        Double aDouble = new Double(mWidthAndHeight[1] * 0.5);
        int i = aDouble.intValue();
        //设置宽高
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, i);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the coupon layout itself whenever the superclass returns no view.
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.layout_dialg_yhq, container, false);
        }
        recycle = view.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The cast is unchecked, and a missing key gives null. If the list is null or empty,
            // no adapter is set and yhqRecycleAdpter stays null.
            ArrayList<ShopYHQBen> list = (ArrayList<ShopYHQBen>) arguments.getSerializable("ShopYHQBen");
            if (list != null && list.size() > 0) {
                yhqRecycleAdpter = new YHQRecycleAdpter(R.layout.layout_yhqadpter, list);
                recycle.setAdapter(yhqRecycleAdpter);
            }
        }
        return view;
    }

    /**
     * Assigned only in onCreateView, and only when the argument list has at least one coupon.
     */
    YHQRecycleAdpter yhqRecycleAdpter;

    class YHQRecycleAdpter extends BaseQuickAdapter<ShopYHQBen, BaseViewHolder> {


        public YHQRecycleAdpter(int layoutResId, @Nullable List<ShopYHQBen> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopYHQBen item) {
            // Math.round rounds half up, so a reduction of 9.5 shows as "10" and 9.4 shows as "9".
            helper.setText(R.id.text_money, "" + Math.round(item.getReductionPrice()));
            helper.setText(R.id.text_message, "订单金额满" + Math.round(item.getArrivePrice()) + "元可使用");
            helper.setText(R.id.text_time, "有效期" + item.getStartTime() + "-" + item.getEndTime());
            ImageView imageView1 = helper.getView(R.id.text);
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click captures the row's item, so each image claims the coupon of the
                    // row it was bound with.
                    get_coupon("" + item.getActivityId());
                }
            });
        }
    }

    /**
     * 领取优惠券
     */
    private void get_coupon(String activityId) {
        // Tagging with the dialog lets OkGo cancel requests by this tag.
        PostRequest<String> post = OkGo.<String>post(Contains.get_coupon).tag(this);
        // The token falls back to an empty string when no "accessToken" is stored.
        post.params("token", (String) SharedPreferencesUtils.get(getContext(), "accessToken", ""), new boolean[0]);
        post.params("activityId", activityId, new boolean[0]);
        post.execute(new StringDialogCallback(getActivity()) {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // Failures are only logged, and the user gets no message.
                Log.d("onError", response.getException().toString());
            }

            @Override
            public void onSuccess(String data, String msg, Response<String> response) {

                Toast.makeText(YHQDialog.this.getContext(), "领取成功！", Toast.LENGTH_LONG).show();
            }


        });
    }

}
