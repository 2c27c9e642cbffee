/*
 * Switches between two child fragments in one container, driven by two tab labels, using hide/show
 * transactions so each child keeps its state. onCreateView inflates the layout once, wires the
 * labels, then InItData adopts any children the child manager already holds and shows the found
 * fragment. showFragment records the visible child in currentFragment. Hiding this fragment posts
 * an event on the default EventBus.
 */
package com.example.atm.buildingmaterials.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.VIdeoEvent;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractNetworkFragment;

import org.greenrobot.eventbus.EventBus;

public class CommunityFragment extends AbstractNetworkFragment implements View.OnClickListener {
    private FrameLayout conunts;
    private TextView text_g;
    private TextView text_f;
    private View view;
    private FragmentManager manager;
    /**
     * Both children are created eagerly but may be replaced in InItData by instances restored
     * under the same class-name tag.
     */
    private FocesFrgment focesFrgment = new FocesFrgment();
    private FoundFragment foundFragment = new FoundFragment();
    /**
     * Empty placeholder, so the first showFragment call always sees a different fragment and
     * starts a transaction.
     */
    private Fragment currentFragment = new Fragment();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts only when becoming hidden; showing again sends nothing.
        if (hidden) {
            EventBus.getDefault().post(new VIdeoEvent(1,"ok"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached and reused on later view creations, yet InItView and
        // InItData still run every time.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_fragment_community, container, false);
        }
        InItView();
        InItData();
        return view;
    }

    private void InItData() {
        manager = getChildFragmentManager();
        // The tag matches the one showFragment uses when adding, so a restored child is reused
        // instead of being added again.
        Fragment restoredFound = manager.findFragmentByTag(FoundFragment.class.getName());
        if (restoredFound instanceof FoundFragment && restoredFound != foundFragment) {
            foundFragment = (FoundFragment) restoredFound;
        }
        Fragment restoredFoces = manager.findFragmentByTag(FocesFrgment.class.getName());
        if (restoredFoces instanceof FocesFrgment && restoredFoces != focesFrgment) {
            focesFrgment = (FocesFrgment) restoredFoces;
            // A restored focus child is hidden so only the found fragment ends up visible.
            manager.beginTransaction().hide(focesFrgment).commit();
        }
        showFragment(foundFragment);
    }

    private void showFragment(Fragment currentFragment) {
        // Selecting the already visible child does nothing.
        if (this.currentFragment != currentFragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(this.currentFragment);
            this.currentFragment = currentFragment;
            // The first show adds the child with its class name as tag; later shows only unhide
            // it.
            if (!currentFragment.isAdded()) {
                transaction.add(R.id.conunt, currentFragment, currentFragment.getClass().getName()).show(currentFragment).commit();
            } else {
                transaction.show(currentFragment).commit();
            }
        }
    }

    private void InItView() {
        conunts = view.findViewById(R.id.conunt);
        text_g = view.findViewById(R.id.text_g);
        text_f = view.findViewById(R.id.text_f);
        text_f.setOnClickListener(this);
        text_g.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The selected label becomes 16 and blue, the other 14 and grey.
            case R.id.text_g:
                text_g.setTextSize(16);
                text_g.setTextColor(Color.parseColor("#58B4FF"));
                text_f.setTextSize(14);
                text_f.setTextColor(Color.parseColor("#666666"));
                showFragment(focesFrgment);
                break;
            case R.id.text_f:
                text_g.setTextSize(14);
                text_g.setTextColor(Color.parseColor("#666666"));
                text_f.setTextSize(16);
                text_f.setTextColor(Color.parseColor("#58B4FF"));
                showFragment(foundFragment);
                break;

        }
    }

    @Override
    public void onReload() {

    }
}
