package com.example.atm.buildingmaterials.Activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.TestServer;
import com.example.atm.buildingmaterials.view.activity.XiaoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCommunityActivityTest {

    @Test
    public void myPostsListAndOneIsDeleted() {
        TestServer.get().reset();
        XiaoMainActivity main = FocusActivityTest.openMine("13800000001");
        main.findViewById(R.id.image_community).performClick();
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class, HomeReleaseActivityTest.next(main)).setup().get();
        RecyclerView list = mine.findViewById(R.id.reclaerview);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("今天完成了厨房水电改造", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_delet).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(2, TestServer.get().table("posts").size());
    }
}
