/*
 * Feeds a ListView two-line rows: ArrayAdapter fills the first line from titles, and getView then
 * writes the matching entry of details into the second.
 */
package org.peltador.android.bhagavadgita;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows row i as titles[i] over details[i]. Both arrays must have the same length.
 */
public class DoubleListAdapter extends ArrayAdapter<String> {
    private final String[] details;

    public DoubleListAdapter(Context context, String[] titles, String[] details) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, titles);
        this.details = details;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses convertView and sets text1 from titles[position]. text2 is set on
        // every call, so a recycled row never keeps another row's detail.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text2)).setText(details[position]);
        return row;
    }
}
