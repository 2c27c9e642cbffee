/*
 * Fills each worker row from a bean: avatar, name and work type, a certification label and icon
 * picked by status flag, a medal picked by level name, and a score shown both as text and as
 * stars. Tapping the phone icon opens a confirm dialog, and only its confirm button reaches
 * callPhone. callPhone checks the CALL_PHONE permission before it starts a direct-call intent.
 * getInt rounds a double half-up to an int.
 */
package com.example.atm.buildingmaterials.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.UseWorksBen;
import com.example.atm.buildingmaterials.utils.Contains;

import java.math.BigDecimal;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RecycleWorkerListAdapter extends BaseQuickAdapter<UseWorksBen,BaseViewHolder> {

    public RecycleWorkerListAdapter(int item, @Nullable List<UseWorksBen> data) {
        super(item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,  UseWorksBen item) {
        ImageView imageView = helper.getView(R.id.image_use);//图标
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.drawable.creat_head)
                .error(R.drawable.creat_head);
        // The avatar path is appended to Contains.image. centerCrop fits it to the view, and the
        // default head drawable shows while loading and when loading fails.
        Glide.with(mContext).load(Contains.image + item.getUserImg()).apply(options).into(imageView);
        ImageView ivBadge =  helper.getView(R.id.imageView3);//奖牌
        helper.setText(R.id.text_name, item.getUserName());
        helper.setText(R.id.text_work, item.getWorkerTypeName());
        ImageView lose = helper.getView(R.id.image_lose);//认证
        // Only flags "0" to "3" are handled: "1" gets the passed icon, and the other three share
        // the not-passed icon with different text. Any other value, or null, sets neither the text
        // nor the icon.
        if ("1".equals(item.getStatusFlag())) {
            helper.setText(R.id.textView4, "通过认证");
            lose.setImageResource(R.mipmap.workerlist_passertificate);
        } else if ("2".equals(item.getStatusFlag())) {
            helper.setText(R.id.textView4, "审核未通过");
            lose.setImageResource(R.mipmap.workerist_notpassertificate);
        } else if ("3".equals(item.getStatusFlag())) {
            helper.setText(R.id.textView4, "提交审核中");
            lose.setImageResource(R.mipmap.workerist_notpassertificate);
        } else if ("0".equals(item.getStatusFlag())) {
            helper.setText(R.id.textView4, "未申请");
            lose.setImageResource(R.mipmap.workerist_notpassertificate);
        }

        // Level names other than 金牌 or 银牌, null included, fall through to the copper medal, so
        // every row gets a badge background.
        if ("金牌".equals(item.getWorkerLevelName())){
            ivBadge.setBackgroundResource(R.mipmap.worker_listicongoldmedal);
        }else if ("银牌".equals(item.getWorkerLevelName())){
            ivBadge.setBackgroundResource(R.mipmap.worker_listiconsilvermedal);
        }else {
            ivBadge.setBackgroundResource(R.mipmap.worker_listiconcoppermedal);
        }
        helper.setText(R.id.text_pf,"综合评分："+item.getWorkerScore());
        MaterialRatingBar ratingBar=helper.getView(R.id.ratingbar);//评星
        // The score string must parse as a float, e.g. "4.5" sets a rating of 4.5. A null or
        // non-numeric score throws here and stops the bind.
        ratingBar.setRating(Float.parseFloat(item.getWorkerScore()));
        //拨打电话
        ImageView imageViewPhone=helper.getView(R.id.image_phone);//电话
        // The listener captures this row's item and replaces any listener set on an earlier bind,
        // so a recycled row dials the worker it now shows.
        imageViewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建拨号确认对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                try {
                    // 设置对话框内容
                    builder.setMessage("确认拨打"+item.getUserPhone());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 设置取消按钮,什么都不做并关闭对话框
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Left empty because the dialog's buttons already dismiss it, so cancel only
                    // closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                // 设置确定按钮，点击确定后拨打电话
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                                callPhone(item.getUserPhone());

                            }
                        });
                // 参数都设置完成了，创建并显示出来
                builder.create().show();

            }
        });
    }
    //调用系统拨打电话功能
    public void callPhone(String phone) {
        // ACTION_CALL dials at once, with no dialer screen, which is why the CALL_PHONE check
        // below has to pass first. The number is wrapped as a tel URI, e.g. "123" becomes
        // "tel:123".
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // Without the permission the user sees only a long toast and the call is dropped. No
        // permission request is made here.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mContext, "没有权限,请到权限管理中开启权限！", Toast.LENGTH_LONG).show();
            return;
        }
        mContext.startActivity(intent);
    }

    //四舍五入取整
    public int getInt(double x) {
        // new BigDecimal(x) keeps the exact binary value of x, and scale 0 with HALF_UP rounds
        // ties away from zero: 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2. NaN or infinity throw
        // when the BigDecimal is built, and results outside the int range throw in parseInt.
        return Integer.parseInt((new BigDecimal(x)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }
}
