/*
 * Checked exception that the XML parsers throw when parsing fails, optionally with a message.
 */
package cn.gov.fenvilia.xmlparser;

public class ParserException extends Exception {

	private static final long serialVersionUID = -303041494201966159L;

	public ParserException() {
		super();
	}

	public ParserException(String detailMessage) {
		super(detailMessage);
	}

}
