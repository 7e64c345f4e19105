/*
 * Tests the phrases screen of a category opened from the launcher. A tap selects, highlights and
 * speaks a phrase and enables delete and rename. The say button speaks typed text. Add, delete and
 * rename go through dialogs and are written to the base file. The voice chosen from the options
 * menu is kept for later screens. Speech through the system engine is seen through Robolectric's
 * TextToSpeech shadow, and speech through the bundled voice through the PCM bytes written to
 * AudioTrack.
 */
package ru.calvovio.icanspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioTrack;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhrasesActivityTest {
	/**
	 * Category 1's phrases in the template, in order.
	 */
	private static final List<String> REQUESTS = Arrays.asList(
			"Дайте, пожалуйста, воды", "Помогите мне, пожалуйста", "Вы можете подождать?");

	private static String lastSpoken() {
		// Asks the most recently created TextToSpeech. The result is null when that engine has
		// spoken nothing.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	private static List<String> savedPhrases(int category) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Phrase phrase : Screens.savedBase().get(category).phrasesList) names.add(phrase.phraseName);
		return names;
	}

	@Test
	public void tappedPhraseIsHighlightedEnablesEditsAndIsSpoken() {
		PhrasesActivity phrases = Screens.openCategory(1);
		assertEquals(REQUESTS, Screens.rows(phrases, R.id.phrasesList));
		// With no phrase selected, delete and rename must not react to clicks.
		assertFalse(phrases.findViewById(R.id.phrase_del).isClickable());
		assertFalse(phrases.findViewById(R.id.phrase_ren).isClickable());

		Screens.tap(phrases, R.id.phrasesList, 1);

		ListView list = phrases.findViewById(R.id.phrasesList);
		// The selection is kept by the list's Advanced_Adapter, so it is read there.
		assertEquals(1, ((Advanced_Adapter) list.getAdapter()).getSelectedPosition());
		assertTrue(phrases.findViewById(R.id.phrase_del).isClickable());
		assertTrue(phrases.findViewById(R.id.phrase_ren).isClickable());
		assertEquals("Помогите мне, пожалуйста", lastSpoken());
	}

	@Test
	public void sayButtonSpeaksTypedText() {
		PhrasesActivity phrases = Screens.openCategory(0);
		((TextView) phrases.findViewById(R.id.sayText)).setText("Позовите врача");
		Screens.click(phrases, R.id.sayButton);
		assertEquals("Позовите врача", lastSpoken());
	}

	@Test
	public void addedPhraseIsListedAndSavedButEmptyNameAddsNothing() throws Exception {
		PhrasesActivity phrases = Screens.openCategory(1);
		// Selects a row first, so that the checks at the end show that adding a phrase clears an
		// existing selection.
		Screens.tap(phrases, R.id.phrasesList, 0);
		Screens.click(phrases, R.id.phrase_add);
		// An empty name must leave the list unchanged.
		Screens.answerDialog("");
		assertEquals(REQUESTS, Screens.rows(phrases, R.id.phrasesList));

		Screens.click(phrases, R.id.phrase_add);
		Screens.answerDialog("Откройте окно");
		List<String> expected = new ArrayList<String>(REQUESTS);
		expected.add("Откройте окно");
		assertEquals(expected, Screens.rows(phrases, R.id.phrasesList));
		assertEquals(expected, savedPhrases(1));
		// The new list has no selection, so delete and rename are off again.
		assertFalse(phrases.findViewById(R.id.phrase_del).isClickable());
		assertFalse(phrases.findViewById(R.id.phrase_ren).isClickable());
	}

	@Test
	public void deleteRemovesSelectedPhraseAfterConfirmation() throws Exception {
		PhrasesActivity phrases = Screens.openCategory(1);
		Screens.tap(phrases, R.id.phrasesList, 0);
		Screens.click(phrases, R.id.phrase_del);
		Screens.pressOk();

		// subList(1, 3) holds rows 1 and 2, the two that remain after row 0 is deleted.
		List<String> expected = REQUESTS.subList(1, 3);
		assertEquals(expected, Screens.rows(phrases, R.id.phrasesList));
		assertEquals(expected, savedPhrases(1));
		// Delete clears the selection, so the button turns off again.
		assertFalse(phrases.findViewById(R.id.phrase_del).isClickable());
	}

	@Test
	public void renameIsPrefilledAndEmptyNameKeepsThePhrase() throws Exception {
		PhrasesActivity phrases = Screens.openCategory(1);
		Screens.tap(phrases, R.id.phrasesList, 2);
		Screens.click(phrases, R.id.phrase_ren);
		EditText input = Screens.dialog().findViewById(R.id.editTextDialogUserInput);
		assertEquals("Вы можете подождать?", input.getText().toString());
		// An empty new name keeps the old phrase as it was.
		Screens.answerDialog("");
		assertEquals(REQUESTS, Screens.rows(phrases, R.id.phrasesList));

		// Row 2 is still selected after the empty rename, so rename opens again without another
		// tap.
		Screens.click(phrases, R.id.phrase_ren);
		Screens.answerDialog("Подождите");
		List<String> expected = Arrays.asList(REQUESTS.get(0), REQUESTS.get(1), "Подождите");
		assertEquals(expected, Screens.rows(phrases, R.id.phrasesList));
		assertEquals(expected, savedPhrases(1));
	}

	/**
	 * Calls onCreateOptionsMenu on a RoboMenu directly, selects the voice item, and returns the
	 * radio group of the dialog that the item opens.
	 */
	private static RadioGroup openVoiceChoice(PhrasesActivity phrases) {
		RoboMenu menu = new RoboMenu(phrases);
		assertTrue(phrases.onCreateOptionsMenu(menu));
		assertTrue(phrases.onOptionsItemSelected(menu.findItem(R.id.menu_voice)));
		return Screens.dialog().findViewById(R.id.voicesGroup);
	}

	@Test
	public void chosenVoiceIsKeptAndSpeaksNextPhrase() {
		// One-element array and list, because the lambda can only capture effectively final locals
		// but must add to them.
		final int[] pcmBytes = {0};
		final List<AudioTrack> tracks = new ArrayList<AudioTrack>();
		// Robolectric calls the listener for each PCM write to any AudioTrack, with the track and
		// the bytes written.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			pcmBytes[0] += data.length;
			if (!tracks.contains(track)) tracks.add(track);
		});
		PhrasesActivity phrases = Screens.openCategory(0);
		// The system voice is the one checked before any choice has been made.
		assertEquals(R.id.voiceSystem, openVoiceChoice(phrases).getCheckedRadioButtonId());
		Screens.dialog().findViewById(R.id.voiceAnna).performClick();
		Screens.pressOk();

		Screens.tap(phrases, R.id.phrasesList, 2);
		// With Anna chosen, the system engine must stay silent.
		assertNull(lastSpoken());
		// Row 2 of category 0 is this 7-character phrase. The engine gives 1600 samples of 2 bytes
		// for every character, so 7 * 1600 * 2 = 22400 bytes are expected.
		assertEquals("Спасибо".length() * 1600 * 2, pcmBytes[0]);
		// Each of the three raw resources must be unpacked into its own data.<resource id> folder
		// in the private "data" directory; README.txt is the file checked in each.
		for (int raw : new int[] {R.raw.language_rus, R.raw.voice_anna, R.raw.voice_aleksandr})
			assertTrue(new File(phrases.getDir("data", Context.MODE_PRIVATE), "data." + raw + "/README.txt").isFile());
		Screens.tap(phrases, R.id.phrasesList, 1);
		// The second phrase gets a second track. The first must then be uninitialized, as after
		// release(), so a phrase's track is let go before the next one is used.
		assertEquals(2, tracks.size());
		assertEquals(AudioTrack.STATE_UNINITIALIZED, tracks.get(0).getState());

		// A new launcher and phrases screen must still show Anna checked, so the choice outlives
		// the activity that made it.
		PhrasesActivity again = Screens.openCategory(0);
		assertEquals(R.id.voiceAnna, openVoiceChoice(again).getCheckedRadioButtonId());
		Screens.dialog().findViewById(R.id.voiceSystem).performClick();
		Screens.pressOk();
		Screens.tap(again, R.id.phrasesList, 2);
		// Switching back to the system voice makes the TextToSpeech engine speak again.
		assertEquals("Спасибо", lastSpoken());
	}
}
