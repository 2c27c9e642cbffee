// Stand-in for MagicIndicator's IPagerIndicator: the mark under the titles, placed from the title row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

/**
 * MagicIndicator's interface gets position data through onPositionDataProvide, not the title row.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset);

    void onTitleContainerProvide(LinearLayout titleContainer);
}
