/*
 * Shows the launcher screen. On creation it loads the base file named base_name through
 * FileManager, parses it with SimpleXML and turns it into categories with XmlManager, then lists
 * their names. A tap starts PhrasesActivity with only the tapped row's position as an extra, so
 * that screen must read the same base in the same category order for the position to mean the same
 * category. The static fields are shared with the other screens.
 */
package ru.calvovio.icanspeak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The launcher: lists the categories of the base and opens the phrases of a tapped one.
 */
public class MainActivity extends Activity {

	/**
	 * Name of the base file in the app's files directory; the tests locate it with
	 * getFileStreamPath under this name.
	 */
	public static final String base_name = "base.xml";
	/**
	 * Set again on every onCreate and kept static, so it stays null until a MainActivity has been
	 * created.
	 */
	public static InputMethodManager inputManager;
	/**
	 * True only on a screen that shows categories and phrases side by side, whose phrase buttons
	 * are then held here. There is no such screen, so PhrasesActivity holds them.
	 */
	public static boolean two_columns = false;
	public static ImageButton phrase_del, phrase_ren;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		ArrayList<String> names = new ArrayList<String>();
		// A failed read or parse is only printed. The list then shows no categories and the
		// activity still opens.
		try {
			SimpleXML rootOfBase = SimpleXML.loadXml(FileManager.loadFromFile(this, base_name, this));
			// Names are added in the base's category order, so a row position is also the
			// category's index in XmlManager.getCategories.
			for (Category category : XmlManager.getCategories(rootOfBase)) names.add(category.categoryName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ListView categoriesList = (ListView) findViewById(R.id.categoriesList);
		categoriesList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int selCatPosition, long arg3) {
				Intent intent = new Intent(MainActivity.this, PhrasesActivity.class);
				// The position is passed rather than the name, so two categories with the same
				// name still open the one that was tapped.
				intent.putExtra(PhrasesActivity.ext_selCatPosition, selCatPosition);
				startActivity(intent);
			}
		});
	}
}
