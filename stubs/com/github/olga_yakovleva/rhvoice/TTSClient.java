/*
 * Stand-in for the RHVoice Java binding, which no package registry serves: only the members that
 * the app calls, written from its callers. It speaks no words: see TTSEngine.
 */
package com.github.olga_yakovleva.rhvoice;

/** Receives the engine's 16-bit samples; returning false stops the speech. */
public interface TTSClient {
	boolean playSpeech(short[] samples);
}
