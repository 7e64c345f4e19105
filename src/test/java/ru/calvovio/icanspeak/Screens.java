/*
 * Test helpers that drive the app under Robolectric. startApp starts the launcher from the package
 * manager's launch intent. follow takes the intent that a screen just sent and builds and sets up
 * its target, so each screen is reached only through intents the app itself sends. tap, click and
 * pressOk act on a view and then run the main looper, so posted work and dialogs settle before the
 * caller checks. rows, dialog and savedBase read back what is shown and what is on disk.
 */
package ru.calvovio.icanspeak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as its user does: from the launcher, through the intents that it sends. */
final class Screens {
	static MainActivity startApp() {
		Application app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest, so startApp fails if MainActivity is not the launcher
		// activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views are laid out before a test touches them.
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
		// Takes the oldest recorded intent off the queue, so each started screen can be followed
		// only once. When nothing was started, next is null and the following line throws a
		// NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	static PhrasesActivity openCategory(int position) {
		MainActivity main = startApp();
		tap(main, R.id.categoriesList, position);
		return follow(main, PhrasesActivity.class).get();
	}

	static Answers openAnswers(int category, int phrase) {
		PhrasesActivity phrases = openCategory(category);
		longPress(phrases, R.id.phrasesList, phrase);
		return follow(phrases, Answers.class).get();
	}

	static void longPress(Activity screen, int listId, int position) {
		ListView list = screen.findViewById(listId);
		// getChildAt counts only the rows on screen, so position works as a list index only while
		// the list is not scrolled and the row is visible.
		View row = list.getChildAt(position);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Runs the looper past twice the long-press timeout, so the long-press check posted by the
		// down event has fired before the up event is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2L * ViewConfiguration.getLongPressTimeout()));
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
	}

	static void tap(Activity screen, int listId, int position) {
		// Calls the item click listener as a tap would, without any touch events.
		shadowOf((ListView) screen.findViewById(listId)).performItemClick(position);
		idle();
	}

	static void click(Activity screen, int viewId) {
		screen.findViewById(viewId).performClick();
		idle();
	}

	static List<String> rows(Activity screen, int listId) {
		ListView list = screen.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		// Reads the adapter rather than the drawn rows, so rows off screen count too. toString
		// lets it work for any adapter's items.
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i).toString());
		return rows;
	}

	static AlertDialog dialog() {
		// The dialog shown most recently, or null if none has been shown.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Types into the open add_window dialog and presses OK. */
	static void answerDialog(String text) {
		((EditText) dialog().findViewById(R.id.editTextDialogUserInput)).setText(text);
		// Runs the OK handler with the typed text still in the field.
		pressOk();
	}

	static void pressOk() {
		// Clicks the positive button, which the add, rename and delete dialogs use to confirm.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static ArrayList<Category> savedBase() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// Parses the file again on each call, so it shows only what has been written. A missing or
		// unparseable file gives an IOException.
		return XmlManager.getCategories(SimpleXML.loadXml(FileManager.loadFromFile(app, MainActivity.base_name, null)));
	}

	static void idle() {
		// Runs every task that is due now, without moving the clock; delayed tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
