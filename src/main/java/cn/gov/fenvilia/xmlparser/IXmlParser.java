/*
 * Contract for turning an XML input stream into an XmlObject.
 */
package cn.gov.fenvilia.xmlparser;

import cn.gov.fenvilia.xmlparser.data.XmlObject;

import java.io.InputStream;

public interface IXmlParser {
	XmlObject parse(InputStream is) throws ParserException;
}
