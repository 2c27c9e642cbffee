/*
 * Wraps the WeChat SDK for login and sharing behind static methods. Every request goes through one
 * lazily created IWXAPI, registered with Contains.APP_ID on first use via the application context.
 * The share methods build a WXMediaMessage with a 150 by 150 JPEG thumbnail and pass it to send
 * with a scene. Each returns whatever sendReq reports.
 */
package com.example.atm.buildingmaterials.wxapi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.view.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信登录与分享
 */
public class WXUtils {
    // 小程序原始 id（占位）
    private static final String MINI_PROGRAM_ID = "gh_000000000000";
    /**
     * Side of the square thumbnail in pixels. Any bitmap is stretched to this size, not cropped.
     */
    private static final int THUMB_SIZE = 150;
    private static IWXAPI api;

    /**
     * The API is created and registered on the first call only, then reused for every later
     * request.
     */
    private static IWXAPI api() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), Contains.APP_ID, true);
            api.registerApp(Contains.APP_ID);
        }
        return api;
    }

    /** 微信授权登录，结果由 WXEntryActivity 接收 */
    public static boolean wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "buildingmaterials_login";
        // The result only tells whether WeChat accepted the request. The code itself arrives later
        // through WXEntryActivity's broadcast.
        return api().sendReq(req);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, without drawing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered onto a new ARGB_8888 bitmap. Math.max(1, ...) covers
        // drawables that report -1 for having no intrinsic size, so such a drawable becomes a 1 by
        // 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** 分享网页到好友或朋友圈 */
    public static boolean shareHtml(String link, String title, Bitmap thumb, String description, WXShareType type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData(thumb);
        // WX_GROUP goes to the timeline; every other value, including null, goes to a chat
        // session.
        return send(msg, type == WXShareType.WX_GROUP
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    /** 分享商品小程序给好友；低版本微信打开 webUrl */
    public static boolean shareMiniProgram(String webUrl, Bitmap thumb, String title, int productId) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webUrl;
        miniProgram.userName = MINI_PROGRAM_ID;
        // The product id becomes the mini-program query; for example, productId 42 gives
        // "?productId=42".
        miniProgram.path = "?productId=" + productId;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.thumbData = thumbData(thumb);
        return send(msg, SendMessageToWX.Req.WXSceneSession);
    }

    private static boolean send(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is the transaction id, so two sends within the same
        // millisecond share one.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        return api().sendReq(req);
    }

    private static byte[] thumbData(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Scaling always happens, even for a bitmap that is already 150 by 150, and the JPEG
        // quality is 85 of 100.
        Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
