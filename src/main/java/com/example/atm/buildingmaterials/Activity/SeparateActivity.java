/*
 * Shows one IM conversation as plain text lines and sends text messages into it. initView reads
 * the ChatInfo extra, opens the TIMConversation, and loadMessages fetches up to 100 messages,
 * reverses them into "sender: text" lines, then marks the conversation read and reloads the
 * conversation list. The send button builds a one-element text message and, on success, clears the
 * box and runs loadMessages again, so the list is always rebuilt in full.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊: the conversation's messages, oldest first, a text box and a send button. Opening it marks the
 * conversation read.
 */
public class SeparateActivity extends AbstractActivity implements View.OnClickListener {

    /**
     * Android refuses startActivity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case.
     */
    public static void openActivity(Context mcontext, ChatInfo chatInfo) {
        Intent intent = new Intent(mcontext, SeparateActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        if (!(mcontext instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mcontext.startActivity(intent);
    }

    TextView separate_title;
    ListView separate_list;
    EditText separate_edit;
    Button separate_send;
    /**
     * Set once in initView; both loadMessages and the send handler use it, so it must exist before
     * the first click.
     */
    TIMConversation conversation;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_separate);
    }

    @Override
    protected void initView() {
        initStarbar();
        separate_title = (TextView) findViewById(R.id.separate_title);
        separate_list = (ListView) findViewById(R.id.separate_list);
        separate_edit = (EditText) findViewById(R.id.separate_edit);
        separate_send = (Button) findViewById(R.id.separate_send);
        // The extra must be present under the "chatInfo" key that openActivity writes; a missing
        // extra gives null and the next line fails.
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        separate_title.setText(chatInfo.getChatName());
        conversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        loadMessages();
    }

    @Override
    protected void addEventListener() {
        separate_send.setOnClickListener(this);
    }

    private void loadMessages() {
        // The count caps the fetch at 100 messages; an error leaves the list as it was.
        conversation.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                List<String> lines = new ArrayList<>();
                // The messages arrive newest first, so the loop runs backwards: messages [c, b, a]
                // become lines a, b, c, oldest at the top.
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    TIMMessage msg = msgs.get(i);
                    // Own messages are labelled "我"; every other message takes the chat name shown
                    // in the title.
                    StringBuilder line = new StringBuilder(msg.isSelf() ? "我" : separate_title.getText()).append(": ");
                    // Only text elements are appended; a message holding just a picture still
                    // gives a line with the label and ": " and no text.
                    for (int j = 0; j < msg.getElementCount(); j++) {
                        TIMElem elem = msg.getElement(j);
                        if (elem instanceof TIMTextElem) {
                            line.append(((TIMTextElem) elem).getText());
                        }
                    }
                    lines.add(line.toString());
                }
                // A new adapter replaces the old one on every load, so the list shows exactly the
                // last fetch.
                separate_list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, lines));
                // Marking read runs only after the messages are shown; when it succeeds, the
                // conversation list is reloaded so its unread state follows.
                conversation.setReadMessage(null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                        ConversationManagerKit.getInstance().loadConversation(null);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.separate_send:
                // Trimmed first, so input made only of spaces counts as empty and sends nothing.
                String text = separate_edit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                TIMTextElem elem = new TIMTextElem();
                elem.setText(text);
                TIMMessage msg = new TIMMessage();
                msg.addElement(elem);
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        // The box is cleared only after a successful send, so text from a failed
                        // send stays in place and an error toast shows.
                        separate_edit.setText("");
                        // Rather than appending the sent message locally, the whole list is
                        // fetched again.
                        loadMessages();
                    }
                });
                break;
        }
    }
}
