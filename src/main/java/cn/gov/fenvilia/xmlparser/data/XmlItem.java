/*
 * Holds the attributes parsed from one item element as ints, a long and strings, so attributes
 * that were never set read as 0 or null. getType always answers TYPE, which is 4, whatever value
 * setType stored. The parsed type and mark have setters only.
 */
package cn.gov.fenvilia.xmlparser.data;

/**
 * An item element: a tab or a news entry, with any child elements nested in it.
 */
public class XmlItem extends XmlObject {
	/**
	 * Compared with getType by code walking the tree, to tell items from pages, whose TYPE is 6.
	 */
	public static final int TYPE = 4;

	/**
	 * An int, while News.id is a long, so copying it into a News widens it without loss.
	 */
	private int id;
	private int tabId;
	private int tabType;
	/**
	 * Separate from TYPE: getType never returns this value.
	 */
	private int type;
	private int mark;
	private long pubTime;
	private String title;
	private String origin;
	private String href;
	private String picOne;
	private String picTwo;
	private String picThr;
	private String description;
	private String inputTime;

	@Override
	public int getType() {
		return TYPE;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTabId() {
		return tabId;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	public int getTabType() {
		return tabType;
	}

	public void setTabType(int tabType) {
		this.tabType = tabType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public long getPubTime() {
		return pubTime;
	}

	public void setPubTime(long pubTime) {
		this.pubTime = pubTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getPicOne() {
		return picOne;
	}

	public void setPicOne(String picOne) {
		this.picOne = picOne;
	}

	public String getPicTwo() {
		return picTwo;
	}

	public void setPicTwo(String picTwo) {
		this.picTwo = picTwo;
	}

	public String getPicThr() {
		return picThr;
	}

	public void setPicThr(String picThr) {
		this.picThr = picThr;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}
}
