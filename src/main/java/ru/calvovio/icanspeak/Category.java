/*
 * One category: its name and its phrases, each holding answers.
 */
package ru.calvovio.icanspeak;

import java.util.ArrayList;

class Category {	
	public String categoryName;
	public ArrayList<Phrase> phrasesList;
}
