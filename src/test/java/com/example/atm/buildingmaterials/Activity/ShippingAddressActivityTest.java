/*
 * Tests the shipping address list, its add screen and its edit dialog against TestServer. setUp
 * resets the server, signs in one fixed number and stores the token where the screens read it. It
 * also keeps the server's addresses table, and the tests rely on later reads of that list seeing
 * the server's changes. save posts an address straight to the server to seed the list. list waits
 * until the RecyclerView has exactly a given number of rows and returns it. The tests cover the
 * first address becoming the default and reappearing after the screen restarts, editing through
 * nested dialog fragments, and moving the default before deleting the old address.
 */
package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.activity.AddShippingAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import server.BackendServer.Row;

@RunWith(RobolectricTestRunner.class)
public class ShippingAddressActivityTest {
    private String token;
    private List<Row> addresses;

    @Before
    public void setUp() {
        TestServer.get().reset();
        token = TestServer.get().login("13800000007");
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "accessToken", token);
        addresses = TestServer.get().table("addresses");
    }

    /**
     * Each seeded address uses the name followed by 家 as its street line. A flag of "1" makes it
     * the default and "0" does not.
     */
    private void save(String name, String flag) throws Exception {
        TestServer.post("save_address", "token", token, "contactName", name, "contactPhone", "13800000007",
                "provinceName", "浙江省", "cityName", "杭州市", "districtName", "西湖区", "address", name + "家", "defaultFlag", flag);
    }

    /**
     * Waits on the child count rather than the adapter count, so the rows are laid out and
     * getChildAt can reach them.
     */
    private static RecyclerView list(ShippingAddressActivity activity, int rows) {
        RecyclerView recycle = activity.findViewById(R.id.recycle);
        TestServer.await(() -> recycle.getChildCount() == rows);
        return recycle;
    }

    @Test
    public void theFirstAddressAddedIsTheDefaultAndIsListedOnReturn() {
        ActivityController<ShippingAddressActivity> controller = Robolectric.buildActivity(ShippingAddressActivity.class,
                new Intent().putExtra("from", "2")).setup();
        controller.get().findViewById(R.id.text_add).performClick();
        AddShippingAddressActivity add = Robolectric.buildActivity(AddShippingAddressActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // Picks the first entry of each region list in turn: province, then city, then county.
        // Each click opens an alert dialog, and item 0 of its list is clicked.
        for (int id : new int[]{R.id.tv_province, R.id.tv_city, R.id.tv_county}) {
            add.findViewById(id).performClick();
            ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        }
        ((EditText) add.findViewById(R.id.et_name)).setText("小周");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000007");
        ((EditText) add.findViewById(R.id.et_address)).setText("长安街1号");
        add.findViewById(R.id.bt_commit).performClick();
        TestServer.await(add::isFinishing);
        // Joins the four parts so one check covers them all; the first entries are 北京市, 北京市 and
        // 东城区.
        assertEquals("北京市北京市东城区长安街1号", addresses.get(0).s("provinceName") + addresses.get(0).s("cityName")
                + addresses.get(0).s("districtName") + addresses.get(0).s("address"));
        // The only address becomes the default even though the form never set a flag.
        assertEquals("1", addresses.get(0).s("defaultFlag"));

        // Cycles the list screen through stop and restart, as happens when returning from the add
        // screen, so the list must reload and show the new row.
        controller.pause().stop().restart().start().resume();
        assertEquals("小周", ((TextView) list(controller.get(), 1).getChildAt(0).findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void editAnAddressThroughTheRegionPicker() throws Exception {
        save("小周", "1");
        ShippingAddressActivity activity = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        // The click adds the edit dialog through a fragment transaction, so the looper is idled
        // before the dialog is looked up by its tag.
        list(activity, 1).getChildAt(0).findViewById(R.id.text_bj).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddresAddDialog");
        // The nested region dialog is added to the edit dialog's child fragment manager, so the
        // looper is idled again before the lookup.
        edit.getView().findViewById(R.id.image_addview).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View region = ((DialogFragment) edit.getChildFragmentManager().findFragmentByTag("hello")).getView();
        ((EditText) region.findViewById(R.id.edtext)).setText("长安街2号");
        // Accepts the new street in the region dialog; the name and phone are then changed in the
        // outer dialog.
        region.findViewById(R.id.button).performClick();
        ((EditText) edit.getView().findViewById(R.id.edit_name)).setText("老周");
        ((EditText) edit.getView().findViewById(R.id.edit_phone)).setText("13800000008");
        edit.getView().findViewById(R.id.button).performClick();
        // A size of 1 shows that the edit updated the existing row and did not add a new one.
        TestServer.await(() -> addresses.size() == 1 && addresses.get(0).s("contactName").equals("老周"));
        assertEquals("长安街2号", addresses.get(0).s("address"));
        // The default flag survives the edit.
        assertEquals("1", addresses.get(0).s("defaultFlag"));
        // The list refreshes separately from the save, so the test waits until the row shows the
        // new name.
        TestServer.await(() -> "老周".equals(((TextView) list(activity, 1).getChildAt(0).findViewById(R.id.text_name)).getText().toString()));
    }

    @Test
    public void setAnotherDefaultThenDeleteTheOld() throws Exception {
        save("小周", "1");
        save("老周", "0");
        ShippingAddressActivity activity = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        RecyclerView recycle = list(activity, 2);
        // Ticking the second row makes it the default, and the server then clears the first row's
        // flag, so only one address is the default at a time.
        recycle.getChildAt(1).findViewById(R.id.image_chck).performClick();
        TestServer.await(() -> addresses.get(1).s("defaultFlag").equals("1"));
        assertEquals("0", addresses.get(0).s("defaultFlag"));

        // Deletes the old default. The remaining address moves to index 0 of the table, and the
        // list drops to one row.
        recycle.getChildAt(0).findViewById(R.id.text_delet).performClick();
        TestServer.await(() -> recycle.getChildCount() == 1);
        assertEquals("老周", addresses.get(0).s("contactName"));
        assertEquals(1, addresses.size());
    }
}
