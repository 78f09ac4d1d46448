package cn.gov.fenvilia.xmlparser.data;

/**
 * Node of the tree that PageTypeXmlParser builds; getType tells an item (4) from a page (6).
 */
public abstract class XmlObject {

	public abstract int getType();

}
