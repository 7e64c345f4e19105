/*
 * Reads and writes the base text in app-private storage. loadFromFile returns the file's text if
 * the file exists. Otherwise it takes the text from BaseTemplate and saves it, so later loads read
 * the file.
 */
package ru.calvovio.icanspeak;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileManager {
    //Loading base from file, or from the template if the file doesn't exist yet
    public static String loadFromFile(Context context, String fName, Activity activity) throws IOException {
    	String inputString = "";
    	File file = context.getFileStreamPath(fName);
    	
    	if(file.exists()){
	        try {
	            FileInputStream fIn = context.openFileInput(fName);
	            InputStreamReader isr = new InputStreamReader(fIn);
	            // Reads in chunks of 256 chars. The substring keeps only the numRead chars filled
	            // by this read, so chars left over from an earlier chunk are dropped. A final read
	            // of 10 chars adds just those 10.
	            char [] inputBuffer = new char[256];
	            int numRead = isr.read(inputBuffer);
	            
	            while (numRead != -1) {
	                String bufString = new String(inputBuffer);
	                inputString += bufString.substring(0, numRead);
	                numRead = isr.read(inputBuffer);
	            }
	            isr.close();
		    }
	        catch (IOException exc) {
	            exc.printStackTrace();
	        }
    	} else {
    		// Only when no base file exists yet.
    		inputString = BaseTemplate.getStringFromRawFile(activity);
    		FileManager.saveToFile(context, fName, inputString);
    	}
        return inputString;
    }
	
	//Saving base to files
	public static void saveToFile(Context context, String fName, String cache) {
	    try {
	        // Opening with MODE_PRIVATE replaces any existing content, so the whole text must be
	        // passed in each time.
	        FileOutputStream fOut = context.openFileOutput(fName,Context.MODE_PRIVATE);
	        OutputStreamWriter osw = new OutputStreamWriter(fOut); 
	        osw.write(cache);
	        
	        osw.flush();
	        osw.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
}
