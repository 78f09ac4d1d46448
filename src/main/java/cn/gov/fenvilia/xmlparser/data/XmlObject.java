/*
 * Base node of the parsed XML tree; children stay in the order addElement received them.
 */
package cn.gov.fenvilia.xmlparser.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of the tree that PageTypeXmlParser builds; getType tells an item (4) from a page (6), and
 * addElement attaches a child node.
 */
public abstract class XmlObject {

	private final List<XmlObject> elements = new ArrayList<XmlObject>();

	public abstract int getType();

	public void addElement(XmlObject object) {
		elements.add(object);
	}

	/**
	 * Returns the live list itself, so changes the caller makes change this node's children.
	 */
	public List<XmlObject> getElements() {
		return elements;
	}

}
