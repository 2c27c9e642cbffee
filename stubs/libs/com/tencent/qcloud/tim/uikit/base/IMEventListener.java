// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit): IM events for the app; TUIKit hands it the new
// messages of the logged-in user.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

public abstract class IMEventListener {
    /**
     * Nothing in these stubs raises this or the other connection events; TUIKit only ever calls
     * onNewMessages.
     */
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onNewMessages(List<TIMMessage> msgs) {
    }
}
