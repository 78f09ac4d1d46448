/*
 * Turns an XML update descriptor read from a stream into an Update bean holding version name,
 * title, download URL, change log and a numeric update type. parse runs an XmlPullParser event
 * loop in which each recognised start tag, matched case-insensitively, has its text read with
 * nextText and copied into the current bean, while other tags are skipped. A VersionInfo tag
 * starts a fresh bean, so when several such blocks appear only the fields after the last one reach
 * the returned object. The input stream is closed whatever the outcome.
 */
package cn.gov.fenvilia.bean;

import android.util.Xml;

import cn.gov.fenvilia.AppException;

import com.basewood.lib.log.Log;
import com.basewood.lib.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 应用程序更新实体类
 */
public class Update implements Serializable {
    public static final String UTF8 = "UTF-8";

    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateLog;
    private int updateType;
    private String title;

    public int getVersionCode() {
        return versionCode;
    }
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    public String getVersionName() {
        return versionName;
    }
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    public String getUpdateLog() {
        return updateLog;
    }
    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public int getUpdateType() {
        return updateType;
    }
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public static Update parse(InputStream input) throws IOException, AppException {
        Update update = null;
        XmlPullParser xpp = Xml.newPullParser();
        try {
            xpp.setInput(input, UTF8);
            // Steps through events until END_DOCUMENT; nextText leaves the parser on the element's
            // end tag, so the following next() moves on to the next sibling instead of re-reading
            // the text.
            for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
                switch (eventType) {
                    // Creating the bean at START_DOCUMENT gives tags that appear outside any
                    // VersionInfo element a target to write into.
                    case XmlPullParser.START_DOCUMENT:
                        update = new Update();
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = xpp.getName();
                        if (tag.equalsIgnoreCase("VersionInfo")) {
                            update = new Update();
                        } else if (tag.equalsIgnoreCase("VersionNumber")) {
                            // drop everything up to the first "v", e.g. "v1.0.0" -> "1.0.0"
                            String tmp=xpp.nextText();
                            if(!StringUtils.isEmpty(tmp)){
                                // indexOf gives -1 when there is no "v", so adding 1 yields 0 and
                                // the text is kept whole, e.g. "2.3" stays "2.3".
                                int v_idx=tmp.toLowerCase().indexOf("v")+1;
                                tmp=tmp.substring(v_idx);
                                update.setVersionName(tmp);
                            }else{
                                // An empty element is stored as the empty string it came in as.
                                update.setVersionName(tmp);
                            }
                        } else if (tag.equalsIgnoreCase("VersionTitle")) {

                            update.setTitle(xpp.nextText());
                            Log.d("VersionTitle="+update.getTitle());
                        } else if (tag.equalsIgnoreCase("UpdateURL")) {
                            update.setDownloadUrl(xpp.nextText());
                        } else if (tag.equalsIgnoreCase("UpdateType")) {

                            String tmp=xpp.nextText();
                            if(!StringUtils.isEmpty(tmp)){
                                // Non-numeric text makes parseInt throw NumberFormatException,
                                // which is not caught here and leaves the method, with the stream
                                // still closed by the finally block.
                                update.setUpdateType(Integer.parseInt(tmp));
                            }else{
                                // An empty element gives type 0, the same value as the field's
                                // default.
                                update.setUpdateType(0);
                            }
                        } else if (tag.equalsIgnoreCase("UptateInfo")) {
                            update.setUpdateLog(xpp.nextText());
                            Log.d("UptateInfo="+update.getUpdateLog());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            // Parser errors become the exception built by AppException.xml, while IOException
            // passes straight through as declared.
            throw AppException.xml(e);
        } finally {
            // Closing in finally releases the caller's stream after success and after every
            // exception.
            input.close();
        }
        return update;
    }

    /**
     * Reads a named attribute of the current tag as an int, returning 0 when it is absent, empty
     * or unparseable; parse errors are printed and swallowed.
     */
    private static int parseIntAttributeValue(XmlPullParser xmlPullParser, String name) {
        int value = 0;
        try {
            String tmp = xmlPullParser.getAttributeValue(null, name);
            if(tmp ==null||tmp.equals("")){
                return 0;
            }
            value = Integer.parseInt(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
