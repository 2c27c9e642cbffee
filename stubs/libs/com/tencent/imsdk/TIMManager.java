// Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose native library and server can't be had here:
// an in-process IM. Any non-empty id and userSig log in (the backend replacement issues them); conversations,
// unread counts and messages are kept in memory. A message to a user who is not logged in waits and reaches
// the message listeners when that user logs in. Callbacks run on the main Looper.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private final Map<String, List<TIMMessage>> waiting = new HashMap<>();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void login(final String identifier, String userSig, final TIMCallBack cb) {
        // Any non-empty pair succeeds; the SDK checks userSig on its server and fails on a bad
        // one.
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6017, "invalid parameters");
                }
            });
            return;
        }
        loginUser = identifier;
        conversationsOf(identifier);
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
                List<TIMMessage> msgs = identifier.equals(loginUser) ? waiting.remove(identifier) : null;
                if (msgs != null) {
                    // Every listener is called whatever the others return; in the SDK, a listener
                    // that returns true stops the rest from being told.
                    for (TIMMessageListener listener : new ArrayList<>(listeners)) {
                        listener.onNewMessages(msgs);
                    }
                }
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        loginUser = "";
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser, type, peer);
    }

    /** Newest first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>(conversationsOf(loginUser).values());
        Collections.reverse(list);
        return list;
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        // The type is ignored and the peer alone picks the conversation; the SDK keeps a C2C and a
        // group conversation with the same peer apart.
        return conversationsOf(loginUser).remove(peer) != null;
    }

    private Map<String, TIMConversation> conversationsOf(String user) {
        Map<String, TIMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    private TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        TIMConversation conversation = conversationsOf(owner).get(peer);
        if (conversation == null) {
            conversation = new TIMConversation(owner, type, peer);
            conversationsOf(owner).put(peer, conversation);
        }
        return conversation;
    }

    /** Moves the conversation to the newest end. */
    private void touch(TIMConversation conversation) {
        conversationsOf(conversation.owner).remove(conversation.getPeer());
        conversationsOf(conversation.owner).put(conversation.getPeer(), conversation);
    }

    /** Stores a message from the logged-in user in both sides' conversations; the peer's unread count rises. */
    void send(TIMConversation from, TIMMessage msg) {
        msg.sender = loginUser;
        msg.timestamp = System.currentTimeMillis() / 1000;
        from.messages.add(msg);
        touch(from);
        // Group messages stay in the sender's conversation and reach no member, unlike the SDK.
        if (from.getType() == TIMConversationType.C2C && !from.getPeer().equals(loginUser)) {
            TIMConversation to = conversation(from.getPeer(), TIMConversationType.C2C, loginUser);
            to.messages.add(msg);
            to.unread++;
            touch(to);
            List<TIMMessage> list = waiting.get(from.getPeer());
            if (list == null) {
                list = new ArrayList<>();
                waiting.put(from.getPeer(), list);
            }
            list.add(msg);
        }
    }
}
