/*
 * Immutable event carrying a list position, a page name and an action type, all final and set only
 * by the constructor. A receiver can use fragment and position together to update the matching
 * row.
 */
package com.example.atm.buildingmaterials.ben;

/**
 * 帖子详情页的点赞（type 1）/ 评论（type 2），通知来源页面 fragment 的第 position 项
 */
public class FragmantNameEvent {
    private final int position;
    private final String fragment;
    private final int type;

    public FragmantNameEvent(int position, String fragment, int type) {
        this.position = position;
        this.fragment = fragment;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getFragment() {
        return fragment;
    }

    public int getType() {
        return type;
    }
}
