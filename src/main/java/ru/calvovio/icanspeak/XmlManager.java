/*
 * Converts between the base's XML tree and the in-memory model: category elements holding phrase
 * elements holding answer elements, with each name kept in a "name" attribute. getCategories walks
 * down through getPhrases and getAnswers, keeping document order and building a new list at every
 * level. saveCategories builds the same nesting under a new "root" element.
 */
package ru.calvovio.icanspeak;

import java.util.ArrayList;
import java.util.Vector;

public class XmlManager {

	//Read base from XML
	public static ArrayList<Category> getCategories(SimpleXML xml) {
		ArrayList<Category> catList = new ArrayList<Category>();
		Vector<SimpleXML> categories = xml.getChildren("category");
		// A null or empty result from getChildren gives an empty list rather than null, so callers
		// can iterate without a check; the same holds for phrases and answers.
		if (categories != null && categories.size() > 0) {
			for (SimpleXML category : categories) {
				Category cat = new Category();
				ArrayList<Phrase> catPhrases = getPhrases(category);
				cat.categoryName = category.getAttr("name");
				cat.phrasesList = catPhrases;
				catList.add(cat);
			}
		}
		return catList;
	}

	private static ArrayList<Phrase> getPhrases(SimpleXML category) {
		ArrayList<Phrase> phrasesList = new ArrayList<Phrase>();
		Vector<SimpleXML> phrases = category.getChildren("phrase");
		if (phrases != null && phrases.size() > 0) {
			for (SimpleXML phrase : phrases) {
				Phrase phrs = new Phrase();
				ArrayList<String> answers = getAnswers(phrase);
				phrs.phraseName= phrase.getAttr("name");
				phrs.answersList=answers;
				phrasesList.add(phrs);
			}
		}
		return phrasesList;
	}
	
	private static ArrayList<String> getAnswers(SimpleXML phrase){
		ArrayList<String> answersList = new ArrayList<String>();
		Vector<SimpleXML> answers = phrase.getChildren("answer");
		if (answers !=null && answers.size() > 0){
			for (SimpleXML xml : answers){
				String answerName = xml.getAttr("name");
				answersList.add(answerName);
			}
		}
		return answersList;
	}

	//Save base to XML
	public static SimpleXML saveCategories(ArrayList<Category> categories) {
		SimpleXML resXML = new SimpleXML("root");
		for (Category category : categories) {
			SimpleXML cat = resXML.createChild("category");
			cat.setAttr("name", category.categoryName);
			for (Phrase phrase : category.phrasesList) {
				SimpleXML phr = cat.createChild("phrase");
				phr.setAttr("name", phrase.phraseName);
				// Each phrase's answersList must be non-null here; the add dialog gives new
				// phrases an empty list, which writes a phrase with no answer children.
				for (String answer : phrase.answersList){
					SimpleXML ans = phr.createChild("answer");
					ans.setAttr("name", answer);
				}
			}
		}
		return resXML;
	}

}
