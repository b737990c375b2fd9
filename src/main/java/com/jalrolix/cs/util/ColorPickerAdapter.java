/*
 * Supplies a fixed 32-colour palette to an AdapterView as 30dp square swatches. The constructor
 * parses the 4x8 hex table into a flat list, row by row, so position equals row * 8 + column;
 * getCount reports that list's size and getView paints the cell at a position.
 */
package com.jalrolix.cs.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends BaseAdapter {

    /**
     * Hex strings without '#', one row per group; the constructor adds the prefix before parsing.
     */
    private final String[][] colorHexTable = {{"ffffff","ff9b9b","ffc694","f8e65f","aad797","6dc5e9","b6a4d1","ea67a4"},
            {"cccccc","df695e","ffb46f","ffe135","a3d54f","53afd0","7e63b4","e32a96"},
            {"787878","990000","ff6600","996600","0d6938","2472f2","63308f","811749"},
            {"000000","993333","736357","644519","19a79a","203c8c","282460","4a0023"}};

    private Context context;
    private List<Integer> colors;

    public ColorPickerAdapter(Context context) {
        this.context = context;

        colors = new ArrayList<>();
        for(int i = 0; i < colorHexTable.length; i++){
            for(int j = 0; j < colorHexTable[i].length; j++){
                // Color.parseColor would throw IllegalArgumentException on a malformed entry
                // during construction.
                colors.add(Color.parseColor("#" + colorHexTable[i][j]));
            }
        }
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers get the colour from the view rather than the
        // item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // Size is set only when a new view is created; recycled views keep their layout
            // params.
            imageView.setLayoutParams(new AbsListView.LayoutParams(DisplayUtil.dpToPx(30), DisplayUtil.dpToPx(30)));
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setBackgroundColor(colors.get(position));
        // Gives each swatch its position as its view id, so the id indexes into colors.
        imageView.setId(position);
        return imageView;
    }
}
