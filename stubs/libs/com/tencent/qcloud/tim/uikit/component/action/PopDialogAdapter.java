// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit): adapter of a pop-up menu (the app only declares a field of it).
package com.tencent.qcloud.tim.uikit.component.action;

/**
 * Empty here, whereas TUIKit's class is an adapter that builds the menu rows.
 */
public class PopDialogAdapter {
}
