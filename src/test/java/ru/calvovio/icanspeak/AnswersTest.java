/*
 * Robolectric tests of the Answers screen. Each test reaches it as a user does, through
 * Screens.openAnswers, which long-presses a phrase of a category. Each check compares the list on
 * screen with what Screens.savedBase reads from the base file, so an edit must be written before
 * the dialog's OK handler finishes and the main looper goes idle. The starting answers are those
 * of the base template that the first start writes.
 */
package ru.calvovio.icanspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswersTest {
	/**
	 * Reads and parses the base file again on every call, so it shows only what was saved and not
	 * the screen's in-memory list.
	 */
	private static List<String> savedAnswers(int category, int phrase) throws Exception {
		return Screens.savedBase().get(category).phrasesList.get(phrase).answersList;
	}

	@Test
	public void longPressListsAnswersAndAddSavesButEmptyAddsNothing() throws Exception {
		Answers answers = Screens.openAnswers(0, 1);
		// Phrase 1 of category 0 starts with these two answers in the template.
		assertEquals(Arrays.asList("Хорошо", "Плохо"), Screens.rows(answers, R.id.answersList));

		// The first OK carries empty text and must add nothing. Only the second answer appears,
		// appended after the two existing ones.
		Screens.click(answers, R.id.answer_add);
		Screens.answerDialog("");
		Screens.click(answers, R.id.answer_add);
		Screens.answerDialog("Нормально");

		List<String> expected = Arrays.asList("Хорошо", "Плохо", "Нормально");
		assertEquals(expected, Screens.rows(answers, R.id.answersList));
		assertEquals(expected, savedAnswers(0, 1));
	}

	@Test
	public void deleteRemovesSelectedAnswerAfterConfirmation() throws Exception {
		Answers answers = Screens.openAnswers(0, 1);
		// Selects row 0 first, since delete acts on the selection. The OK press is the
		// confirmation that the delete asks for.
		Screens.tap(answers, R.id.answersList, 0);
		Screens.click(answers, R.id.answer_del);
		Screens.pressOk();

		assertEquals(Arrays.asList("Плохо"), Screens.rows(answers, R.id.answersList));
		assertEquals(Arrays.asList("Плохо"), savedAnswers(0, 1));
	}

	@Test
	public void renameIsPrefilledAndListAndFileShowTheNewText() throws Exception {
		Answers answers = Screens.openAnswers(0, 1);
		Screens.tap(answers, R.id.answersList, 1);
		Screens.click(answers, R.id.answer_ren);
		// The rename dialog must open already holding the selected answer's text.
		EditText input = Screens.dialog().findViewById(R.id.editTextDialogUserInput);
		assertEquals("Плохо", input.getText().toString());
		Screens.answerDialog("Так себе");

		List<String> expected = Arrays.asList("Хорошо", "Так себе");
		assertEquals(expected, Screens.rows(answers, R.id.answersList));
		assertEquals(expected, savedAnswers(0, 1));
	}

	@Test
	public void typedAnswerIsShownAndEmptyTextShowsNothing() {
		Answers answers = Screens.openAnswers(0, 0);
		Screens.click(answers, R.id.answerButton);
		// No dialog may appear for empty answer text. getLatestDialog is null here because nothing
		// else in this test has shown a dialog.
		assertNull(ShadowDialog.getLatestDialog());

		((TextView) answers.findViewById(R.id.answerText)).setText("Не знаю");
		Screens.click(answers, R.id.answerButton);
		// The typed text must come back in the R.id.answer view of the dialog that opens.
		assertEquals("Не знаю", ((TextView) Screens.dialog().findViewById(R.id.answer)).getText().toString());
	}

	@Test
	public void phrasesScreenKeepsAnswersSavedMeanwhile() throws Exception {
		// Checks that the phrases screen, once stopped while Answers saved a new answer, does not
		// later write an older copy of the base over it when it saves its own change.
		MainActivity main = Screens.startApp();
		Screens.tap(main, R.id.categoriesList, 0);
		ActivityController<PhrasesActivity> phrases = Screens.follow(main, PhrasesActivity.class);
		Screens.longPress(phrases.get(), R.id.phrasesList, 2);
		Answers answers = Screens.follow(phrases.get(), Answers.class).get();
		// Moves the phrases screen to the background, as Android does when Answers comes to the
		// front. The restart, start and resume calls below bring it back after Answers finishes.
		phrases.pause().stop();
		Screens.click(answers, R.id.answer_add);
		Screens.answerDialog("Не за что");
		answers.finish();
		phrases.restart().start().resume();

		Screens.click(phrases.get(), R.id.phrase_add);
		Screens.answerDialog("До свидания");
		// Phrase 2 of category 0 starts with no answers, so only the added one is expected.
		assertEquals(Arrays.asList("Не за что"), savedAnswers(0, 2));
		// Index 3 is the phrase added after the three that category 0 already holds.
		assertEquals("До свидания", Screens.savedBase().get(0).phrasesList.get(3).phraseName);
	}
}
