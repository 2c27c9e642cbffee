// Stand-in for the Tencent IM SDK (com.tencent.imsdk): profiles of the users the in-process IM knows.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getUsersProfile(final List<String> users, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                List<TIMUserProfile> profiles = new ArrayList<>();
                for (String user : users) {
                    if (TIMManager.getInstance().knows(user)) {
                        profiles.add(new TIMUserProfile(user));
                    }
                }
                if (profiles.isEmpty()) {
                    cb.onError(6011, "user not found");
                } else {
                    cb.onSuccess(profiles);
                }
            }
        });
    }
}
