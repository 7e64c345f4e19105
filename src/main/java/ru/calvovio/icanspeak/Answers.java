/*
 * Screen that lists the answers stored under one phrase of one category, picked by two int extras.
 * onCreate reads the base text through FileManager and parses it with SimpleXML and XmlManager
 * into a list of categories. loadAnswers then builds the list adapter and wires every button.
 * Adding, renaming and deleting each change that in-memory list, write the whole base back to the
 * file and call loadAnswers again. Tapping a row stores its index in pos and re-binds the delete
 * and rename buttons to that index. The answer button shows the typed text in a dialog.
 */
package ru.calvovio.icanspeak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class Answers extends Activity  {
	
	private ImageButton answer_add;
	private ImageButton answer_del;
	private ImageButton answer_ren;
	private EditText answerText;
	private Button answerButton;

	/**
	 * Dialogs and inflaters are built inside anonymous listeners, where this would mean the
	 * listener, so they use this field instead.
	 */
	private Context context = this;
	private ListView answersList;
	private Simple_Adapter Answers_Adapter;
	/**
	 * Keys of the two int extras the launching Intent must carry; Bundle.getInt reads a missing
	 * key as 0.
	 */
	public static final String ext_selCatPosition = "selCatPosition";
	public static final String ext_selPhrPosition = "selPhrPosition";
	
	@Override
	public void onCreate(Bundle savedInstanceState){	
		super.onCreate(savedInstanceState);
        setContentView(R.layout.answers);
        
    	answerText = (EditText) findViewById(R.id.answerText);
    	answerButton =  (Button) findViewById(R.id.answerButton);
    	answersList = (ListView) findViewById(R.id.answersList);
    	answer_add = (ImageButton) findViewById(R.id.answer_add);
    	answer_del = (ImageButton) findViewById(R.id.answer_del);
    	answer_ren = (ImageButton) findViewById(R.id.answer_ren);
    	
		Bundle extras = getIntent().getExtras();
        int selCatPosition = extras.getInt(ext_selCatPosition);
        int selPhrPosition = extras.getInt(ext_selPhrPosition);
        
        // If loading fails the error is only printed; loadAnswers never runs, so the list gets no
        // adapter and no button gets a listener.
        try {
			loadBase(selCatPosition,selPhrPosition);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	   
	/**
	 * Selected answer index, -1 for none; setPosition keeps the clickability of delete and rename
	 * in step with it.
	 */
	int pos = -1;
	protected void setPosition(int i){
		pos = i;
		if (pos == -1) {
			answer_del.setClickable(false);
			answer_ren.setClickable(false);
		} else {
			answer_del.setClickable(true);
			answer_ren.setClickable(true);
		}
	}

	
    /**
     * On first run FileManager writes the template as the base file, so later calls read the saved
     * edits.
     */
    protected void loadBase(int selCatPosition, int selPhrPosition) throws IOException {
        String txt = FileManager.loadFromFile(this, MainActivity.base_name, this);

		SimpleXML rootOfBase = SimpleXML.loadXml(txt);

		ArrayList<Category> categories = XmlManager.getCategories(rootOfBase);
		
		loadAnswers(categories, selCatPosition, selPhrPosition);
	}
    
	/**
	 * Called again after every add, rename and delete. Each time it builds a fresh adapter from
	 * the current answers and sets new listeners, and each new listener replaces the previous one
	 * on that view. Category and phrase indexes are used directly, so out-of-range values throw.
	 */
	public void loadAnswers(final ArrayList<Category> categories, final int selCatPosition, final int selPhrPosition){
	
		ArrayList<String> words = new ArrayList<String>();
		
        // Copies the answers into a new list, so an empty answers list gives an empty list view.
        if (categories.get(selCatPosition).phrasesList.get(selPhrPosition).answersList.size() != 0){
	        for(String answer : categories.get(selCatPosition).phrasesList.get(selPhrPosition).answersList )
	        {
	        	words.add(answer);
	        }
        }
		
		Answers_Adapter = new Simple_Adapter(context, 0, words);
		Answers_Adapter.setNotifyOnChange(true);
		answersList.setAdapter(Answers_Adapter);
		
		// The tapped index is captured in new delete and rename listeners. Those buttons therefore
		// act on the row tapped last.
		answersList.setOnItemClickListener(new OnItemClickListener(){
	    public void onItemClick(AdapterView<?> parent, View view, int selAnsPosition, long id) {
	    	Answers_Adapter.setSelectedPosition(selAnsPosition);
	        setPosition(selAnsPosition);

	        delAnswer(answer_del, categories, selCatPosition, selPhrPosition, selAnsPosition);
	        renAnswer(answer_ren, categories, selCatPosition, selPhrPosition, selAnsPosition);
	        }
	    });
		
		answerButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Empty input does nothing; otherwise the keyboard is hidden before the dialog
				// opens.
				if(!answerText.getText().toString().isEmpty()){
					String answer_text = answerText.getText().toString();
					
					MainActivity.inputManager.hideSoftInputFromWindow(answerText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					
					showAnswer(answer_text);
				}				
			} 
		});
		
		addAnswer(answer_add, categories, selCatPosition, selPhrPosition);
	}
    
	/**
	 * Not cancelable, so the dialog closes only through its Cancel button.
	 */
	protected void showAnswer(String answer_text) {
		View promptsView = LayoutInflater.from(context).inflate(R.layout.show_answer, null);
		
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
        alertDialogBuilder.setView(promptsView);
		
		TextView answer = (TextView) promptsView.findViewById(R.id.answer);
		
		answer.setText(answer_text);
		
        alertDialogBuilder
	        .setCancelable(false)
	        .setNegativeButton("Cancel",
	          new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int id) {
	        	dialog.cancel();
	            }
	          });
 
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();	
	}
	
	/**
	 * OK with text appends it as the last answer, saves and reloads the list; empty text changes
	 * nothing. Both buttons hide the keyboard.
	 */
	protected void addAnswer(ImageButton answer_add, final ArrayList<Category> categories, final int selCatPosition, final int selPhrPosition){
		answer_add.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	View promptsView = LayoutInflater.from(context).inflate(R.layout.add_window, null);
 
		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
		        alertDialogBuilder.setView(promptsView);
		        
		        final TextView textView = (TextView) promptsView.findViewById(R.id.textView1);
		        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		         
				textView.setText(R.string.new_answer_name);

		        alertDialogBuilder
		        .setCancelable(false)
		        .setPositiveButton("OK",
		          new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int id) {
		        	if(!userInput.getText().toString().isEmpty()){
		        		categories.get(selCatPosition).phrasesList.get(selPhrPosition).answersList.add(userInput.getText().toString());
		    			saveBase(categories);
		    			loadAnswers(categories, selCatPosition, selPhrPosition);
		        	}
		        	MainActivity.inputManager.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		            }
		          })
		        .setNegativeButton("Cancel",
		          new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int id) {
		                MainActivity.inputManager.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		        	dialog.cancel();
		            }
		          });
		        
		        AlertDialog alertDialog = alertDialogBuilder.create();

            	alertDialog.show();	
            }
        });
	}
	
	/**
	 * The index removed is the one captured at tap time. For example, with answers [a, b, c] and
	 * row 1 tapped, OK leaves [a, c].
	 */
	protected void delAnswer(ImageButton answer_del, final ArrayList<Category> categories, final int selCatPosition, final int selPhrPosition, final int selAnsPosition){
		answer_del.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	View promptsView = LayoutInflater.from(context).inflate(R.layout.confirm_window, null);
 
		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		        alertDialogBuilder.setView(promptsView);
		        
		        final TextView textView = (TextView) promptsView.findViewById(R.id.textView1);
		        
		        textView.setText(R.string.confirm_delete);
		        
		        alertDialogBuilder
		        .setCancelable(false)
		        .setPositiveButton("OK",
		          new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int id) {	       
		            categories.get(selCatPosition).phrasesList.get(selPhrPosition).answersList.remove(selAnsPosition);
		            saveBase(categories);
		    		loadAnswers(categories, selCatPosition, selPhrPosition);
		    		// After the reload no row is chosen, so delete and rename are made unclickable
		    		// until the next tap.
		    		setPosition(-1);
		            }
		          })
		        .setNegativeButton("Cancel",
		          new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int id) {
		        	dialog.cancel();
		            }
		          });
		        
		        AlertDialog alertDialog = alertDialogBuilder.create();
		        
            	alertDialog.show();	
            }
        });		
	}
	
	protected void renAnswer(ImageButton answer_ren, final ArrayList<Category> categories, final int selCatPosition, final int selPhrPosition, final int selAnsPosition){
		answer_ren.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	View promptsView = LayoutInflater.from(context).inflate(R.layout.add_window, null);
 
		        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
		        alertDialogBuilder.setView(promptsView);
		        
		        final TextView textView = (TextView) promptsView.findViewById(R.id.textView1);
		        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		        
		        // Pre-fills the field with the current answer so the user edits it rather than
		        // retyping it.
		        userInput.setText(categories.get(selCatPosition).phrasesList.get(selPhrPosition).answersList.get(selAnsPosition));
		         
				textView.setText(R.string.ren_answer);

		        alertDialogBuilder
		        	.setCancelable(false)
		        	.setPositiveButton("OK",
		          new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int id) {
		        	if(!userInput.getText().toString().isEmpty()){
		        		// Replaces the answer at the same index and writes the base, then reloads
		        		// the list and keeps the selection on that row.
		        		categories.get(selCatPosition).phrasesList.get(selPhrPosition).answersList.set(selAnsPosition, userInput.getText().toString());
		    			// Same write that saveBase does, done inline.
		    			FileManager.saveToFile(context, MainActivity.base_name, SimpleXML.saveXml(XmlManager.saveCategories(categories)));
		    			loadAnswers(categories, selCatPosition, selPhrPosition);
		    			Answers_Adapter.setSelectedPosition(selAnsPosition);

		    			setPosition(selAnsPosition);
		        	}
		        	MainActivity.inputManager.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		            }
		          })
		        	.setNegativeButton("Cancel",
		          new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog,int id) {
		                MainActivity.inputManager.hideSoftInputFromWindow(textView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		        	dialog.cancel();
		            }
		          });
		        
		        AlertDialog alertDialog = alertDialogBuilder.create();
		        
		        alertDialog.show();	
            }
        });		
	}
	
	/**
	 * Serializes every category and overwrites the whole base file; there is no partial update.
	 */
	protected void saveBase(ArrayList<Category> categories){
        SimpleXML xml = XmlManager.saveCategories(categories);
        String str = SimpleXML.saveXml(xml);
        FileManager.saveToFile(context, MainActivity.base_name, str);
	}
	
}
