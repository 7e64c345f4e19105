/*
 * Starts the launcher through Screens.startApp and prints each category row to standard output. It
 * asserts nothing, so it passes whenever the start does not throw.
 */
package ru.calvovio.icanspeak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the app's launcher activity under Robolectric, as Android would,
 * and prints the category rows that it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		for (String row : Screens.rows(Screens.startApp(), R.id.categoriesList)) System.out.println(row);
	}
}
