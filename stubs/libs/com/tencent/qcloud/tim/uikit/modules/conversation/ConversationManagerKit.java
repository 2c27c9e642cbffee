// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit): the logged-in user's conversation list from the
// in-process IM, pinned ones first, then the newest, each titled with the peer's nickname once the IM has it
// (until then its IM id). Each load tells the unread watchers the total.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class ConversationManagerKit {
    private static ConversationManagerKit instance;
    private final List<MessageUnreadWatcher> unreadWatchers = new ArrayList<>();
    private final Set<ConversationListLayout> lists = Collections.newSetFromMap(new WeakHashMap<ConversationListLayout, Boolean>());
    /**
     * Pins live in memory only and are lost on restart; TUIKit saves them in SharedPreferences.
     */
    private final Set<String> tops = new HashSet<>();

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    public static ConversationManagerKit getInstance() {
        if (instance == null) {
            instance = new ConversationManagerKit();
            TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
                @Override
                public boolean onNewMessages(List<TIMMessage> msgs) {
                    instance.loadConversation(null);
                    return false;
                }
            });
        }
        return instance;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
        }
    }

    void addList(ConversationListLayout list) {
        lists.add(list);
    }

    public void loadConversation(IUIKitCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        List<ConversationInfo> infos = new ArrayList<>();
        List<ConversationInfo> rest = new ArrayList<>();
        final List<String> unnamed = new ArrayList<>();
        int total = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            ConversationInfo info = new ConversationInfo();
            String nickName = TIMFriendshipManager.getInstance().nickName(conversation.getPeer());
            if (nickName == null) {
                unnamed.add(conversation.getPeer());
            }
            info.setId(conversation.getPeer());
            info.setTitle(nickName == null ? conversation.getPeer() : nickName);
            info.setGroup(conversation.getType() == TIMConversationType.Group);
            info.setTop(tops.contains(user + "/" + conversation.getPeer()));
            info.setUnRead((int) conversation.getUnreadMessageNum());
            info.setLastMessage(text(conversation.getLastMsg()));
            total += info.getUnRead();
            (info.isTop() ? infos : rest).add(info);
        }
        infos.addAll(rest);
        for (ConversationListLayout list : new ArrayList<>(lists)) {
            list.setDataProvider(infos);
        }
        for (MessageUnreadWatcher watcher : new ArrayList<>(unreadWatchers)) {
            watcher.updateUnread(total);
        }
        if (callBack != null) {
            // Hands over the bare list; TUIKit passes its ConversationProvider here.
            callBack.onSuccess(infos);
        }
        if (!unnamed.isEmpty()) {
            TIMFriendshipManager.getInstance().getUsersProfile(unnamed, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMUserProfile> profiles) {
                    loadConversation(null);
                }
            });
        }
    }

    private static String text(TIMMessage msg) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; msg != null && i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            // Non-text elements add nothing, so a last message with only a picture shows as empty;
            // TUIKit shows a placeholder for such types.
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }

    public void setConversationTop(int index, ConversationInfo conversation) {
        String key = TIMManager.getInstance().getLoginUser() + "/" + conversation.getId();
        if (!tops.remove(key)) {
            tops.add(key);
        }
        loadConversation(null);
    }

    public void deleteConversation(int index, ConversationInfo conversation) {
        TIMManager.getInstance().deleteConversation(conversation.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, conversation.getId());
        loadConversation(null);
    }
}
