// Stand-in for the Tencent IM SDK (com.tencent.imsdk): one conversation of a user in the in-process IM
// (see TIMManager).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    long unread;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        // Delivery stays in this process's memory; the SDK sends the message through its server.
        final boolean loggedIn = owner.length() > 0 && owner.equals(TIMManager.getInstance().getLoginUser());
        if (loggedIn) {
            TIMManager.getInstance().send(this, msg);
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    cb.onSuccess(msg);
                } else {
                    cb.onError(6014, "not logged in");
                }
            }
        });
    }

    /** Up to count messages older than lastMsg (all when it is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        final List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    public void setReadMessage(TIMMessage lastRead, final TIMCallBack cb) {
        // Clears every unread message whatever lastRead is; given a lastRead, the SDK marks as
        // read only the messages up to it.
        unread = 0;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }
}
