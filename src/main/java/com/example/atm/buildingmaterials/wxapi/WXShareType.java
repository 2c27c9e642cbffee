/*
 * Chooses the scene in WXUtils.shareHtml: WX_GROUP maps to the timeline, anything else to a chat.
 */
package com.example.atm.buildingmaterials.wxapi;

/**
 * 微信分享目标：好友 / 朋友圈
 */
public enum WXShareType {
    WX_FRIEND, WX_GROUP
}
