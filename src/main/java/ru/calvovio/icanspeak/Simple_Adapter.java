/*
 * ArrayAdapter over the given strings. Its getView draws every row from
 * android.R.layout.simple_list_item_1 and paints the row at selectedPos light blue and all others
 * transparent. setSelectedPosition stores a new position and makes the list redraw.
 */
package ru.calvovio.icanspeak;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter that highlights at most one row, -1 for none. Unlike Advanced_Adapter it toggles
 * no buttons.
 */
public class Simple_Adapter extends ArrayAdapter<String> {
	/**
	 * Starts at -1, which no row position equals, so nothing is highlighted until a position is
	 * set.
	 */
	private int selectedPos = -1;

	public Simple_Adapter(Context context, int textViewResourceId, ArrayList<String> objects) {
		super(context, textViewResourceId, objects);
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// Makes the list bind its visible rows again, so the old highlight is cleared and the new
		// one drawn in one pass.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, null);
		TextView label = (TextView) v.findViewById(android.R.id.text1);
		// A reused row keeps the background it had for another position, so the color is set on
		// every bind and not only after inflating.
		label.setBackgroundColor(selectedPos == position ? Color.rgb(124, 202, 230) : Color.TRANSPARENT);
		label.setText(getItem(position));
		return v;
	}
}
