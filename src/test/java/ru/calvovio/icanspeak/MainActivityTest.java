/*
 * Tests the launcher. On a first start with no base file it must write one from the template, list
 * the template's three categories, and on a tap start PhrasesActivity with the row's position. On
 * a later start it must read a base that FileManager.saveToFile wrote from a tree built by
 * XmlManager.saveCategories, keeping names that hold characters XML has to escape.
 */
package ru.calvovio.icanspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void firstStartWritesTemplateShowsCategoriesAndOpensTappedOne() {
		// From N on, a world-readable base file is refused.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		MainActivity main = Screens.startApp();

		assertEquals(Arrays.asList("Общение", "Просьбы", "Самочувствие"), Screens.rows(main, R.id.categoriesList));
		// getFileStreamPath resolves base_name in the app's files directory, the same place the
		// app reads it from.
		assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath(MainActivity.base_name).exists());

		Screens.tap(main, R.id.categoriesList, 1);
		// Robolectric records the intent instead of starting the activity, so only the intent is
		// checked.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PhrasesActivity.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the assertion instead of passing as
		// position 0.
		assertEquals(1, next.getIntExtra(PhrasesActivity.ext_selCatPosition, -1));
	}

	@Test
	public void laterStartReadsTheSavedBaseWithAwkwardNames() throws Exception {
		// Quotes, an ampersand, angle brackets, an apostrophe and a non-ASCII letter must survive
		// escaping on save and unescaping on load unchanged.
		String name = "Кот \"Васька\" <&> 'ё'";
		Phrase phrase = new Phrase();
		phrase.phraseName = name;
		phrase.answersList = new ArrayList<String>(Arrays.asList(name, "да"));
		Category category = new Category();
		category.categoryName = name;
		category.phrasesList = new ArrayList<Phrase>(Arrays.asList(phrase));
		// The base is written before the first launch, so the start must read this file instead of
		// the template.
		FileManager.saveToFile(RuntimeEnvironment.getApplication(), MainActivity.base_name,
				SimpleXML.saveXml(XmlManager.saveCategories(new ArrayList<Category>(Arrays.asList(category)))));

		assertEquals(Arrays.asList(name), Screens.rows(Screens.startApp(), R.id.categoriesList));
		// Reading the file again after the start shows that the start left it as it was.
		Phrase read = Screens.savedBase().get(0).phrasesList.get(0);
		assertEquals(name, read.phraseName);
		assertEquals(Arrays.asList(name, "да"), read.answersList);
	}
}
