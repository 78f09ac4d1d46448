/*
 * Stand-in for the content API, the article and image host and the update server, which cannot be
 * had here: one HTTP server on 127.0.0.1 port 80 (stubs/hosts maps the app's host names to it), and
 * the same on port 443 over TLS, where alone the update server answers. Its certificate, for
 * updates.example, is in stub-tls.p12, which the test runs also trust (see the pom).
 * Every answer is computed from stub-data.xml and the clock.
 */
package cn.gov.fenvilia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {

    public static final String API_PATH = "/API/";

    private static HttpServer server;

    /** The version offered by the update answer; stub-data.xml gives the first one. */
    public static String offeredVersion;

    private static Element data;

    /** Starts the server once; later calls return the running one. */
    public static synchronized HttpServer start() throws Exception {
        if (server != null) {
            return server;
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(StubServer.class.getClassLoader().getResourceAsStream("stub-data.xml"));
        data = doc.getDocumentElement();
        offeredVersion = version().getAttribute("number");
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(StubServer.class.getClassLoader().getResourceAsStream("stub-tls.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer secure;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            throw new IllegalStateException("port 80 or 443 is taken: the stand-in server needs both", e);
        }
        server.createContext("/", StubServer::handle);
        server.createContext(API_PATH, StubServer::handleApi);
        server.start();
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", StubServer::handle);
        secure.start();
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        // The raw target, as a web server reads it: getPath() would take "//uploadfile/x.png" for a host.
        String path = ex.getRequestURI().toString().replaceFirst("\\?.*", "").replaceFirst("^//+", "/");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (path.contains("/uploadfile/")) {
            send(ex, 200, "image/png", image(path));
        } else if (path.startsWith("/list")) {
            send(ex, 200, "text/xml", newsItems(query.get("catid")).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/html/news_")) {
            Element news = findNews(path.replaceAll("\\D", ""));
            if (news == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "text/html", article(news).getBytes(StandardCharsets.UTF_8));
            }
        } else if (!(ex instanceof HttpsExchange)) {
            send(ex, 404, "text/plain", new byte[0]); // the update server answers over TLS only
        } else if (path.equals("/index.php") && "ylxfapp".equals(query.get("m"))) {
            send(ex, 200, "text/xml", versionInfo().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/download/fenvilia-" + offeredVersion + ".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", updatePackage());
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** POST: the XML Message protocol; GET with m=dbsource: the tab list. */
    public static void handleApi(HttpExchange ex) throws IOException {
        String answer;
        if ("POST".equals(ex.getRequestMethod())) {
            try {
                Element body = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(ex.getRequestBody()).getDocumentElement();
                String command = text(body, "CommandID");
                if ("10100001".equals(command)) {
                    answer = classList();
                } else if ("10100002".equals(command)) {
                    answer = newsInfo(text(body, "ClassIDs"), text(body, "GetLastDateTime"),
                            Integer.parseInt(text(body, "GetMaxSize")));
                } else {
                    send(ex, 400, "text/plain", new byte[0]);
                    return;
                }
            } catch (Exception e) {
                send(ex, 400, "text/plain", new byte[0]);
                return;
            }
        } else if ("dbsource".equals(query(ex.getRequestURI().getRawQuery()).get("m"))) {
            answer = tabItems();
        } else {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "text/xml", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String classList() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        for (Element c : elements(data, "category")) {
            sb.append("<ClassList><ClassID>").append(c.getAttribute("id")).append("</ClassID><ClassName>")
                    .append(c.getAttribute("name")).append("</ClassName></ClassList>");
        }
        return sb.append("</root>").toString();
    }

    /** News of the asked ClassIDs added at or after since, newest first, at most max. */
    private static String newsInfo(String classIds, String since, int max) throws Exception {
        long from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(since).getTime();
        List<String> ids = Arrays.asList(classIds.split(","));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Message><Head>"
                + "<CommandID>10100002</CommandID><Result>0</Result></Head><Body>");
        int count = 0;
        for (Element news : newestFirst()) {
            Element c = (Element) news.getParentNode();
            if (count < max && ids.contains(c.getAttribute("id")) && addTime(news) >= from) {
                count++;
                String id = news.getAttribute("id");
                sb.append("<NewsInfo><NewsID>").append(id).append("</NewsID><ClassID>").append(c.getAttribute("id"))
                        .append("</ClassID><NewsTitle>").append(news.getAttribute("title"))
                        .append("</NewsTitle><LinkUrl>").append(link(id)).append("</LinkUrl><NewsType>0</NewsType>")
                        .append("<ThemeImgUrl>").append(thumb(id)).append("</ThemeImgUrl><NewsIntro>")
                        .append(news.getAttribute("intro")).append("</NewsIntro><AddTime>")
                        .append(minutes(addTime(news))).append("</AddTime><NewsOrigin>")
                        .append(news.getAttribute("origin")).append("</NewsOrigin></NewsInfo>");
            }
        }
        return sb.append("</Body></Message>").toString();
    }

    private static String tabItems() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        int order = 0;
        for (Element c : elements(data, "category")) {
            String id = c.getAttribute("id");
            sb.append("<item><id>").append(++order).append("</id><catid>").append(id).append("</catid><title>")
                    .append(c.getAttribute("name")).append("</title><url>http://portal.example/list?catid=")
                    .append(id).append("</url></item>");
        }
        return sb.append("</root>").toString();
    }

    private static String newsItems(String catid) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        for (Element news : newestFirst()) {
            Element c = (Element) news.getParentNode();
            if (c.getAttribute("id").equals(catid)) {
                String id = news.getAttribute("id");
                sb.append("<item><id>").append(id).append("</id><catid>").append(catid).append("</catid><title>")
                        .append(news.getAttribute("title")).append("</title><url>").append(link(id))
                        .append("</url><thumb>").append(thumb(id)).append("</thumb><description>")
                        .append(news.getAttribute("intro")).append("</description><inputtime>")
                        .append(minutes(addTime(news))).append("</inputtime><updatetime>").append(addTime(news))
                        .append("</updatetime></item>");
            }
        }
        return sb.append("</root>").toString();
    }

    /** The article page: its text and pictures inside the element with id "hide". */
    private static String article(Element news) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(news.getAttribute("title")).append("</title></head><body><div class=\"nav\">首页</div>")
                .append("<div id=\"hide\"><h1>").append(news.getAttribute("title")).append("</h1>")
                .append("<!-- Baidu Button BEGIN --><div class=\"share\">分享到</div><!-- Baidu Button END -->");
        for (Element text : elements(news, "text")) {
            sb.append("<p>").append(text.getTextContent()).append("</p>");
        }
        for (Element image : elements(news, "image")) {
            sb.append("<p><img src=\"../../../uploadfile/").append(image.getAttribute("name"))
                    .append("\" alt=\"").append(image.getAttribute("alt")).append("\"></p>");
        }
        return sb.append("</div></body></html>").toString();
    }

    private static Element version() {
        return (Element) data.getElementsByTagName("version").item(0);
    }

    private static String versionInfo() {
        Element v = version();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VersionInfo><VersionNumber>" + offeredVersion
                + "</VersionNumber><VersionTitle>" + v.getAttribute("title") + "</VersionTitle>"
                + "<UpdateURL>https://updates.example/download/fenvilia-" + offeredVersion + ".apk</UpdateURL>"
                + "<UpdateType>" + v.getAttribute("type") + "</UpdateType><UptateInfo>" + v.getAttribute("info")
                + "</UptateInfo></VersionInfo>";
    }

    /** The offered package: the text of <version> repeated to its size in bytes. */
    private static byte[] updatePackage() {
        Element v = version();
        byte[] text = v.getTextContent().getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[Integer.parseInt(v.getAttribute("size"))];
        for (int i = 0; i < file.length; i++) {
            file[i] = text[i % text.length];
        }
        return file;
    }

    /** A small picture whose colour follows its name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xffffff);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static List<Element> newestFirst() {
        List<Element> all = elements(data, "news");
        all.sort((a, b) -> Long.compare(addTime(b), addTime(a)));
        return all;
    }

    private static Element findNews(String id) {
        for (Element news : elements(data, "news")) {
            if (news.getAttribute("id").equals(id)) {
                return news;
            }
        }
        return null;
    }

    /** Now less the news item's age, to the minute. */
    private static long addTime(Element news) {
        long now = System.currentTimeMillis() / 60000 * 60000;
        return now - Long.parseLong(news.getAttribute("age")) * 60000;
    }

    private static String minutes(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static String link(String id) {
        return "http://news.example/html/news_" + id + ".html";
    }

    private static String thumb(String id) {
        return "http://news.example/uploadfile/thumb_" + id + ".png";
    }

    private static List<Element> elements(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        List<Element> result = new ArrayList<Element>();
        for (int i = 0; i < list.getLength(); i++) {
            result.add((Element) list.item(i));
        }
        return result;
    }

    private static String text(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
