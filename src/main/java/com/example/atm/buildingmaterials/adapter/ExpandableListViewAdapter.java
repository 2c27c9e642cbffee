/*
 * Shows a shopping cart grouped by store in an ExpandableListView. Each group row shows a store
 * name from groupArray, and its child rows come from the list at the same index in childArray.
 * Child rows let the user step a quantity or tick an item. Each change is written into the
 * ChildModel, posted through change_number, and passed to the registered onItemDeleteListener so
 * the host can refresh totals and the select-all state. Deleting posts quantity 0 to the same
 * endpoint. Only when the server answers code "0" does it remove the item, and it also removes the
 * store when that was the store's last item. The two lists must stay index-aligned, and a listener
 * must be set before any row is touched, because the handlers call it directly.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.ChildModel;
import com.example.atm.buildingmaterials.model.GroupModel;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.OperationButton;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    public Context context;
    private List<GroupModel> groupArray;
    /**
     * Holds one inner list per store, at the same index as that store in groupArray. The delete
     * callback removes from these inner lists in place.
     */
    private List<List<ChildModel>> childArray;
    /**
     * Set through setOnItemDeleteClickListener. The quantity, checkbox and delete handlers call it
     * without a null check.
     */
    private onItemDeleteListener mOnItemDeleteListener;

    /**
     * Keeps the caller's list objects rather than copies, so removals made by delete are visible
     * to the caller too.
     */
    public ExpandableListViewAdapter(Context context, List<GroupModel> groupArray, List<List<ChildModel>> childArray) {
        this.context = context;
        this.groupArray = groupArray;
        this.childArray = childArray;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childArray.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so a row's id changes when an earlier row is removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the position inside its group. For example, the first child of
        // every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Inflates the row once and caches its views in the tag. A recycled convertView reuses the
        // cached holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.label_expand_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(groupArray.get(groupPosition).getStoreName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
       final ChildViewHolder  childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_child, parent, false);
            childViewHolder= new ChildViewHolder();
            childViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.label_expand_child);
            childViewHolder.numberButton = (OperationButton) convertView.findViewById(R.id.number_button);
            childViewHolder.img = (ImageView) convertView.findViewById(R.id.iv_img);
            childViewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
            childViewHolder.format = (TextView) convertView.findViewById(R.id.tv_format);
            childViewHolder.numberButton = (OperationButton) convertView.findViewById(R.id.number_button);
            childViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);
            childViewHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            childViewHolder.text_size = (TextView) convertView.findViewById(R.id.text_size);
            childViewHolder.image_add = (ImageView) convertView.findViewById(R.id.image_add);
            childViewHolder.image_jian = (ImageView) convertView.findViewById(R.id.image_jian);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The model's show flag decides whether the plus and minus buttons and the count text
        // appear for this item.
        if (childArray.get(groupPosition).get(childPosition).getShow()){
            childViewHolder.image_add.setVisibility(View.VISIBLE);
            childViewHolder.image_jian.setVisibility(View.VISIBLE);
            childViewHolder.text_size.setVisibility(View.VISIBLE);
        }else{
            childViewHolder.image_add.setVisibility(View.GONE);
            childViewHolder.image_jian.setVisibility(View.GONE);
            childViewHolder.text_size.setVisibility(View.GONE);
        }
        // The image URL is Contains.image followed by the item's relative image path.
        Glide.with(context).load(Contains.image + childArray.get(groupPosition).get(childPosition).getImg()).into(childViewHolder.img);
        childViewHolder.tvTitle.setText(childArray.get(groupPosition).get(childPosition).getDec());
        childViewHolder.price.setText("￥:" + childArray.get(groupPosition).get(childPosition).getPrice());
        childViewHolder.format.setText(childArray.get(groupPosition).get(childPosition).getFromdata());
        // The stepper is capped at 99. getNumber must hold a numeric string, otherwise
        // Integer.parseInt throws while the row is being bound.
        childViewHolder.numberButton.setBuyMax(99).setInventory(99).setCurrentNumber(Integer.parseInt(childArray.get(groupPosition).get(childPosition).getNumber()));
        childViewHolder.text_size.setText(childArray.get(groupPosition).get(childPosition).getNumber());
        // A new listener is set on every bind, replacing the one from the view's previous item, so
        // the captured positions always match the current row.
        childViewHolder.numberButton.setOnWarnListener(new OperationButton.OnWarnListener() {
            @Override
            public void onWarningForInventory(int inventory) {

            }

            @Override
            public void onWarningForCurrent(int inventory) {
                // Takes the value passed in as the new quantity, stores it on the model and posts
                // it. It does not rebind the list or call the listener.
                String skuid = childArray.get(groupPosition).get(childPosition).getId();
                String number = inventory + "";
                childArray.get(groupPosition).get(childPosition).setNumber(inventory + "");
                change_number(skuid, number);
            }
            @Override
            public void onWarningForBuyMax(int inventory) {
            }
        });

        childViewHolder.image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String skuid = childArray.get(groupPosition).get(childPosition).getId();
                // Reads the current count from the shown text rather than from the model. For
                // example, "3" becomes "4", which is saved and then posted.
                String number = Integer.parseInt(childViewHolder.text_size.getText().toString()) + 1+"";
                childArray.get(groupPosition).get(childPosition).setNumber(number + "");
                change_number(skuid, number);
                // The rebind refreshes text_size from the model. Notifill then lets the host
                // recompute anything that depends on quantities.
                notifyDataSetChanged();
                mOnItemDeleteListener.Notifill();
            }
        });
        childViewHolder.image_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrementing stops at 1. A count of "1" does nothing, while "3" becomes "2".
                // Removing an item is done only by the delete button.
                if (!"1".equals(childViewHolder.text_size.getText().toString())) {
                    String skuid = childArray.get(groupPosition).get(childPosition).getId();
                    String number = Integer.parseInt(childViewHolder.text_size.getText().toString()) - 1+"";
                    childArray.get(groupPosition).get(childPosition).setNumber(number + "");
                    change_number(skuid, number);
                    notifyDataSetChanged();
                    mOnItemDeleteListener.Notifill();
                }
            }
        });

        // Detaches the old listener before restoring the checked state. Otherwise setChecked on a
        // recycled row would fire the previous item's handler and change that item's selection.
        childViewHolder.checkBox.setOnCheckedChangeListener(null);
        if (!childArray.get(groupPosition).get(childPosition).getSelect()) {
            childViewHolder.checkBox.setChecked(false);
        } else if (childArray.get(groupPosition).get(childPosition).getSelect()) {
            childViewHolder.checkBox.setChecked(true);
        }
        // Either branch copies the new state into the model, then calls onDeleteClick and AllCheck
        // in that order.
        childViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == false) {
                    childArray.get(groupPosition).get(childPosition).setSelect(false);;
                    mOnItemDeleteListener.onDeleteClick();
                    mOnItemDeleteListener.AllCheck();
                } else if (b) {
                    childArray.get(groupPosition).get(childPosition).setSelect(true);
                    mOnItemDeleteListener.onDeleteClick();
                    mOnItemDeleteListener.AllCheck();
                }
            }
        });
        childViewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("删除", childArray.get(groupPosition).get(childPosition).getDec());
                String skuid = childArray.get(groupPosition).get(childPosition).getId();
                // A quantity of 0 sent to the change_number endpoint is what asks the server to
                // drop the item.
                String number = 0+"";
                delete(skuid,number,groupPosition,childPosition);
            }
        });
        return convertView;
    }

    // 调取修改商品数量

    private void change_number(String skuid,String number){
        // The token is read from shared preferences under "accessToken", with "" when absent. The
        // model is already updated before this call, so the response is only logged and nothing in
        // the UI depends on it.
        OkGo.<String>post(Contains.change_number).tag(this)
                .params("token",(String)SharedPreferencesUtils.get(context,"accessToken",""))
                .params("skuId",skuid)
                .params("number",number)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("更改商品数量",response.body().toString());
                        try {
                            JSONObject jsonObject =new JSONObject(response.body().toString());
                            String  code= jsonObject.optString("code");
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


    //调取删除商品的接口
    private void  delete (String skuid,String number,int groupPosition,int childPosition){
        // Captures the inner list and the item object before the request, because positions may
        // shift while it is pending.
        final List<ChildModel> group = childArray.get(groupPosition);
        final ChildModel item = group.get(childPosition);
        OkGo.<String>post(Contains.change_number).tag(this)
                .params("token",(String)SharedPreferencesUtils.get(context,"accessToken",""))
                .params("skuId",skuid)
                .params("number",number)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d("删除商品",response.body().toString());
                        try {
                            JSONObject jsonObject =new JSONObject(response.body().toString());
                            String  code= jsonObject.optString("code");
                            // Finds the group and the item again by identity once the response
                            // arrives. If either was removed in the meantime, c is -1 and nothing
                            // is removed.
                            int g = indexOfSame(childArray, group);
                            int c = g < 0 ? -1 : indexOfSame(group, item);
                            if (code.equals("0") && c >= 0){
                                // For a store's last item, the child, the store's child list and
                                // the store entry are all removed at index g. This keeps
                                // groupArray and childArray aligned.
                                if (group.size()==1) {
                                    group.remove(c);
                                    childArray.remove(g);
                                    groupArray.remove(g);
                                    notifyDataSetChanged();
                                }else {
                                    group.remove(c);
                                    notifyDataSetChanged();
                                }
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
     * Compares with == rather than equals, so two models with the same fields are never confused.
     * Returns -1 when the object is absent, including for an empty list.
     */
    private static int indexOfSame(List<?> list, Object o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    /**
     * AllCheck and onDeleteClick are called after each checkbox change. Notifill is called after
     * each plus or minus tap.
     */
    public interface onItemDeleteListener {
        void  AllCheck();
        void  Notifill();
        void onDeleteClick();
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        TextView tvTitle;
    }

    /**
     * Holds every view a child row binds. It is filled once per inflated view and read back from
     * the tag on reuse.
     */
    static class ChildViewHolder {
        TextView tvTitle, price, format,text_size;
        OperationButton numberButton;
        ImageView img;
        private CheckBox checkBox;
        ImageView delete,image_add,image_jian;
    }


}
