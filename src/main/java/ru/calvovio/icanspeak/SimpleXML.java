/*
 * loadXml builds a tree of SimpleXML nodes from a document with Android's pull parser, and saveXml
 * writes a tree back through Android's XmlSerializer. Callers walk a loaded tree with getChildren
 * and getAttr, and build one with createChild and setAttr. Children keep document order and
 * attributes keep insertion order, so a load followed by a save writes both orders unchanged.
 */
package ru.calvovio.icanspeak;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A minimal XML element tree: a tag, its attributes and its child elements. Text content is not
 * kept.
 */
public class SimpleXML {
	private String tag;
	/**
	 * LinkedHashMap keeps attributes in the order they were first set. Setting an existing name
	 * replaces its value in its old place.
	 */
	private Map<String, String> attrs = new LinkedHashMap<String, String>();
	private Vector<SimpleXML> children = new Vector<SimpleXML>();

	public SimpleXML(String tag) {
		this.tag = tag;
	}

	//Parse a document into its root element
	public static SimpleXML loadXml(String txt) throws IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(txt));
			// Stack of elements whose end tag has not come yet. The last one is the parent of the
			// next start tag.
			Vector<SimpleXML> open = new Vector<SimpleXML>();
			SimpleXML root = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					// Only a start tag with no open element makes a detached node. Every later one
					// is attached at once as a child of the innermost open element.
					SimpleXML node = open.isEmpty() ? new SimpleXML(parser.getName()) : open.lastElement().createChild(parser.getName());
					for (int i = 0; i < parser.getAttributeCount(); i++)
						node.setAttr(parser.getAttributeName(i), parser.getAttributeValue(i));
					if (root == null) root = node;
					open.add(node);
				} else if (event == XmlPullParser.END_TAG) {
					// Pops the element just closed, so the parent becomes the innermost one again.
					open.remove(open.size() - 1);
				}
			}
			// A document without any element gives an IOException rather than a null root.
			if (root == null) throw new IOException("No root element");
			return root;
		} catch (XmlPullParserException e) {
			// Parser errors are wrapped, so callers handle a single IOException type for both bad
			// input and no root.
			throw new IOException(e);
		}
	}

	//Write the tree as a document
	public static String saveXml(SimpleXML xml) {
		try {
			StringWriter writer = new StringWriter();
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(writer);
			// Declares utf-8 and leaves standalone out, since the second argument is null.
			serializer.startDocument("utf-8", null);
			xml.write(serializer);
			serializer.endDocument();
			return writer.toString();
		} catch (IOException e) {
			// The output goes to a StringWriter, not a device, so an IOException is rethrown
			// unchecked instead of being declared.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Recurses once per level of nesting. The serializer escapes attribute values, which
	 * MainActivityTest checks by saving names that hold quotes, angle brackets and ampersands.
	 */
	private void write(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, tag);
		for (Map.Entry<String, String> attr : attrs.entrySet())
			serializer.attribute(null, attr.getKey(), attr.getValue());
		for (SimpleXML child : children)
			child.write(serializer);
		serializer.endTag(null, tag);
	}

	/**
	 * Matches direct children only, by exact tag. Returns a new Vector, empty when none match, and
	 * never null.
	 */
	public Vector<SimpleXML> getChildren(String name) {
		Vector<SimpleXML> found = new Vector<SimpleXML>();
		for (SimpleXML child : children)
			if (child.tag.equals(name)) found.add(child);
		return found;
	}

	/**
	 * Gives null for an attribute that was never set or read.
	 */
	public String getAttr(String name) {
		return attrs.get(name);
	}

	public void setAttr(String name, String value) {
		attrs.put(name, value);
	}

	public SimpleXML createChild(String name) {
		SimpleXML child = new SimpleXML(name);
		children.add(child);
		return child;
	}
}
