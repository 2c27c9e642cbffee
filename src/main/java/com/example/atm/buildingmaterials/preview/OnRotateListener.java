/*
 * Package-private callback that hands over a rotation as three float components, x, y and z.
 */
package com.example.atm.buildingmaterials.preview;

/**
 * 手势滑动监听
 */

interface OnRotateListener {

    void onRotate(float x, float y, float z);
}
