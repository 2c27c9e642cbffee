/*
 * Single-method callback that receives the BackHandleFragment that has been selected.
 */
package com.example.atm.buildingmaterials.Interface;

import com.example.atm.buildingmaterials.Fragment.BackHandleFragment;

public interface BackHandleInterface {
public void onSelectedFragment(BackHandleFragment backHandleFragment);

}
