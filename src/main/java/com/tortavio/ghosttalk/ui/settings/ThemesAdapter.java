/*
 * Spinner adapter for the theme names that draws each entry in the given layout with a background
 * chosen by its position. getDropDownView reuses getView, so the closed spinner and the open list
 * look alike. Positions must line up with theme numbers, because SettingsDialogFragment stores the
 * selected position as the theme.
 */
package com.tortavio.ghosttalk.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tortavio.ghosttalk.R;

/**
 * テーマ選択用のspinner用のアダプター
 */
public class ThemesAdapter extends ArrayAdapter {
    Context context;
    String[] themes;
    int resource;
    int textColor;
    int defaultTextColor;

    public ThemesAdapter(Context context, int resource, String[] objects, int textColor) {
        super(context, resource, objects);

        this.context = context;
        this.themes = objects;
        this.resource = resource;
        this.textColor = textColor;
        this.defaultTextColor = textColor;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated for every position, and convertView is not reused.
        View rowView = inflater.inflate(resource, parent, false);

        // Grey is the starting value, so positions above 5 also get the grey background; e.g.
        // position 2 becomes blue and position 6 grey.
        int drawableId = R.drawable.spinner_bg_grey;

        switch(position) {
            case 0:
                drawableId = R.drawable.spinner_bg_classic;
                break;

            case 1:
                drawableId = R.drawable.spinner_bg_green;
                break;

            case 2:
                drawableId = R.drawable.spinner_bg_blue;
                break;

            case 3:
                drawableId = R.drawable.spinner_bg_red;
                break;

            case 4:
                drawableId = R.drawable.spinner_bg_orange;
                break;

            case 5:
                drawableId = R.drawable.spinner_bg_grey;
                break;
        }

        // Context.getDrawable(int) requires API level 21 or higher.
        rowView.setBackground(context.getDrawable(drawableId));

        return rowView;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        // The dropdown list uses the same colored rows as the selected view.
        return getView(position, convertView, parent);
    }
}
