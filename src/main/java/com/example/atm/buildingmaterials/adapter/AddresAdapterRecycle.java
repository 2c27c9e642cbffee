/*
 * Adapter for the list of saved delivery addresses, with handlers for select, edit, delete and
 * set-as-default. Each row shows contact, phone and full address, and a check image marks the
 * default address (defaultFlag "1"). Tapping the row or the edit text goes to the host through the
 * OngetAddres callback. Delete and set-default post to the server and change the list only after
 * the response carries code "0", otherwise a toast is shown. setOngetAddres must be called before
 * the rows are tapped, because the callback is used without a null check.
 */
package com.example.atm.buildingmaterials.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.AddresBenNew;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddresAdapterRecycle extends BaseQuickAdapter<AddresBenNew, BaseViewHolder> {
    /**
     * Host callback; stays null until setOngetAddres is called.
     */
    OngetAddres ongetAddres;
public AddresAdapterRecycle(int layoutResId, @Nullable List<AddresBenNew> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AddresBenNew item) {
        final ImageView image_chck = helper.getView(R.id.image_chck);
        ConstraintLayout content = helper.getView(R.id.content);
        final TextView text_bj = helper.getView(R.id.text_bj);
        helper.setText(R.id.text_name, item.getContactName());
        helper.setText(R.id.text_pnone, item.getContactPhone());
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ongetAddres.finsh(item);
            }
        });
        // Province, city, district and street are joined with no separators into a single line.
        helper.setText(R.id.text_addres, item.getProvinceName() + item.getCityName() + item.getDistrictName() + item.getAddress());

        // Only "1" counts as default; any other value, including null, shows the unchecked image.
        if ("1".equals(item.getDefaultFlag())) {
            image_chck.setImageResource(R.mipmap.paymiddleiconpitchon);
        }else {
            image_chck.setImageResource(R.drawable.check_off);
        }
        // The swipe menu is closed first, then the address id is posted for deletion.
        helper.getView(R.id.text_delet).setOnClickListener(v->{
            EasySwipeMenuLayout es = helper.getView(R.id.es);
            es.resetStatus();
            OkGo.<String>post(Contains.delet_address)
                    .tag(this)
                    .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                    .params("addrId", item.getAddrId())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.d("更变默认选中地址",response.body().toString());
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                String code = jsonObject.optString("code");
                                if (code.equals("0")){
                                    // The position is read when the response arrives, not when the
                                    // click happened, so it reflects any rows removed in between.
                                    remove(helper.getLayoutPosition());
                                }else {
Toast.makeText(mContext,"删除地址失败",Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            Log.d("onError",response.getException().toString());
                        }
                    });
        });

        text_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's current layout position and address id, so the host can edit
                // the address and update that row.
                ongetAddres.setAddres( helper.getLayoutPosition(),item.getAddrId());
            }
        });
        image_chck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddres(item);
            }
        });
          }

    private void showAddres(final AddresBenNew addresbean) {
      // Tapping the check on the address that is already default sends no request.
      if(!"1".equals(addresbean.getDefaultFlag())){
          OkGo.<String>post(Contains.change_address)
                  .tag(this)
                  .params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
                  .params("addrId", addresbean.getAddrId())
                  .params("defaultFlag", "1")
                  .execute(new StringCallback() {
                      @Override
                      public void onSuccess(Response<String> response) {
                          try {
                              JSONObject jsonObject = new JSONObject(response.body().toString());
                              String code = jsonObject.optString("code");
                              if (code.equals("0")){
                                // On success every address is set to "2", then the chosen one to
                                // "1", so exactly one row shows as default after the redraw.
                                for (AddresBenNew addresBenNew:mData){
                                    addresBenNew.setDefaultFlag("2");
                                }
                                addresbean.setDefaultFlag("1");
                               notifyDataSetChanged();
                              }else {
                                  Toast.makeText(mContext,"更变默认地址失败",Toast.LENGTH_LONG).show();
                              }

                          } catch (JSONException e) {
                              e.printStackTrace();
                          }
                      }

                      @Override
                      public void onError(Response<String> response) {
                          Log.d("onError",response.getException().toString());
                      }
                  });
      }


    }
    /**
     * setAddres gets a row position and address id for editing; finsh gets the whole address bean
     * when a row is picked.
     */
    public interface OngetAddres{
        void setAddres(int i,int addressId);
        void finsh(AddresBenNew addresBenNew);
    }
    public void setOngetAddres(OngetAddres ongetAddres){
        this.ongetAddres=ongetAddres;
    }
}
