// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit): the conversation screen part, a title bar over
// the conversation list, built in code.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationLayout extends LinearLayout {
    private final TextView titleBar;
    private final ConversationListLayout conversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TextView(context);
        titleBar.setText("会话");
        addView(titleBar);
        conversationList = new ConversationListLayout(context);
        addView(conversationList);
    }

    public void initDefault() {
        ConversationManagerKit.getInstance().addList(conversationList);
        ConversationManagerKit.getInstance().loadConversation(null);
    }

    /**
     * Returns a plain TextView here; TUIKit returns its TitleBarLayout with its left and right
     * buttons.
     */
    public View getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void setConversationTop(int index, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().setConversationTop(index, conversation);
    }

    public void deleteConversation(int index, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().deleteConversation(index, conversation);
    }
}
