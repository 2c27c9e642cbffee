// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit): the conversation list, one row per conversation
// (title, unread count, last message), built in code.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

/**
 * A LinearLayout of TextView rows that does not scroll on its own; TUIKit's list is a RecyclerView
 * whose rows, with avatars, come from an adapter.
 */
public class ConversationListLayout extends LinearLayout {
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    void setDataProvider(List<ConversationInfo> infos) {
        removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            final int position = i;
            final ConversationInfo info = infos.get(i);
            TextView row = new TextView(getContext());
            row.setPadding(30, 24, 30, 24);
            row.setText((info.isTop() ? "[置顶] " : "") + info.getTitle()
                    + (info.getUnRead() > 0 ? " (" + info.getUnRead() + ")" : "") + "\n" + info.getLastMessage());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, info);
                    }
                }
            });
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.OnItemLongClick(v, position, info);
                    }
                    return true;
                }
            });
            addView(row);
        }
    }
}
