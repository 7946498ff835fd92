/*
 * Supplies the mode and preset names for the dialog's spinner: dropdown rows come from
 * ArrayAdapter with the stock dropdown layout, while getView builds or reuses a plain TextView for
 * the closed spinner.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The closed spinner always shows defaults.colorModeTitle, whatever is selected. The dropdown uses
 * the item names.
 */
final class ColorSpinnerAdapter extends ArrayAdapter<String> {
    final ColorPickerDialog owner;
    final Context context;
    final float density;

    /**
     * The side padding is 4 dp.
     */
    ColorSpinnerAdapter(ColorPickerDialog owner, Context context, List<String> objects, Context context_, float density) {
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        this.owner = owner;
        this.context = context_;
        this.density = density;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Style and padding are applied only to a new view, since a recycled convertView already
        // has them; at density 1.5 the padding is (int) 6.0 = 6 px.
        if (convertView == null) {
            textView = new TextView(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                textView.setTextAppearance(context, android.R.style.TextAppearance_Widget_TextView_SpinnerItem);
                int pad = (int)(4 * density);
                textView.setPadding(pad, 0, pad, 0);
            }
        } else {
            textView = (TextView)convertView;
        }
        textView.setText(owner.defaults.colorModeTitle);
        return textView;
    }

}
