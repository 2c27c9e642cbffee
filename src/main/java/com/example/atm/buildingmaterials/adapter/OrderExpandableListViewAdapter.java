/*
 * Feeds an ExpandableListView with one header row per group and one row per child item, where the
 * children of group i are the inner list at index i of childArray, so the two lists must stay
 * aligned by index. The list asks getGroupCount and getChildrenCount for its size, then calls
 * getGroupView and getChildView to build rows. Both view methods reuse a passed-in row when there
 * is one and keep its looked-up widgets in a holder stored as the view's tag. Group rows show the
 * store name; child rows show SKU name, image, description, price and quantity. Both lists are
 * kept by reference from the constructor.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.ChildModel;
import com.example.atm.buildingmaterials.model.GroupModel;
import com.example.atm.buildingmaterials.utils.Contains;

import java.util.List;

public class OrderExpandableListViewAdapter extends BaseExpandableListAdapter {  
    private List<GroupModel> groupArray;  
    /**
     * Indexed in parallel with groupArray: childArray.get(i) holds the rows shown under group i,
     * so it needs one inner list for every group.
     */
    private List<List<ChildModel>> childArray;  
    public  Context context;

    public OrderExpandableListViewAdapter(Context context,List<GroupModel> groupArray, List<List<ChildModel>> childArray) {  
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
        // Ids are plain positions; a child's id is its index inside its group, so children of
        // different groups share ids such as 0.
        return groupPosition;  
    }

    @Override  
    public long getChildId(int groupPosition, int childPosition) {  
        return childPosition;  
    }

    @Override  
    public boolean hasStableIds() {  
        return true;  
    }
    @Override  
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;  
        // A null convertView means there is no recycled row, so the layout is inflated with
        // attachToRoot false (the list attaches it itself) and the title lookup is done once and
        // cached in the tag; otherwise the cached holder is reused and no findViewById runs.
        if(convertView == null){  
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_group_item, parent ,false);  
            holder = new GroupViewHolder();  
            holder.tvTitle = (TextView) convertView.findViewById(R.id.label_expand_group);  
            convertView.setTag(holder);  
        }else{  
            holder = (GroupViewHolder) convertView.getTag();  
        }  
        // Bound on every call, outside the branch, because a recycled row still shows the previous
        // group's store name.
        holder.tvTitle.setText(groupArray.get(groupPosition).getStoreName());

        return convertView;  
    }

    @Override  
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;  
        // Same reuse pattern as the group row: the widgets are looked up only when a row is
        // inflated, then kept in the holder tag.
        if (convertView == null) {  
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_child_itemnew, parent, false);  
            holder = new ChildViewHolder();  
            // 绑定item的控件
            holder. img= (ImageView) convertView.findViewById(R.id.iv_img);
            holder. name= (TextView) convertView.findViewById(R.id.tv_prcduct_name);
            holder. price=(TextView)convertView.findViewById(R.id.tv_price);
            holder. linearLayout=(LinearLayout)convertView.findViewById(R.id.ll_no);
            holder. postage=(TextView)convertView.findViewById(R.id.tv_postage);
            holder. subtotal=(TextView)convertView.findViewById(R.id.tv_subtotal);
            holder. number=(TextView)convertView.findViewById(R.id.tesize);
            holder. text_gg=(TextView)convertView.findViewById(R.id.text_gg);
            convertView.setTag(holder);  
        } else {  
            // 获取缓存中的
            holder = (ChildViewHolder) convertView.getTag();  
        }
        // Every field is rebound from childArray.get(groupPosition).get(childPosition) on each
        // call, so a reused row shows nothing of its earlier item; the image URL is Contains.image
        // followed by the child's img path.
        holder. text_gg.setText(childArray.get(groupPosition).get(childPosition).getSkuName());
        Glide.with(context).load(Contains.image+childArray.get(groupPosition).get(childPosition).getImg()).into(  holder. img);
        holder. name.setText(childArray.get(groupPosition).get(childPosition).getDec());
        holder. price.setText(childArray.get(groupPosition).get(childPosition).getPrice());
        // Quantity is prefixed with "x", so a number of 3 shows as "x3".
        holder. number.setText("x"+childArray.get(groupPosition).get(childPosition).getNumber());

        return convertView;  
    }

    @Override  
    public boolean isChildSelectable(int groupPosition, int childPosition) {  
        return true;  
    }

    static class GroupViewHolder {  
        TextView tvTitle;
    }

    /**
     * Cached widget references for one child row, filled once when that row is inflated.
     */
    static class ChildViewHolder {  /// 绑定对象
        ImageView img;
        TextView name;
        TextView price;
        LinearLayout linearLayout;
        TextView postage;
        TextView subtotal;
        TextView number;
        TextView text_gg;
    }

}
