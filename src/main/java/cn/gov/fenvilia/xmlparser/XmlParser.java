/*
 * Abstract base for IXmlParser implementations; it adds no state or behavior.
 */
package cn.gov.fenvilia.xmlparser;

public abstract class XmlParser implements IXmlParser {

	protected XmlParser() {
		super();
	}

}
