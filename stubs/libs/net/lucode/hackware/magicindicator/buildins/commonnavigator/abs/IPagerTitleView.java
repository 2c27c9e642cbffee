// Stand-in for MagicIndicator's IPagerTitleView: a tab title that follows selection and the pager's scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * onLeave and onEnter lack the library's boolean leftToRight argument.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager scrolls away from this title; leavePercent runs from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** The pager scrolls towards this title; enterPercent runs from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
