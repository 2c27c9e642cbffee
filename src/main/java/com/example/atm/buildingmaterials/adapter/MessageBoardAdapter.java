/*
 * Binds each User to a row_message_board row: img loads into R.id.image, and name, time and
 * content fill their text views as given, with no formatting of the time.
 */
package com.example.atm.buildingmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.model.User;

import java.util.List;

/**
 * Comment rows: the commenter's avatar and name, the time and the comment (content).
 */
public class MessageBoardAdapter extends RowAdapter<User> {

    public MessageBoardAdapter(List<User> list, Context context) {
        super(list, context, R.layout.row_message_board);
    }

    @Override
    void bind(View row, int position) {
        User user = list.get(position);
        image(row, user.getImg());
        text(row, R.id.text_name, user.getName());
        text(row, R.id.text_time, user.getTime());
        text(row, R.id.text_content, user.getContent());
    }
}
