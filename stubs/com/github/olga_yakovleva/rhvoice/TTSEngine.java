/*
 * Stand-in for the RHVoice Java binding, which no package registry serves: only the members that
 * the app calls, written from its callers. It speaks no words: see TTSEngine.
 */
package com.github.olga_yakovleva.rhvoice;

/**
 * Turns text into 16 kHz 16-bit samples: a short tone for each letter or digit and as much
 * silence for anything else, handed to the client one character at a time.
 */
public class TTSEngine {
	private static final int SAMPLE_RATE = 16000;
	private static final int SAMPLES_PER_CHAR = SAMPLE_RATE / 10;

	public TTSEngine(String dataPath, String configPath, String[] resourcePaths) throws RHVoiceException {
	}

	public void speak(String text, SynthesisParameters params, TTSClient client) throws RHVoiceException {
		for (int i = 0; i < text.length(); i++) {
			short[] samples = new short[SAMPLES_PER_CHAR];
			if (Character.isLetterOrDigit(text.charAt(i)))
				for (int n = 0; n < samples.length; n++)
					samples[n] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / SAMPLE_RATE));
			if (!client.playSpeech(samples)) return;
		}
	}
}
