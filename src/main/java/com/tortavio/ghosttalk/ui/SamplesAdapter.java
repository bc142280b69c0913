/*
 * An ArrayAdapter over sample names that recolours each row after the base class builds it.
 * Drop-down rows reuse the same row and add the theme background from ThemeManager.
 */
package com.tortavio.ghosttalk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortavio.ghosttalk.util.ThemeManager;

/**
 * Rows of the sample spinner: each sample's name in the theme's spinner text colour, the open list
 * on the theme's background.
 */
public class SamplesAdapter extends ArrayAdapter<String> {
    /**
     * A resolved colour value handed to setTextColor, not a resource id.
     */
    int textColor;
    ThemeManager themeManager;

    public SamplesAdapter(Context context, int resource, String[] items, int textColor, ThemeManager themeManager) {
        super(context, resource, items);

        this.textColor = textColor;
        this.themeManager = themeManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the row layout given as resource to be a bare TextView.
        TextView rowView = (TextView) super.getView(position, convertView, parent);
        rowView.setTextColor(textColor);

        return rowView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Going through getView gives the open list the same text colour as the closed spinner.
        View rowView = getView(position, convertView, parent);
        rowView.setBackgroundResource(themeManager.getBackgroundDrawableId());

        return rowView;
    }
}
