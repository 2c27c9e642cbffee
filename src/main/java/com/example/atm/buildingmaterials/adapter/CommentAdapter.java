/*
 * ListView adapter for the review screen, where the user writes a comment and gives a star rating
 * for each ordered product. Each row shows the product's image, name, price and quantity. Edits to
 * the text box and the rating are written straight back into the User item at that position, so
 * the caller can read the comments and scores from the list it passed in. The two static helpers
 * show or hide the soft keyboard for an EditText.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.hedgehog.ratingbar.RatingBar;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    private ArrayList<User> list;
    private Context context;

    public CommentAdapter(ArrayList<User> list, Context context){
        this.list=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are inflated once and reused through the ViewHolder stored in the view's tag, so the
     * watcher and rating listener have to be swapped for the current position on every call.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        User item = (User) getItem(i);
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.iv_img);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.count = (TextView) view.findViewById(R.id.tv_count);
            holder.content = (EditText) view.findViewById(R.id.et_content);
            holder.mRatingBar= (RatingBar) view.findViewById(R.id.mRatingBar);
            view.setTag(holder);

        }else {
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(context).load(Contains.image+item.getImg()).into(holder.img);
        holder.name.setText(item.getName());
        holder.price.setText("¥"+item.getPrice());
        holder.count.setText("x"+item.getNumber());
        final ViewHolder finalHolder = holder;
        // The previous watcher is removed before setText; otherwise loading this item's comment
        // would fire the old watcher and overwrite the comment of the item that last used this
        // row.
        if (holder.watcher != null) {
            holder.content.removeTextChangedListener(holder.watcher);
        }
        holder.content.setText(item.getComment());
        // The watcher is kept in the holder so the next bind of this reused view can detach it.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("编辑框",finalHolder.content.getText().toString());
                // Every text change stores the full current text in the item at position i, so the
                // list always holds the latest comment.
                list.get(i).setComment(finalHolder.content.getText().toString());
            }
        };
        holder.content.addTextChangedListener(holder.watcher);
        // The rating is saved as the float's string form, so a three-star rating becomes "3.0".
        holder.mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                Log.d("RatingCount",RatingCount+"");
                list.get(i).setScore(RatingCount+"");
            }
        });
        return view;
    }

    /**
     * Caches a row's views and its current TextWatcher, so a reused row skips findViewById and can
     * drop the old watcher.
     */
    public class ViewHolder{
        ImageView img;
        TextView name;
        TextView price;
        TextView count;
        EditText content;
        RatingBar mRatingBar;
        TextWatcher watcher;
    }


    /**
     * Asks the input method service to show the keyboard for the given field, then toggles it with
     * SHOW_FORCED.
     */
    public static void openKeyBord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hides the soft keyboard using the window token of the given field.
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

}
