/*
 * Sizes itself to the overlapped row in onMeasure and places the children at the same offsets in
 * onLayout. Both use the same two-thirds step, so a change to one must be made in the other.
 * Children with higher indexes are drawn over earlier ones.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (group members' avatars) in one row, each overlapping the one before by a
 * third of its width.
 */
public class PileLayout extends ViewGroup {

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = getPaddingLeft() + getPaddingRight(), height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child but the last adds two thirds of its width (integer division); the last
            // adds its full width. Three 90px children give 60 + 60 + 90 = 210, plus padding.
            width += i == getChildCount() - 1 ? child.getMeasuredWidth() : child.getMeasuredWidth() * 2 / 3;
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            // Advances by the same two thirds that onMeasure counted, so the next child starts
            // over the right third of this one.
            left += child.getMeasuredWidth() * 2 / 3;
        }
    }
}
