/*
 * Holds the attributes parsed from a page or root element. Only result and response can be read
 * back; last-modify, tab type and the paging counts are only stored.
 */
package cn.gov.fenvilia.xmlparser.data;

/**
 * A page or root element: its result code, paging attributes and child elements.
 */
public class XmlPage extends XmlObject {
	public static final int TYPE = 6;
	public static final int RESPONSE_SUCCESS = 1;
	public static final int RESPONSE_FAILURE = 0;

	private int result;
	/**
	 * Starts as RESPONSE_FAILURE, so a page whose response is never set reads as a failure; result
	 * is separate and starts at 0.
	 */
	private int response = RESPONSE_FAILURE;
	private String lastModify;
	private int tabType;
	private int num;
	private int totalNum;
	private int currPage;

	@Override
	public int getType() {
		return TYPE;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getResponse() {
		return response;
	}

	public void setResponse(int response) {
		this.response = response;
	}

	public void setLastModify(String lastModify) {
		this.lastModify = lastModify;
	}

	public void setTabType(int tabType) {
		this.tabType = tabType;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}
}
