/*
 * Hands a prebuilt list of buttons to a grid, one per cell in list order, and sizes each to the
 * fixed cell width and height given at construction. It never recycles convertView: the same
 * button object is returned for its position each time, and Easy builds a new adapter with fresh
 * buttons after every swap.
 */
package com.solrerix.puzzle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

/**
 * Adapter of the puzzle grid: each button of the list is one cell, sized to the measured cell.
 */
public class TileAdapter extends BaseAdapter {

    /**
     * Count, items and views all come from this list, so its order is the on-screen order of the
     * cells.
     */
    private List<Button> buttons;
    private int cellWidth, cellHeight;

    public TileAdapter(List<Button> buttons, int cellWidth, int cellHeight)
    {
        this.buttons = buttons;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public int getCount()
    {
        return buttons.size();
    }

    @Override
    public Object getItem(int position)
    {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Button button = buttons.get(position);
        // convertView is ignored and the stored button is resized on every call, e.g. 360 x 413 px
        // for each Easy cell.
        button.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));

        return button;
    }
}
