/*
 * Plain serializable holder for one news list entry: title, source, link, times, up to three
 * picture fields plus a picture list, an abstract and status flags. It travels between screens as
 * the "news" intent extra and is read by NewsAdapter for list rows.
 */
package cn.gov.fenvilia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表条目实体类
 */
public class NewsEntity implements Serializable {

    /**
     * Fixed so serialized copies still read back when the fields change compatibly.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int newsId;
    private String title;
    private String source;
    /**
     * The article URL. NewsDetailsActivity fetches it and uses it as the WebView base URL.
     */
    private String href;
    /**
     * A display string, shown as given as the row time. publishTime is held separately as a long.
     */
    private String inputtime;
    private long publishTime;
    private int commentNum;
    private int mark;
    /**
     * Three single-picture fields exist alongside picList. The list adapter reads only the first
     * entry of picList.
     */
    private String picOne;
    private String picTwo;
    private String picThr;
    /**
     * May be null; readers check for null and empty before taking the first element.
     */
    private List<String> picList;
    private String newsAbstract;
    private boolean readStatus;
    private boolean collectStatus;
    private boolean isLarge;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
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

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getNewsAbstract() {
        return newsAbstract;
    }

    public void setNewsAbstract(String newsAbstract) {
        this.newsAbstract = newsAbstract;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Uses the get prefix rather than is, unlike usual boolean getters.
     */
    public boolean getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setIsLarge(boolean isLarge) {
        this.isLarge = isLarge;
    }

}
