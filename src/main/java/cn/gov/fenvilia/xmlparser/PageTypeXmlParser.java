/*
 * Turns XML read from an InputStream into XmlPage and XmlItem objects, using XmlPullParser event
 * loops. parse walks a page or root document and pushes page, root and item elements on a stack.
 * At each closing tag it folds the top object into the one below it, so items end up inside their
 * page. parseYLXF, parseNewsList and parseYLXFTab instead build flat XmlItem lists from the text
 * of child elements, each matching its own set of element names. Integer attributes go through
 * lenient helpers that fall back to 0, and exceptions inside the parsing loops are rethrown as
 * ParserException.
 */
package cn.gov.fenvilia.xmlparser;

import android.util.Xml;

import cn.gov.fenvilia.xmlparser.data.XmlItem;
import cn.gov.fenvilia.xmlparser.data.XmlObject;
import cn.gov.fenvilia.xmlparser.data.XmlPage;

import com.basewood.lib.utils.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PageTypeXmlParser extends XmlParser {
	/**
	 * parse compares element names against these ignoring case; attribute names are looked up
	 * exactly as written.
	 */
	private final String TAG_PAGE = "page";
	private final String TAG_ITEM = "item";
	private final String TAG_ROOT = "root";
	private final String TAG_SUB_CATID = "catid";
	private final String TAG_SUB_TITLE = "title";
	private final String TAG_SUB_HREF = "href";
	private final String ATTR_CATID = "catid";
	private final String ATTR_TITLE = "title";
	private final String ATTR_HREF = "href";
	private final String ATTR_ID = "id";
	private final String ATTR_TAB_ID = "tabId";
	private final String ATTR_TAB_TYPE = "tabType";
	private final String ATTR_ORIGIN = "origin";
	private final String ATTR_MARK = "mark";
	private final String ATTR_PIC_ONE = "picOne";
	private final String ATTR_PIC_TWO = "picTwo";
	private final String ATTR_PIC_THR = "picThr";
	private final String ATTR_PUB_TIME = "pubTime";
	private final String ATTR_RESULT = "result";
	private final String ATTR_LAST_MODIFY = "lastmodify";
	private final String ATTR_NUM = "num";
	private final String ATTR_TOTAL_NUM = "totalNum";
	private final String ATTR_CURR_PAGE = "currPage";


	public PageTypeXmlParser() {
		super();
	}

	@Override
	public XmlPage parse(InputStream is) throws ParserException {
		// A null stream is rejected with an unchecked RuntimeException before the try block, so
		// callers get that rather than a ParserException.
		if (is == null) {
			throw new RuntimeException();
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			// A null encoding lets the pull parser work out the encoding from the document itself.
			xpp.setInput(is, null);
			// Holds the most recently started page or root, and that is what gets returned, so
			// with several such elements only the last one is kept.
			XmlPage xmlPage = null;
			String currentTag = null;
			int eventType = xpp.getEventType();
			// Holds the open page, root and item objects in nesting order; closing tags fold the
			// top entry into the one beneath it.
			Stack<XmlObject> stack = new Stack<XmlObject>();
			// Names of unrecognised elements, so that their closing tags can be skipped instead of
			// folding the stack.
			final List<String> unSupportedTagList = new ArrayList<String>();
			//基于XmlPullParser实现的方法
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// Fallback result, an empty page returned when the document has no page or
						// root element; it is never pushed on the stack.
						xmlPage = new XmlPage();
						break;
					case XmlPullParser.START_TAG:
						currentTag = xpp.getName();

						if (currentTag.equalsIgnoreCase(TAG_PAGE)) {
							xmlPage = new XmlPage();
							int result = parseIntAttributeValue(xpp, ATTR_RESULT);
							int tabType = parseIntAttributeValue(xpp, ATTR_TAB_TYPE);
							int num = parseIntAttributeValue(xpp, ATTR_NUM);
							int totalNum = parseIntAttributeValue(xpp, ATTR_TOTAL_NUM);
							int currPage = parseIntAttributeValue(xpp, ATTR_CURR_PAGE);
							xmlPage.setResult(result);
							// For example result="1000", or a missing or unparsable result (read
							// as 0), marks success; result="5" marks failure.
							if (result == 0 || result == 1000) {
								xmlPage.setResponse(XmlPage.RESPONSE_SUCCESS);
							} else {
								xmlPage.setResponse(XmlPage.RESPONSE_FAILURE);
							}
							xmlPage.setLastModify(xpp.getAttributeValue(null, ATTR_LAST_MODIFY));
							xmlPage.setTabType(tabType);
							xmlPage.setNum(num);
							xmlPage.setTotalNum(totalNum);
							xmlPage.setCurrPage(currPage);
							stack.push(xmlPage);
						} else if (currentTag.equalsIgnoreCase(TAG_ROOT)) {
							// A root element carries only the result code, with the same success
							// rule as page.
							xmlPage = new XmlPage();
							int result = parseIntAttributeValue(xpp, ATTR_RESULT);
							xmlPage.setResult(result);
							if (result == 0 || result == 1000) {
								xmlPage.setResponse(XmlPage.RESPONSE_SUCCESS);
							} else {
								xmlPage.setResponse(XmlPage.RESPONSE_FAILURE);
							}
							stack.push(xmlPage);
						} else if (currentTag.equalsIgnoreCase(TAG_ITEM)) {
							XmlItem item = new XmlItem();
							int id = parseIntAttributeValue(xpp, ATTR_ID);
							// The item's tabId is taken from the catid attribute.
							int tabId = parseIntAttributeValue(xpp, ATTR_CATID);
							int tabType = parseIntAttributeValue(xpp, ATTR_TAB_TYPE);
							int mark = parseIntAttributeValue(xpp, ATTR_MARK);
							long pubTime = parseLongAttributeValue(xpp, ATTR_PUB_TIME);
							item.setId(id);
							item.setTabId(tabId);
							item.setTabType(tabType);
							item.setMark(mark);
							item.setPubTime(pubTime);
							item.setTitle(xpp.getAttributeValue(null, ATTR_TITLE));
							item.setOrigin(xpp.getAttributeValue(null, ATTR_ORIGIN));
							item.setHref(xpp.getAttributeValue(null, ATTR_HREF));
							item.setPicOne(xpp.getAttributeValue(null, ATTR_PIC_ONE));
							item.setPicTwo(xpp.getAttributeValue(null, ATTR_PIC_TWO));
							item.setPicThr(xpp.getAttributeValue(null, ATTR_PIC_THR));
							stack.push(item);
						}
						else {
							// This list is checked case-sensitively at the closing tag, unlike the
							// case-insensitive checks above.
							unSupportedTagList.add(currentTag);
						}
						break;
					case XmlPullParser.END_TAG:
						currentTag = xpp.getName();

						if (unSupportedTagList != null && unSupportedTagList.contains(currentTag)) {
							// ignore
							break;
						}
						// A page's closing tag, or a stack with fewer than two entries, leaves the
						// stack alone, so a lone page or root is never popped.
						if (currentTag.equalsIgnoreCase(TAG_PAGE) || stack.size() < 2) {
							break;
						}
						// stack中只有一个xmlPage以下的都来个出栈，构成父子链
						XmlObject object = stack.pop();
						XmlObject parent = stack.pop();
						// Only item and page parents take the child; for any other type the child
						// is dropped and the parent goes back unchanged.
						if (parent.getType() == XmlItem.TYPE || parent.getType() == XmlPage.TYPE) {
							parent.addElement(object);
						}
						stack.push(parent);
						break;
				}
				// nextToken also reports text, comments and other token kinds; the switch passes
				// over them.
				eventType = xpp.nextToken();
			}
			return xmlPage;
		} catch (Exception ex) {
			ex.printStackTrace();
			// The caught exception is only printed; the ParserException thrown carries no cause or
			// message.
			throw new ParserException();
		}
	}
	
	/**
	 * 解析以root/item为结构的列表xml
	 */
	public List<XmlItem> parseYLXF(InputStream is)throws ParserException {
		if (is == null) {
			throw new RuntimeException();
		}
		// Created at START_DOCUMENT, the parser's first event, so input without item elements
		// returns an empty list.
		List<XmlItem> list = null;
		try {
			// 生成xml解析器
			XmlPullParser parser = Xml.newPullParser();
			// 传入要解析的xml字符输入流

			parser.setInput(is, "UTF-8");
			// The item being filled. Field tags need an enclosing item element: outside one this
			// is null, and the call ends in ParserException.
			XmlItem tmpItem = null;
			// 获取解析到的节点类型
			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<XmlItem>();
					break;
				case XmlPullParser.START_TAG:
					// Element names in this method are matched case-sensitively, unlike in parse.
					if (parser.getName().equals("root")) {
						// 根节点无需处理
					} else if (parser.getName().equals("item")) {
						tmpItem = new XmlItem();
					} else if (parser.getName().equals("id")) {
						// next() steps onto the text inside the element so getText() returns its
						// content; the loop's next() then reaches the closing tag.
						parser.next();
						// A non-numeric id or catid aborts the whole parse with ParserException
						// rather than skipping the item.
						tmpItem.setId(Integer.parseInt(parser.getText()));
					} else if (parser.getName().equals("catid")) {
						parser.next();
						tmpItem.setTabId(Integer.parseInt(parser.getText()));
					} else if (parser.getName().equals("title")) {
						parser.next();
						tmpItem.setTitle(parser.getText());
					} else if (parser.getName().equals("href")||parser.getName().equals("url")) {
						parser.next();
						tmpItem.setHref(parser.getText());
					} else if (parser.getName().equals("typeid")) {
						parser.next();
						tmpItem.setType(StringUtils.toInt(parser.getText()));
					} else if (parser.getName().equals("thumb")) {
						parser.next();
						tmpItem.setPicOne(parser.getText());
					}else if (parser.getName().equals("description")) {
						parser.next();
						tmpItem.setDescription(parser.getText());
					} else if (parser.getName().equals("inputtime")) {
						parser.next();
						tmpItem.setInputTime(parser.getText());
					}	else if (parser.getName().equals("updatetime")) {
						parser.next();
						// updatetime is stored as the item's pubTime.
						tmpItem.setPubTime(StringUtils.toLong(parser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("item")) {
						// An item joins the list only at its closing tag, so fields read after
						// that go nowhere.
						list.add(tmpItem);
						tmpItem = null;
					} 
					break;
				}

				event = parser.next();
			}

		}catch (Exception e) {
			e.printStackTrace();
			throw new ParserException();
		}
		return list;
	}
	/**
	 * 解析以NewsInfo为条目的新闻列表xml
	 */
	public List<XmlItem> parseNewsList(InputStream is)throws ParserException {
		if (is == null) {
			throw new RuntimeException();
		}
		// Set at START_DOCUMENT, so a body without NewsInfo elements yields an empty list.
		List<XmlItem> list = null;
		try {
			// 生成xml解析器
			XmlPullParser parser = Xml.newPullParser();
			// 传入要解析的xml字符输入流

			parser.setInput(is, "UTF-8");
			XmlItem tmpItem = null;
			// 获取解析到的节点类型
			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<XmlItem>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Body")) {
						// 根节点无需处理
					} else if (parser.getName().equals("NewsInfo")) {
						tmpItem = new XmlItem();
					} else if (parser.getName().equals("NewsID")) {
						// nextText() returns the element's text and leaves the parser on its
						// closing tag. An empty NewsID gives "", which fails parseInt and aborts
						// the parse.
						tmpItem.setId(Integer.parseInt(parser.nextText()));
					} else if (parser.getName().equals("ClassID")) {
						tmpItem.setTabId(Integer.parseInt(parser.nextText()));
					} else if (parser.getName().equals("NewsTitle")) {
						tmpItem.setTitle(parser.nextText());
					} else if (parser.getName().equals("LinkUrl")) {
						tmpItem.setHref(parser.nextText());
					} else if (parser.getName().equals("NewsType")) {
						// NewsType fills tabType here, whereas typeid in parseYLXF fills type.
						tmpItem.setTabType(StringUtils.toInt(parser.nextText()));
					} else if (parser.getName().equals("ThemeImgUrl")) {
						tmpItem.setPicOne(parser.nextText());
					}else if (parser.getName().equals("NewsIntro")) {
						tmpItem.setDescription(parser.nextText());
					} else if (parser.getName().equals("AddTime")) {
						// AddTime is kept as text in inputTime; it is not converted to a number.
						tmpItem.setInputTime(parser.nextText());
					}	else if (parser.getName().equals("NewsOrigin")) {
						tmpItem.setOrigin(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("NewsInfo")) {
						// Each NewsInfo is added when it closes, in document order.
						list.add(tmpItem);
						tmpItem = null;
					} 
					break;
				}

				event = parser.next();
			}

		}catch (Exception e) {
			e.printStackTrace();
			throw new ParserException();
		}
		return list;
	}
	/**
	 * 解析以ClassList为条目的栏目列表xml
	 */
	public List<XmlItem> parseYLXFTab(InputStream is)throws ParserException {
		if (is == null) {
			throw new RuntimeException();
		}
		List<XmlItem> list = null;
		try {
			// 生成xml解析器
			XmlPullParser parser = Xml.newPullParser();
			// 传入要解析的xml字符输入流

			parser.setInput(is, "UTF-8");
			XmlItem tmpItem = null;
			// 获取解析到的节点类型
			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// Input without ClassList elements yields an empty list.
					list = new ArrayList<XmlItem>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("root")) {
						// 根节点无需处理
					} else if (parser.getName().equals("ClassList")) {
						tmpItem = new XmlItem();
						// A ClassList has no link, but TAB.HREF is NOT NULL: the tab is saved with "".
						tmpItem.setHref("");
					} else if (parser.getName().equals("ClassID")) {
						// A non-numeric ClassID fails the whole parse, not just this entry; only
						// ClassID and ClassName are read.
						tmpItem.setTabId(Integer.parseInt(parser.nextText()));
					} else if (parser.getName().equals("ClassName")) {
						tmpItem.setTitle(parser.nextText());
					}
					
					break;
				case XmlPullParser.END_TAG:
					// The tab entry is added only when its ClassList closes.
					if (parser.getName().equals("ClassList")) {
						list.add(tmpItem);
						tmpItem = null;
					} 
					break;
				}

				event = parser.next();
			}

		}catch (Exception e) {
			e.printStackTrace();
			throw new ParserException();
		}
		return list;
	}
	
	/**
	 * 读取指定属性的值并转换为int，缺失或无法解析时返回0
	 */
	private int parseIntAttributeValue(XmlPullParser parser, String attrName) {
		// Missing, empty or unparsable values all give 0. For example "12" gives 12, while "abc"
		// or "3000000000" (beyond int range) gives 0 after the stack trace is printed.
		int value = 0;
		try {
			String valueStr = parser.getAttributeValue(null, attrName);
			if (valueStr != null && !valueStr.equals("")) {
				value = Integer.parseInt(valueStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	private float parseFloatAttributeValue(XmlPullParser parser, String attrName) {
		// Same fallback rule as the int helper, with 0f as the default.
		float value = 0f;
		try {
			String valueStr = parser.getAttributeValue(null, attrName);
			if (valueStr != null && !valueStr.equals("")) {
				value = Float.parseFloat(valueStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	private long parseLongAttributeValue(XmlPullParser parser, String attrName) {
		// Same fallback rule, with 0L; parse uses it for pubTime, so values beyond int range are
		// kept.
		long value = 0l;
		try {
			String valueStr = parser.getAttributeValue(null, attrName);
			if (valueStr != null && !valueStr.equals("")) {
				value = Long.parseLong(valueStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
