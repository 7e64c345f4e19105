/*
 * Shows the phrases of one category from the stored base, speaks a tapped phrase or typed text,
 * and lets the user add, rename or delete phrases or open Answers with a long press. onCreate
 * reads the category index from the intent, loads the whole base into categories, builds the list
 * adapter and attaches the button listeners. Each edit changes categories in memory, writes the
 * entire base back through XmlManager.saveCategories and FileManager.saveToFile, then calls
 * ReloadButtons to rebuild the list and clear the selection. Speech goes either to the platform
 * TextToSpeech or to RHVoice, chosen on each call by the "systemVoice" preference, which defaults
 * to true.
 */
package ru.calvovio.icanspeak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class PhrasesActivity extends Activity implements OnInitListener {
	
	/**
	 * Key of the int extra naming the category to show; onCreate reads it through getExtras(), so
	 * callers must start this screen with it set.
	 */
	public static final String ext_selCatPosition = "selCatPosition";
	/**
	 * Preferences file holding the "systemVoice" flag, written by the voice dialog and read by
	 * isSystemVoice.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	private ListView phrasesList;
	/**
	 * Rebuilt by every openPhrases call; its selected position is the phrase index that delete and
	 * rename act on, and -1 means no row is selected.
	 */
	private Advanced_Adapter Phrases_Adapter;
	/**
	 * In-memory copy of every category in the base; each edit is saved by writing this full list
	 * back, not just the changed phrase.
	 */
	private ArrayList<Category> categories;
	private Context context = this;
	/**
	 * Index into categories of the category on screen; openPhrases and all three edit dialogs
	 * index with it.
	 */
	private int selCatPosition;
	private TextToSpeech tts;
	private TextView sayInputView;
	private ImageButton sayInputButton, phrase_add;
	/**
	 * Static, so they hold the buttons of whichever instance ran onCreate last.
	 */
	public static ImageButton phrase_del,phrase_ren;
	/**
	 * Stays null if the RHVoice constructor throws, because onCreate swallows that exception.
	 */
	private RHVoice rhvoice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phrases);
		// This activity is the init listener, but onInit ignores the status it receives.
		tts = new TextToSpeech(this, this);
		try  {
			// Construction unpacks any missing voice data and starts the engine before the first
			// phrase can be spoken.
			rhvoice = new RHVoice(this);
		} catch (Exception e) {}
		sayInputView = (TextView) findViewById(R.id.sayText);
		sayInputButton = (ImageButton) findViewById(R.id.sayButton);
		phrasesList = (ListView)findViewById(R.id.phrasesList);
		phrase_add = (ImageButton)findViewById(R.id.phrase_add);
		phrase_del = (ImageButton)findViewById(R.id.phrase_del);
		phrase_ren = (ImageButton)findViewById(R.id.phrase_ren);
		// Must be read before openPhrases, which indexes categories with this value.
		selCatPosition = this.getIntent().getExtras().getInt(ext_selCatPosition);
		
		openSay();
		
		// The base has to be loaded before openPhrases, which reads categories.
		try {loadBase();}catch (IOException e) {}
		openPhrases();

		// These calls only attach click listeners; ReloadButtons attaches them again after each
		// edit.
		addPhrase();
		delPhrase();
		renPhrase();
		// -1 leaves no row highlighted until the user taps one.
		Phrases_Adapter.setSelectedPosition(-1);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Answers saves the base too, so it is read again before this screen saves it.
		try {loadBase();}catch (IOException e) {}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tts.shutdown();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	//Выбор голоса
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the voice item is handled here; any other item goes to the default handling.
		if (item.getItemId() != R.id.menu_voice) return super.onOptionsItemSelected(item);
		View promptsView = LayoutInflater.from(context).inflate(R.layout.voice_change, null);
		final RadioGroup voicesGroup = (RadioGroup) promptsView.findViewById(R.id.voicesGroup);
		// When the flag is false, voiceAleksandr is checked only if RHVoice reports exactly the
		// profile name compared here; every other name, including the default, checks voiceAnna.
		voicesGroup.check(isSystemVoice() ? R.id.voiceSystem
				: rhvoice.getCurrentVoice().equals("Aleksandr") ? R.id.voiceAleksandr : R.id.voiceAnna);
		new AlertDialog.Builder(context).setView(promptsView).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						int voice = voicesGroup.getCheckedRadioButtonId();
						// The flag is true only when voiceSystem is checked; commit writes it
						// synchronously, so the next sayText already sees the choice.
						getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("systemVoice", voice == R.id.voiceSystem).commit();
						// A non-system choice stores the profile in RHVoice's own preferences and
						// applies it to its parameters; choosing the system voice leaves that
						// profile unchanged.
						if (voice != R.id.voiceSystem)
							rhvoice.setCurrentVoice(voice == R.id.voiceAnna ? "Anna" : "Aleksandr");
					}
				}).setNegativeButton("Cancel", null).show();
		return true;
	}

	//Открытие поля воспроизведения
	protected void openSay() {
		sayInputView.setEnabled(true);
		sayInputButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The text is read at click time, so whatever is in the field at that moment
					// is spoken.
					sayText(sayInputView.getText().toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//Воспроизведение фразы
	protected void sayText(String phrase) throws IOException {
		// The engine is chosen on each call, so a change made in the voice dialog applies to the
		// next phrase without restarting the screen.
		if (isSystemVoice()) {
			try {
				// QUEUE_FLUSH drops anything the platform engine is still speaking or has queued.
				tts.speak(phrase, TextToSpeech.QUEUE_FLUSH, null);
			} catch (Exception e) {
				}
		}else{
			try  {
				rhvoice.say(phrase);
			} catch (Exception e) {
				}
		}
		}
		
	private boolean isSystemVoice() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// With no stored choice the platform voice is used.
		return settings.getBoolean("systemVoice", true);
		
	}

	@Override
	public void onInit(int status) {
	}
	

	//Загрузка базы
	protected void loadBase() throws IOException {
		// Reads the base file named by MainActivity.base_name, parses it and replaces categories
		// entirely, discarding any unsaved in-memory state.
		String txt = FileManager.loadFromFile(this, MainActivity.base_name, this);
		SimpleXML rootOfBase = SimpleXML.loadXml(txt);
		categories = XmlManager.getCategories(rootOfBase);
	}
	//перезагрузка кнопок фраз
	protected void ReloadButtons(int selCatPosition){
		addPhrase();
		renPhrase();
		delPhrase();
		
		openPhrases();
		Phrases_Adapter.setSelectedPosition(-1);
		
	}
	
	//Открытие фраз
	protected void openPhrases() {
		
		ArrayList<String> word = new ArrayList<String>();
		// Names are added in list order, so adapter position i matches phrasesList index i; delete
		// and rename depend on that match.
		if (categories.get(selCatPosition).phrasesList.size()>0){
			for (Phrase phrase : categories.get(selCatPosition).phrasesList) word.add(phrase.phraseName);}
		// A new adapter replaces the old one, so the previous selection is lost with it.
		Phrases_Adapter = new Advanced_Adapter(this,0,word,selCatPosition);
		Phrases_Adapter.setNotifyOnChange(true);
		phrasesList.setAdapter(Phrases_Adapter);

		phrasesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int selPhrPosition, long arg3) {
				// The selection is recorded before speaking so that delete and rename then target
				// this row.
				Phrases_Adapter.setSelectedPosition(selPhrPosition);
				try {
					// The adapter item is the phrase name, so the name is what gets spoken.
					sayText(Phrases_Adapter.getItem(selPhrPosition));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		phrasesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view, int selPhrPosition, long arg3) {
				// Passes the category and phrase indices to Answers; a long press does not change
				// the selection.
				Intent intent = new Intent(context, Answers.class);
				intent.putExtra(Answers.ext_selCatPosition, selCatPosition);
				intent.putExtra(Answers.ext_selPhrPosition, selPhrPosition);
				startActivity(intent);
				return true;
			}
		});
	}
	
	//Добавление фразы
	protected void addPhrase()  {
			phrase_add.setOnClickListener(new OnClickListener() {
				//Добавление в обработчике кнопки
				@Override
				public void onClick(View v) {
					LayoutInflater li = LayoutInflater.from(context);
					View promptsView = li.inflate(R.layout.add_window, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setView(promptsView);

					final TextView textView = (TextView) promptsView.findViewById(R.id.textView1);
					final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
					textView.setText(R.string.new_phrase_name);
					alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Phrase newPhrase = new Phrase();
									ArrayList<String> newAnswer = new ArrayList<String>();
									// Empty input adds and saves nothing, but the keyboard is
									// still hidden below.
									if (!userInput.getText().toString().isEmpty()) {
										newPhrase.phraseName = userInput.getText().toString();
										// A new phrase starts with an empty answers list, which
										// saveCategories can iterate and write as a phrase with no
										// answers.
										newPhrase.answersList = newAnswer;
										categories.get(selCatPosition).phrasesList.add(newPhrase);
										// The whole base is rewritten after each added phrase.
										FileManager.saveToFile(context, MainActivity.base_name, SimpleXML.saveXml(XmlManager.saveCategories(categories)));
										ReloadButtons(selCatPosition);
									}
									//Закрываем клавиатуру
									MainActivity.inputManager.hideSoftInputFromWindow(textView.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
							}).setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									//Закрываем клавиатуру
									MainActivity.inputManager.hideSoftInputFromWindow(textView.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});
		
	}

	//Удаление фразы
	protected void delPhrase() {
		phrase_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater li = LayoutInflater.from(context);
				View promptsView = li.inflate(R.layout.confirm_window, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setView(promptsView);

				// присваиваем текстовое поле
				final TextView textView = (TextView) promptsView.findViewById(R.id.textView1);
				textView.setText(R.string.confirm_delete);
				// настраиваем диалоговое окно
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// remove(int) deletes by index, here the adapter position set by
								// the last tap on a row.
								categories.get(selCatPosition).phrasesList.remove(Phrases_Adapter.getSelectedPosition());
								FileManager.saveToFile(context, MainActivity.base_name, SimpleXML.saveXml(XmlManager.saveCategories(categories)));
								// Rebuilding resets the selection to -1, so another delete needs a
								// new tap first.
								ReloadButtons(selCatPosition);
								
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				// создаем диалоговое окно
				AlertDialog alertDialog = alertDialogBuilder.create();
				// показываем окно
				alertDialog.show();
			}
		});
	}
	//переименование фразы
	protected void renPhrase() {
		phrase_ren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater li = LayoutInflater.from(context);
				View promptsView = li.inflate(R.layout.add_window, null);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
				alertDialogBuilder.setView(promptsView);

				final TextView textView = (TextView) promptsView.findViewById(R.id.textView1);
				final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
				// Prefills the field with the current name of the selected phrase.
				userInput.setText(categories.get(selCatPosition).phrasesList.get(Phrases_Adapter.getSelectedPosition()).phraseName);
				textView.setText(R.string.ren);
				alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (!userInput.getText().toString().isEmpty()) {
									// Only the name changes in place; the phrase keeps its
									// position and its answers.
									categories.get(selCatPosition).phrasesList.get(Phrases_Adapter.getSelectedPosition()).phraseName= userInput.getText().toString() ;
									FileManager.saveToFile(context, MainActivity.base_name, SimpleXML.saveXml(XmlManager.saveCategories(categories)));
									ReloadButtons(selCatPosition);
								}
								//Закрываем клавиатуру
								MainActivity.inputManager.hideSoftInputFromWindow(textView.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								//Закрываем клавиатуру
								MainActivity.inputManager.hideSoftInputFromWindow(textView.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
	}
	
}
