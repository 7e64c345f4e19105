/*
 * A string list adapter that remembers one selected row and paints it blue in getView. Each call
 * to setSelectedPosition also turns the delete and rename buttons on or off. Those buttons are
 * static fields of MainActivity when MainActivity.two_columns is true, and of PhrasesActivity
 * otherwise.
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

public class Advanced_Adapter extends ArrayAdapter<String> {
	/**
	 * Index of the highlighted row; -1 means none, and since list positions start at 0, no row
	 * matches it.
	 */
	private int selectedPos = -1;
    private int selCatPosition = 0;
	
	public Advanced_Adapter(Context context, int textViewResourceId, ArrayList<String> objects, int recived_pos){
		super(context, textViewResourceId, objects);
        selCatPosition = recived_pos;
	}
	
	/**
	 * Clickability follows the new value: -1 makes both buttons unclickable and any other value
	 * makes them clickable. notifyDataSetChanged then redraws the rows so the highlight moves.
	 */
	public void setSelectedPosition(int pos){
		selectedPos = pos;
		if (MainActivity.two_columns){
        if (getSelectedPosition() == -1){
        	MainActivity.phrase_del.setClickable(false);
        	MainActivity.phrase_ren.setClickable(false);
        } else {
        	MainActivity.phrase_del.setClickable(true);
        	MainActivity.phrase_ren.setClickable(true);
        }
		} else {
	        if (getSelectedPosition() == -1){
	        	PhrasesActivity.phrase_del.setClickable(false);
	        	PhrasesActivity.phrase_ren.setClickable(false);
	        } else {
	        	PhrasesActivity.phrase_del.setClickable(true);
	        	PhrasesActivity.phrase_ren.setClickable(true);
	        }			
		}
		notifyDataSetChanged();
	}
	
	public int getSelectedPosition(){
		return selectedPos;
	}
	
	@Override
	public View getView(int selPhrPosition, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflates only when the list gives no recycled view; a recycled row keeps its old
		// background, so both branches below must set it.
		if (v == null) {
			LayoutInflater vi;
			vi = LayoutInflater.from(getContext());
			v = vi.inflate(android.R.layout.simple_list_item_1, null);
		}
		
		TextView label = (TextView) v.findViewById(android.R.id.text1);
    	if (selectedPos == selPhrPosition) {
    		label.setBackgroundColor(Color.rgb(124, 202, 230));
    	} else {
    		label.setBackgroundColor(Color.TRANSPARENT);
    	}
    	label.setText(getItem(selPhrPosition));
    	return v;
		}
}
