/*
 * Adapter for the shopping cart's two-level list, in which store groups hold product rows and
 * changes are synced with the server. A CartShopBenNew fills a group row, and each ProductVosBean
 * under it fills a child row. The plus and minus buttons call change_number, and the swipe-menu
 * delete calls delete; both post to the same endpoint, and delete always sends a quantity of zero.
 * The local data and the view change only after the server answers with code "0". Every quantity
 * change, removal or checkbox toggle then hands the whole data list to the registered
 * onItemDeleteListener, so the host can recompute totals.
 */
package com.example.atm.buildingmaterials.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.CartShopBenNew;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRecycleAdpterCarShop extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
	public ActivityRecycleAdpterCarShop(List<MultiItemEntity> data) {
		super(data);
		addItemType(TYPE_LEVEL_0, R.layout.item_expand_group);
		addItemType(TYPE_LEVEL_1, R.layout.item_expand_child);
	}
	
	/**
	 * View types passed to addItemType: 0 is a store group row (item_expand_group) and 1 is a
	 * product row (item_expand_child).
	 */
	public static final int TYPE_LEVEL_0 = 0;
	public static final int TYPE_LEVEL_1 = 1;
	
	@Override
	protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
		// The view type decides which bean class the item is cast to, so group items must be
		// CartShopBenNew and child items ProductVosBean.
		switch (helper.getItemViewType()) {
			case TYPE_LEVEL_0:
				final CartShopBenNew lv0 = (CartShopBenNew) item;
				helper.setText(R.id.label_expand_group, lv0.getStoreName());
				break;
			case TYPE_LEVEL_1:
				final CartShopBenNew.ProductVosBean lv1 = (CartShopBenNew.ProductVosBean) item;
				List<CartShopBenNew.ProductVosBean.ProductAttrVosBean> productAttrVos = lv1.getProductAttrVos();
			CheckBox	 mCheckBox = helper.getView(R.id.mCheckBox);
			// The old listener is detached before setChecked, because a recycled row still holds
			// the listener of its previous item, which would otherwise write this item's state
			// into that other item.
			mCheckBox.setOnCheckedChangeListener(null);
			mCheckBox.setChecked(lv1.isCheck());
		final 	TextView text_delet=helper.getView(R.id.text_delet);
		final 	EasySwipeMenuLayout easySwipeMenuLayout=	helper.getView(R.id.es);
				ImageView iv_img=helper.getView(R.id.iv_img);
				Glide.with(mContext).load(Contains.image+lv1.getMainUrl()).into(iv_img);
				String shuxin="";
				// The attribute text joins each name and value with no separator, so "Color"/"Red"
				// and "Size"/"L" give "ColorRedSizeL"; an empty attribute list gives "".
				for (int i = 0; i < productAttrVos.size(); i++) {
					shuxin=shuxin+productAttrVos.get(i).getAttrName()+productAttrVos.get(i).getValueName();
				}
				final ImageView image_jian=helper.getView(R.id.image_jian);
				final ImageView image_add=helper.getView(R.id.image_add);
				final TextView text_size=helper.getView(R.id.text_size);
				helper.setText(R.id.label_expand_child, lv1.getProductName());
				helper.setText(R.id.tv_format, shuxin);
				helper.setText(R.id.tv_price, lv1.getSkuPrice()+"");
				text_size.setText(lv1.getNumber()+"");

				image_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String skuId=lv1.getSkuId()+"";
						// The new quantity comes from the displayed text rather than the bean, so
						// the shown number must stay a parsable integer; "3" becomes "4".
						String number=(Integer.parseInt(text_size.getText().toString())+1)+"";
						change_number(skuId,number,lv1);
					}
				});


				image_jian.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Decrement stops at 1, so the minus button never sends a quantity below
						// 1; removing a row is left to the delete button.
						if (!"1".equals(text_size.getText().toString())){
							String skuId=lv1.getSkuId()+"";
							String number=(Integer.parseInt(text_size.getText().toString())-1)+"";
							change_number(skuId,number,lv1);
						}
					}
				});
					text_delet.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							easySwipeMenuLayout.resetStatus();
							// The child is removed from its group's sub-item list right away,
							// before the server replies, so the group size check below sees the
							// count after removal.
							int cp = getParentPosition(lv1);
							((CartShopBenNew) getData().get(cp)).removeSubItem(lv1);
							// an emptied store group is removed together with its last item
							if (((CartShopBenNew) getData().get(cp)).getSubItems().size()==0){
								// The true flag tells delete to also drop the group row once the
								// server confirms, because the group has no products left.
								delete(lv1.getSkuId()+"",true,helper.getLayoutPosition(),cp);
							}else {
								delete(lv1.getSkuId()+"",false,helper.getLayoutPosition(),cp);
							}
						}
					});
				mCheckBox.setOnCheckedChangeListener(null);
				mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Both branches store the new checked state in the bean and then report
						// the full data list, so the listener sees the current selection.
						if (isChecked==false){
							lv1.setCheck(false);
							itemDeleteListener.Check(mData);
						}else if (isChecked) {
							lv1.setCheck(true);
							itemDeleteListener.Check(mData);
						}
					}
				});
				break;
		}


	}

	/**
	 * Posts the new quantity for one SKU with the stored access token. Only on response code "0"
	 * is the bean's number updated and the list redrawn, so a failed request leaves the old
	 * quantity on screen.
	 */
	private void change_number(final String skuId, final String number, final CartShopBenNew.ProductVosBean productVosBean) {
		OkGo.<String>post(Contains.change_number)
				.tag(this)
				.params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
				.params("skuId", skuId)
				.params("number",number)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Log.d("更改商品数量",response.body().toString());
						try {
							JSONObject jsonObject = new JSONObject(response.body().toString());
							if ("0".equals(jsonObject.optString("code"))) {
								int i = Integer.parseInt(number);
								productVosBean.setNumber(i);
								itemDeleteListener.Check(mData);
								notifyDataSetChanged();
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


	/**
	 * Deletion is a quantity change to "0" on the change_number endpoint. Here i is the child's
	 * adapter position and cp is its group's position.
	 */
	private void delete(final String skuId, final boolean istrue, final int i, final int cp) {
		OkGo.<String>post(Contains.change_number)
				.tag(this)
				.params("token", (String) SharedPreferencesUtils.get(mContext, "accessToken", ""))
				.params("skuId", skuId)
				.params("number", "0")
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.body().toString());
							String code = jsonObject.optString("code");
							if ("0".equals(code)){
								if (istrue) {
									// The child is removed before the group; the group sits above
									// its child, so cp still points at the group after the child
									// row is gone.
									remove(i);
									remove(cp);
									itemDeleteListener.Check(mData);
									notifyDataSetChanged();
								}else {
									remove(i);
									itemDeleteListener.Check(mData);
									notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {

					}
				});
	}

	/**
	 * Must be set through setOnItemDeleterListener before any row is interacted with, since every
	 * callback calls Check on it without a null check.
	 */
	private onItemDeleteListener itemDeleteListener;
public void setOnItemDeleterListener(onItemDeleteListener itemDeleteListener){
		this.itemDeleteListener=itemDeleteListener;
}
	public interface onItemDeleteListener{
void Check(List<MultiItemEntity> checkList);
	}

}
