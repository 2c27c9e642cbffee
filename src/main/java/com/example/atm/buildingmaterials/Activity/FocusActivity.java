/*
 * Shows a three-tab screen with three counts in its header. openActivity puts the counts into the
 * launching intent, onCreate writes them into the header and shows the first tab, and clicks on
 * the three tab rows switch the visible fragment through showFragment and recolor the tab labels.
 * The tabs live together in one container and are switched by hiding and showing rather than
 * replacing, with currentFragment tracking the visible one. While the activity exists it is
 * registered on the default EventBus, so showEnbus can overwrite the three header counts from a
 * comma-separated message; onDestroy unregisters it.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.atm.buildingmaterials.Fragment.CollectionFragment;
import com.example.atm.buildingmaterials.Fragment.FansFragment;
import com.example.atm.buildingmaterials.Fragment.FocusFragment;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.ben.MessageWrapFragment;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FocusActivity extends AbstractActivity implements View.OnClickListener {
    ImageView image_back_what;
    LinearLayout line1, line2, line3;
    /**
     * The tab fragments are created up front. After a recreation onCreate swaps in the instances
     * the fragment manager restored, so these fields point at the fragments showFragment should
     * add or show.
     */
    FocusFragment focusFragment = new FocusFragment();
    FansFragment fansFragment = new FansFragment();
    CollectionFragment collectionFragment = new CollectionFragment();
    String myFollowNumber, followMyNumber, collectNumber;
    TextView text_dont, text_dont2, text_fs, text_sc, text_fss, text_scs;
    private FragmentManager manager;
    /**
     * This placeholder is never added, so the first showFragment call always differs from it and
     * runs a real transaction.
     */
    private Fragment currentFragment = new Fragment();

    /**
     * The counts travel as strings under three extra keys that onCreate reads back. It shows
     * myFollowNumber in text_dont, followMyNumber in text_fss and collectNumber in text_scs, so
     * callers must pass the arguments in that order.
     */
    public static void openActivity(Context context, String myFollowNumber, String followMyNumber, String collectNumber) {
        Intent intent = new Intent(context, FocusActivity.class);
        intent.putExtra("myFollowNumber", myFollowNumber);
        intent.putExtra("followMyNumber", followMyNumber);
        intent.putExtra("collectNumber", collectNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus);
        myFollowNumber = getIntent().getStringExtra("myFollowNumber");
        followMyNumber = getIntent().getStringExtra("followMyNumber");
        collectNumber = getIntent().getStringExtra("collectNumber");
        text_fss = (TextView) findViewById(R.id.text_fss);
        text_scs = (TextView) findViewById(R.id.text_scs);
        text_dont = (TextView) findViewById(R.id.text_dont);
        text_dont.setText(myFollowNumber);
        text_fss.setText(followMyNumber);
        text_scs.setText(collectNumber);
        manager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs: they are hidden and used in place
        // of new ones, so none is added over another.
        for (Fragment restored : manager.getFragments()) {
            if (restored.getId() == R.id.conunt) {
                manager.beginTransaction().hide(restored).commit();
            }
            if (restored instanceof FocusFragment) {
                focusFragment = (FocusFragment) restored;
            } else if (restored instanceof FansFragment) {
                fansFragment = (FansFragment) restored;
            } else if (restored instanceof CollectionFragment) {
                collectionFragment = (CollectionFragment) restored;
            }
        }
        // currentFragment is still the placeholder here, so the focus tab becomes the visible one
        // even if another tab was showing before the recreation.
        showFragment(focusFragment);

        EventBus.getDefault().register(this);
    }

    /**
     * Switches tabs in one transaction: it hides the current fragment, then either adds the target
     * to R.id.conunt on its first display or just shows it. Passing the fragment that is already
     * current does nothing, so repeated clicks on the same row start no transaction. Example:
     * focus is visible and line2 is clicked, so focus is hidden and fans is added and shown; then
     * line1 is clicked, so fans is hidden and focus is shown without being added again.
     */
    private void showFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                transaction.add(R.id.conunt, fragment).show(fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }

    @Override
    protected void initView() {
        initStarbar();
        image_back_what = (ImageView) findViewById(R.id.image_back_what);
        text_dont2 = (TextView) findViewById(R.id.text_dont2);
        text_fs = (TextView) findViewById(R.id.text_fs);
        text_sc = (TextView) findViewById(R.id.text_sc);
        line1 = (LinearLayout) findViewById(R.id.line1);
        line2 = (LinearLayout) findViewById(R.id.line2);
        line3 = (LinearLayout) findViewById(R.id.line3);
    }

    @Override
    protected void addEventListener() {
        image_back_what.setOnClickListener(this);
        line3.setOnClickListener(this);
        line2.setOnClickListener(this);
        line1.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab row shows its fragment, colors its own label #58B4FF and the other two #666666,
        // so the label colors follow the last clicked row. The initial tab shown in onCreate does
        // not set any colors.
        switch (v.getId()) {
            case R.id.image_back_what:
                finish();
                break;
            case R.id.line1:
                showFragment(focusFragment);
                text_dont2.setTextColor(Color.parseColor("#58B4FF"));
                text_fs.setTextColor(Color.parseColor("#666666"));
                text_sc.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.line2:
                showFragment(fansFragment);
                text_dont2.setTextColor(Color.parseColor("#666666"));
                text_fs.setTextColor(Color.parseColor("#58B4FF"));
                text_sc.setTextColor(Color.parseColor("#666666"));
                break;
            case R.id.line3:
                showFragment(collectionFragment);
                text_dont2.setTextColor(Color.parseColor("#666666"));
                text_fs.setTextColor(Color.parseColor("#666666"));
                text_sc.setTextColor(Color.parseColor("#58B4FF"));
                break;
        }
    }

    /**
     * The message must hold at least three comma-separated parts, in the same order as the
     * openActivity counts. For example, "12,5,3" sets text_dont to 12, text_fss to 5 and text_scs
     * to 3. With "12,5" the first two are set before the index error is swallowed, so the third
     * count keeps its old value. A null message is swallowed the same way with nothing changed,
     * and parts after the third are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEnbus(MessageWrapFragment messageWrapFragment) {
        try {
            String[] message = messageWrapFragment.message.split(",");
            text_dont.setText(message[0]);
            text_fss.setText(message[1]);
            text_scs.setText(message[2]);
        } catch (Exception e) {
        }
    }

}
