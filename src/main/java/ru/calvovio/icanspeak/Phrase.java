/*
 * Mutable holder filled when the base is read; both fields stay null until assigned.
 */
package ru.calvovio.icanspeak;

import java.util.ArrayList;

/**
 * One phrase: its text and its answers, addressed by list index.
 */
class Phrase {
	public String phraseName;
	public ArrayList<String> answersList;
}
