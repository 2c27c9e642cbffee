/*
 * Base for fragments that report themselves to a host activity implementing BackHandleInterface.
 * onCreate requires that interface on the activity and keeps it, and every onStart passes this
 * fragment to onSelectedFragment. Subclasses supply onBackPressed.
 */
package com.example.atm.buildingmaterials.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.example.atm.buildingmaterials.Interface.BackHandleInterface;

public abstract class BackHandleFragment extends Fragment {
    private BackHandleInterface backHandleInterface;
    public abstract boolean onBackPressed();

    /**
     * 判断并获取MainActivity的BackHandlerreInterface接口实现
     * 在onStart()中保证当前BackHandledFragment为最新的主Fragment
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Checking in onCreate makes a wrong host fail at creation, not later in onStart.
        if(!(getActivity() instanceof BackHandleInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }else{
            this.backHandleInterface = (BackHandleInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 选中自己
        backHandleInterface.onSelectedFragment(this);
    }
}
