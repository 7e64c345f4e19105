/*
 * Wraps the RHVoice TTSEngine for this app. The constructor makes sure the language pack and both
 * voice packs, shipped as zipped raw resources, are unpacked under the app's private data dir,
 * then starts the engine over those dirs and applies the saved voice profile. say plays one phrase
 * through a fresh SynthCallback and Player, releasing the previous callback's track first. The
 * profile name lives in the VoiceSettings preferences under VoiceName and is mirrored into params,
 * which every speak call passes to the engine.
 */
package ru.calvovio.icanspeak;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioFormat;

import com.github.olga_yakovleva.rhvoice.RHVoiceException;
import com.github.olga_yakovleva.rhvoice.SynthesisParameters;
import com.github.olga_yakovleva.rhvoice.TTSEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RHVoice {
	private Context context;
	private TTSEngine engine;
	/**
	 * Engine data dirs in a fixed order: the language first, then the two voices.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Shared by every say call; setCurrentVoice changes its voice profile.
	 */
	private SynthesisParameters params = new SynthesisParameters();
	private String defaultVoice = "Anna";
	/**
	 * Callback of the last phrase, kept so its track can be released on the next say; null before
	 * the first phrase.
	 */
	private SynthCallback callback;
	public static final String SETTINGS_NAME = "VoiceSettings";
	
	public RHVoice(Context cxt) throws RHVoiceException {
		context = cxt;
		init();
	}

	public void say(String txt) throws RHVoiceException {
		// say returns once the last chunk is written, so by the next call the previous phrase has
		// played out and its track is released here.
		if (callback != null)
			callback.release();
		callback = new SynthCallback();
		Player player = new Player(callback);
		// start must come before speak, because it creates the track and sets the maximum buffer
		// size that Player uses as its chunk size; 16-bit PCM matches the short samples Player
		// converts.
		callback.start(16000, AudioFormat.ENCODING_PCM_16BIT, 1);
		engine.speak(txt, params, player);
		// Only marks the callback finished; the track stays open until the next say.
		callback.done();
	}
	
	public String getDefaultVoice(){
		return defaultVoice;
	}
	
	public String getCurrentVoice(){
		SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
		// Falls back to defaultVoice when no name has been saved yet.
		return settings.getString("VoiceName", getDefaultVoice());
	}
	
	public void setCurrentVoice(String VoiceName){
		SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("VoiceName", VoiceName);
		editor.commit();
		
		// Applied to params only, so the next say uses the profile without restarting the engine.
		params.setVoiceProfile(VoiceName);
	}

	private void init() throws RHVoiceException {
	    Resources resources = context.getResources();
		// The resource id also forms the unpack dir name, so an id of 42 would give data.42 inside
		// the dir from getDir("data").
		int lang_id = resources.getIdentifier("language_rus", "raw", context.getPackageName());
		int voice_anna_id = resources.getIdentifier("voice_anna", "raw", context.getPackageName());
		int voice_aleksandr_id = resources.getIdentifier("voice_aleksandr", "raw", context.getPackageName());
		
		File langDir = getDataDir(lang_id);
		File voiceAnnaDir = getDataDir(voice_anna_id);
		File voiceAleksandrDir = getDataDir(voice_aleksandr_id);
		
		// Paths are recorded before installing; the dirs may exist only after installData below.
		paths.add(langDir.getAbsolutePath());
		paths.add(voiceAnnaDir.getAbsolutePath());
		paths.add(voiceAleksandrDir.getAbsolutePath());

		// A dir that exists counts as installed; its contents are not checked.
		if (!dataExist(lang_id))
			installData(lang_id);
		if (!dataExist(voice_anna_id))
			installData(voice_anna_id);
		if (!dataExist(voice_aleksandr_id))
			installData(voice_aleksandr_id);

		File configDir = context.getDir("config", Context.MODE_PRIVATE);
		engine = new TTSEngine("", configDir.getAbsolutePath(), paths.toArray(new String[paths.size()])); 
        // Re-applies the saved or default profile so params holds it before the first say.
        setCurrentVoice(getCurrentVoice());
	}

	private File getTempDir() {
		return context.getDir("tmp", Context.MODE_PRIVATE);
	}

	/**
	 * Deletes children first, because a directory must be empty before File.delete can remove it;
	 * stops at the first failure, and a missing file counts as success.
	 */
	private boolean delete(File obj) {
		if (!obj.exists())
			return true;
		if (obj.isDirectory()) {
			for (File file : obj.listFiles()) {
				if (!delete(file))
					return false;
			}
		}
		return obj.delete();
	}

	/**
	 * Empties the dir but keeps it; returns false if it is not a directory.
	 */
	private boolean clean(File dir) {
		if (!dir.isDirectory())
			return false;
		for (File file : dir.listFiles()) {
			if (!delete(file))
				return false;
		}
		return true;
	}

	private boolean mkdir(File dir) {
		// True if the dir already exists or was created together with its parents.
		return (dir.isDirectory() || dir.mkdirs());
	}

	/**
	 * Closes quietly; null is allowed, and the result is false only if close threw.
	 */
	private boolean close(Closeable obj) {
		boolean ok = true;
		if (obj != null)
			try {
				obj.close();
			} catch (IOException e) {
				ok = false;
			}
		return ok;
	}

	private File getDataDir() {
		return context.getDir("data", Context.MODE_PRIVATE);
	}

	private File getDataDir(int id) {
		return new File(getDataDir(), "data." + Integer.toString(id));
	}

	private boolean dataExist(int id) {
		File dir = getDataDir(id);
		return dir.exists();
	}

	// Unpacks the zipped raw resource into a temp dir, then moves it to the data dir
	private boolean installData(int id) {
		Resources resources = context.getResources();
		ZipInputStream inStream = null;
		OutputStream outStream = null;
		boolean installed = false;
		File tempDir = getTempDir();
		// The temp dir must exist and be empty before extraction; otherwise the method returns
		// false before opening the resource.
		if (!(mkdir(tempDir) && clean(tempDir)))
			return installed;
		try {
			inStream = new ZipInputStream(new BufferedInputStream(resources.openRawResource(id)));
			int numBytes;
			byte[] buf = new byte[4096];
			while (true) {
				ZipEntry entry = inStream.getNextEntry();
				if (entry == null)
					break;
				// Entry names are relative paths resolved under tempDir.
				File outObj = new File(tempDir, entry.getName());
				if (entry.isDirectory()) {
					if (!mkdir(outObj))
						return installed;
				} else {
					// Parent dirs are created here as well, because a file entry can come before
					// any directory entry for its folder.
					if (!mkdir(outObj.getParentFile()))
						return installed;
					outStream = new BufferedOutputStream(new FileOutputStream(outObj));
					while (true) {
						numBytes = inStream.read(buf);
						if (numBytes == -1)
							break;
						outStream.write(buf, 0, numBytes);
					}
					outStream.close();
				}
				inStream.closeEntry();
			}
			// The rename moves the whole extracted tree into data.<id>; if it fails, installed
			// stays false.
			installed = tempDir.renameTo(getDataDir(id));
		} catch (Exception e) {
		} finally {
			close(outStream);
			close(inStream);
			// Runs on every path; after a successful rename tempDir no longer exists, and the next
			// install recreates it with mkdir.
			delete(tempDir);
		}
		return installed;
	}
}
