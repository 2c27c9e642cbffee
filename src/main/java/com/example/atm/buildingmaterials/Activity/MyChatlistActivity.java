/*
 * Shows the user's chat conversations with the Tencent IM UI kit's ConversationLayout and opens a
 * chat screen when one is tapped. The tapped conversation becomes a ChatInfo carrying its type, id
 * and title, which is handed to SeparateActivity.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * 我的聊天列表
 */
public class MyChatlistActivity extends AbstractActivity implements View.OnClickListener {

    public static void openActivity(Context mcontext) {
        Intent intent = new Intent(mcontext, MyChatlistActivity.class);
        mcontext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chatlist);
    }

    @Override
    protected void initView() {
        initStarbar();
        ConversationLayout layout = (ConversationLayout) findViewById(R.id.conversation_layout);
        //初始化聊天面布局
        layout.initDefault();
        //设置adapter item 点击监听
        layout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                //根据会话类型打开对应的聊天界面
                ChatInfo chatInfo = new ChatInfo();
                // Group conversations open as group chats and all others as one-to-one (C2C)
                // chats, so the chat screen loads the right kind of conversation for this id.
                chatInfo.setType(messageInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
                chatInfo.setId(messageInfo.getId());
                chatInfo.setChatName(messageInfo.getTitle());
                // The name shown on the chat screen is the conversation's title from the list row.
                SeparateActivity.openActivity(MyChatlistActivity.this, chatInfo);
            }
        });

    }

    @Override
    protected void addEventListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


}
