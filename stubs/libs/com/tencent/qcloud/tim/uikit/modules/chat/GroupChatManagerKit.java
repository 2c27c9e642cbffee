// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit): group chats. The in-process IM has no groups,
// so there is nothing to listen to.
package com.tencent.qcloud.tim.uikit.modules.chat;

/**
 * Has no methods here, unlike TUIKit's group chat manager.
 */
public class GroupChatManagerKit {
    private static final GroupChatManagerKit instance = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return instance;
    }
}
