package com.example.atm.buildingmaterials.utils;

/**
 * 列表弹窗。MessageFragment 只导入此类，未调用任何成员。
 */
public class PopupWindowList {
}
