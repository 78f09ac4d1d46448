/*
 * Feeds PageTypeXmlParser XML written in the tests and checks each of its formats. It covers the
 * attribute tree that parse reads along with its result code. It also covers the element-per-field
 * lists read by parseYLXF, parseNewsList and parseYLXFTab, and which malformed input makes each
 * one throw ParserException. Text is turned into UTF-8 bytes so the Chinese names read back
 * intact.
 */
package cn.gov.fenvilia.xmlparser;

import cn.gov.fenvilia.AppTestCase;
import cn.gov.fenvilia.xmlparser.data.XmlItem;
import cn.gov.fenvilia.xmlparser.data.XmlPage;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class PageTypeXmlParserTest extends AppTestCase {

    /**
     * One parser serves several parses within a test, so nothing it keeps from one call may change
     * the next one.
     */
    private final PageTypeXmlParser parser = new PageTypeXmlParser();

    private static InputStream xml(String text) throws Exception {
        return new ByteArrayInputStream(text.getBytes("UTF-8"));
    }

    @Test
    public void parseBuildsThePageTreeAndItsResult() throws Exception {
        // The note element is skipped and the nested item becomes a child of item 7. A pubTime
        // that is not a number reads as 0, and a result of 1000 counts as success.
        XmlPage page = parser.parse(xml("<page result=\"1000\" num=\"2\"><note>skipped</note>"
                + "<item id=\"7\" catid=\"3\" title=\"T\" href=\"http://h\" pubTime=\"bad\"><item id=\"8\"/></item>"
                + "<item id=\"9\"/></page>"));
        assertEquals(XmlPage.RESPONSE_SUCCESS, page.getResponse());
        // Only the two top-level items count here; item 8 sits under item 7 instead.
        assertEquals(2, page.getElements().size());
        XmlItem first = (XmlItem) page.getElements().get(0);
        assertEquals(7, first.getId());
        assertEquals(3, first.getTabId());
        assertEquals("T", first.getTitle());
        assertEquals("http://h", first.getHref());
        assertEquals(0, first.getPubTime());
        assertEquals(8, ((XmlItem) first.getElements().get(0)).getId());

        // A page with no result attribute also counts as success.
        assertEquals(XmlPage.RESPONSE_SUCCESS, parser.parse(xml("<root><item/></root>")).getResponse());
        // A result of 2 means failure, and the number itself is kept and returned by getResult.
        XmlPage failed = parser.parse(xml("<root result=\"2\"/>"));
        assertEquals(XmlPage.RESPONSE_FAILURE, failed.getResponse());
        assertEquals(2, failed.getResult());
    }

    @Test
    public void eachListFormat() throws Exception {
        // catid goes to the tab id, url to the href and thumb to the first picture. inputtime is
        // kept as text, while updatetime becomes pubTime as a number. The second item, which has
        // only an id, still counts as an item.
        List<XmlItem> items = parser.parseYLXF(xml("<root><item><id>5</id><catid>1</catid><title>T</title>"
                + "<url>http://n/5.html</url><thumb>http://n/5.png</thumb><description>D</description>"
                + "<inputtime>2026-01-01 08:00</inputtime><updatetime>42</updatetime></item><item><id>6</id></item></root>"));
        assertEquals(2, items.size());
        XmlItem item = items.get(0);
        assertEquals("[5, 1, T, http://n/5.html, http://n/5.png, D, 2026-01-01 08:00, 42]", "[" + item.getId() + ", "
                + item.getTabId() + ", " + item.getTitle() + ", " + item.getHref() + ", " + item.getPicOne() + ", "
                + item.getDescription() + ", " + item.getInputTime() + ", " + item.getPubTime() + "]");

        // Items are read from under Message and Body. NewsType goes to the tab type, AddTime to
        // the input time and NewsOrigin to the origin.
        items = parser.parseNewsList(xml("<Message><Body><NewsInfo><NewsID>9</NewsID><ClassID>2</ClassID>"
                + "<NewsTitle>T</NewsTitle><LinkUrl>http://n/9.html</LinkUrl><NewsType>3</NewsType>"
                + "<AddTime>2026-01-01 08:00</AddTime><NewsOrigin>O</NewsOrigin></NewsInfo></Body></Message>"));
        item = items.get(0);
        assertEquals("[9, 2, T, http://n/9.html, 3, 2026-01-01 08:00, O]", "[" + item.getId() + ", " + item.getTabId()
                + ", " + item.getTitle() + ", " + item.getHref() + ", " + item.getTabType() + ", "
                + item.getInputTime() + ", " + item.getOrigin() + "]");

        items = parser.parseYLXFTab(xml("<root><ClassList><ClassID>4</ClassID><ClassName>要闻</ClassName></ClassList></root>"));
        assertEquals(4, items.get(0).getTabId());
        assertEquals("要闻", items.get(0).getTitle());
        assertEquals("a tab is saved with its link, NOT NULL", "", items.get(0).getHref());
        // A document with no ClassList gives an empty list, not an error.
        assertEquals(0, parser.parseYLXFTab(xml("<root></root>")).size());
    }

    @Test
    public void parseErrors() throws Exception {
        // Each bad input goes with the format in its slot: an id that is not a number, an empty
        // NewsID, a ClassID that is not a number, and an unclosed item that only the tree parse
        // reads.
        String[] bad = {"<root><item><id>x</id></item></root>", "<Body><NewsInfo><NewsID></NewsID></NewsInfo></Body>",
                "<root><ClassList><ClassID>?</ClassID></ClassList></root>", "<root><item></root>"};
        for (int i = 0; i < 4; i++) {
            try {
                if (i == 0) {
                    parser.parseYLXF(xml(bad[i]));
                } else if (i == 1) {
                    parser.parseNewsList(xml(bad[i]));
                } else if (i == 2) {
                    parser.parseYLXFTab(xml(bad[i]));
                } else {
                    parser.parse(xml(bad[i]));
                }
                // Reaching fail means the parser accepted bad input; the message shows which one.
                fail(bad[i]);
            } catch (ParserException e) {
                // expected
            }
        }
        try {
            // Any RuntimeException passes here, whether it comes from the parser or from reading
            // the null stream.
            parser.parse(null);
            fail();
        } catch (RuntimeException e) {
            // a null stream is not a parse error
        }
    }
}
