/*
 * Shows mixed search results in one list, where each result's type picks a layout and a binding
 * branch: 1 for goods, 2 for workers and 3 for suppliers. The constructor fills the type-to-layout
 * map, and convert switches on the holder's view type to fill the matching views. The worker
 * branch repeats the worker list's binding, including the dial confirmation that reaches
 * callPhone. callPhone checks the CALL_PHONE permission before starting a direct call, and getInt
 * rounds a double half-up to an int.
 */
package com.example.atm.buildingmaterials.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.SearckBen;
import com.example.atm.buildingmaterials.utils.GlideUtils;

import java.math.BigDecimal;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

//搜索结果，按类型显示商品、工人、供应商
public class SearchAdpter extends BaseMultiItemQuickAdapter<SearckBen,BaseViewHolder> {

    public SearchAdpter( List<SearckBen> data) {
        super(data);
        // The types must be registered before any row is created, because the multi-item base
        // adapter looks up a row's layout by the type its item reports. The order of registration
        // does not matter.
        addItemType(1,R.layout.layout_recycle_shopt);//商品
        addItemType(3,R.layout.layout_recycle_gzs);//供应商
        addItemType(2,R.layout.layout_fragmentworkes);//找工人
    }
    @Override
    protected void convert(BaseViewHolder helper, SearckBen item) {
        // The holder's view type is the one used when its row was created, so each case reads only
        // views that its own layout holds.
        switch (helper.getItemViewType()) {
            case 1:
                //商品
                helper.setText(R.id.text_message,item.getName());//文本
                // The price is shown as stored after a yuan sign, with no rounding or formatting.
                helper.setText(R.id.text_money,"￥"+item.getPrice());//钱数
                ImageView imageView =helper.getView(R.id.image_log);
                // Goods and supplier images go through GlideUtils with the bean's URL as given,
                // while the worker avatar below is loaded with Glide directly.
                GlideUtils.initImageNoCache(mContext,item.getImg(),imageView);
                break;
            case 3:
                //供应商
                ImageView imageGHOT=helper.getView(R.id.image);
                GlideUtils.initImageNoCache(mContext,item.getCompanyUrl(),imageGHOT);
                helper.setText(R.id.text,item.getCompanyName());//供应商
                helper.setText(R.id.text_size,"团队人数："+item.getCompanyTeamNumber()+"人");//团队人数
                // Distance is shown as stored with "Km" appended, so a value of 2.5 shows as
                // "2.5Km".
                helper.setText(R.id.textmi,item.getDistance()+"Km");//距离
                // Joining the address to an empty string turns a null address into the text
                // "null".
                helper.setText(R.id.text_addre,""+item.getAddress());//地址
                break;
            case 2:
                //工人
                ImageView imageView2=helper.getView(R.id.image_use);
                RequestOptions options = new RequestOptions();
                options.centerCrop()
                        .placeholder(R.drawable.creat_head)
                        .error(R.drawable.creat_head);
                // Unlike RecycleWorkerListAdapter, the avatar URL is loaded without the
                // Contains.image prefix. The head drawable shows during loading and on failure.
                Glide.with(mContext).load(item.getUserImg()).apply(options).into(imageView2);
                ImageView ivBadge =  helper.getView(R.id.imageView3);//奖牌
                helper.setText(R.id.text_name, item.getUserName());
                helper.setText(R.id.text_work, item.getWorkerTypeName());
                ImageView lose = helper.getView(R.id.image_lose);//认证
                // Flags "0" to "3" map as in the worker list. Any other value, or null, leaves the
                // label and icon untouched.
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

                // Any level name other than 金牌 or 银牌, including null, gets the copper medal, so
                // every worker row has a badge.
                if ("金牌".equals(item.getWorkerLevelName())) {
                    ivBadge.setBackgroundResource(R.mipmap.worker_listicongoldmedal);
                } else if ("银牌".equals(item.getWorkerLevelName())) {
                    ivBadge.setBackgroundResource(R.mipmap.worker_listiconsilvermedal);
                } else {
                    ivBadge.setBackgroundResource(R.mipmap.worker_listiconcoppermedal);
                }
                helper.setText(R.id.text_pf, "综合评分：" + item.getWorkerScore());
                MaterialRatingBar ratingBar = helper.getView(R.id.ratingbar);//评星
                // The score string must parse as a float, e.g. "4.5" sets a rating of 4.5. A null
                // or non-numeric score throws and stops the bind.
                ratingBar.setRating(Float.parseFloat(item.getWorkerScore()));
                //拨打电话
                ImageView imageViewPhone = helper.getView(R.id.image_phone);//电话
                // The listener captures this row's item and replaces any earlier listener, so a
                // recycled row dials the worker it now shows.
                imageViewPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 创建拨号确认对话框
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        try {
                            // 设置对话框内容
                            builder.setMessage("确认拨打" + item.getUserPhone());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 设置取消按钮,什么都不做并关闭对话框
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            // Left empty because the dialog's buttons already dismiss it, so
                            // cancel only closes it.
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
                break;
            // A holder whose view type is not 1, 2 or 3 reaches this branch and nothing is bound.
            default:
                break;
        }
    }
    //调用系统拨打电话功能
    public void callPhone(String phone) {
        // ACTION_CALL dials at once, with no dialer screen, which is why the CALL_PHONE check
        // below has to pass first. The number "123" becomes "tel:123".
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
        // new BigDecimal(x) keeps x's exact binary value, and HALF_UP at scale 0 rounds ties away
        // from zero: 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2. NaN or infinity throw in the
        // constructor, and values outside the int range throw in parseInt.
        return Integer.parseInt((new BigDecimal(x)).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }
}
