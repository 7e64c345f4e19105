/*
 * Stand-in for the RHVoice Java binding, which no package registry serves: only the members that
 * the app calls, written from its callers. It speaks no words: see TTSEngine.
 */
package com.github.olga_yakovleva.rhvoice;

public class RHVoiceException extends Exception {
}
