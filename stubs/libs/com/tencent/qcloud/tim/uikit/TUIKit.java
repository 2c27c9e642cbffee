// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit) over the in-process IM of the com.tencent.imsdk
// stand-in. init keeps the application context that ToastUtil uses.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.List;

public class TUIKit {
    private static Context appContext;
    private static IMEventListener listener;

    static {
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                if (listener != null) {
                    listener.onNewMessages(msgs);
                }
                return false;
            }
        });
    }

    public static void init(Context context, int sdkAppID) {
        // sdkAppID is ignored; TUIKit's init hands it to the IM SDK to set it up.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    public static void setIMEventListener(IMEventListener eventListener) {
        listener = eventListener;
    }
}
