// Stand-in for TUIKit 4.x (com.tencent.qcloud.tim.uikit): an entry of a pop-up menu (the app only declares a list of them).
package com.tencent.qcloud.tim.uikit.component.action;

/**
 * Empty here; TUIKit's entry carries a name, an icon and a click action.
 */
public class PopMenuAction {
}
