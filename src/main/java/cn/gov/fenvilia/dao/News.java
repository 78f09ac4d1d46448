/*
 * Carries one row of the NEWS table as a plain serializable object with no logic of its own.
 * NewsDao.bindValues reads it through the getters when writing. NewsDao.readEntity fills it either
 * through the full constructor or through the setters. Every column except the id uses a wrapper
 * type, so a SQL NULL comes back as null rather than as 0 or false.
 */
package cn.gov.fenvilia.dao;

import java.io.Serializable;

/**
 * Entity mapped to table NEWS.
 */
public class News implements Serializable {

    /**
     * Java serialization compares this value when reading a News back, so objects written under a
     * different value fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it is never null: new News() holds 0, and the DAO always writes this value
     * into the _id primary key.
     */
    private long id;
    private String title;
    private String href;
    private String description;
    private String inputTime;
    /**
     * Stored by the DAO as INTEGER 1 or 0; null stands for a NULL column.
     */
    private Boolean isCollected;
    private Boolean isRead;
    /**
     * The Integer fields are stored in INTEGER columns; the DAO binds them as longs and reads them
     * back with getInt.
     */
    private Integer mark;
    private String origin;
    private String picOne;
    private String picTwo;
    private String picThr;
    private Integer praise;
    /**
     * Stored in INTEGER columns and passed through the DAO unchanged as longs.
     */
    private Long updateTime;
    private Long pubTime;
    private Integer tabId;
    private Integer tabType;
    private Integer commentNum;
    private String commentUrl;

    public News() {
    }

    public News(long id) {
        this.id = id;
    }

    /**
     * The argument order is the NEWS column order 0 to 18, which NewsDao.readEntity fills by
     * position. Adding a field means changing this constructor, the table, the Properties list and
     * both the read and bind code together.
     */
    public News(long id, String title, String href, String description, String inputTime, Boolean isCollected, Boolean isRead, Integer mark, String origin, String picOne, String picTwo, String picThr, Integer praise, Long updateTime, Long pubTime, Integer tabId, Integer tabType, Integer commentNum, String commentUrl) {
        this.id = id;
        this.title = title;
        this.href = href;
        this.description = description;
        this.inputTime = inputTime;
        this.isCollected = isCollected;
        this.isRead = isRead;
        this.mark = mark;
        this.origin = origin;
        this.picOne = picOne;
        this.picTwo = picTwo;
        this.picThr = picThr;
        this.praise = praise;
        this.updateTime = updateTime;
        this.pubTime = pubTime;
        this.tabId = tabId;
        this.tabType = tabType;
        this.commentNum = commentNum;
        this.commentUrl = commentUrl;
    }

    public long getId() {
        return id;
    }

    /**
     * NewsDao.updateKeyAfterInsert calls this with the row id SQLite returns after an insert.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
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

    public Boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(Boolean isCollected) {
        this.isCollected = isCollected;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public Integer getMark() {
        return mark;
    }

    public void setMark(Integer mark) {
        this.mark = mark;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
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

    public Integer getPraise() {
        return praise;
    }

    public void setPraise(Integer praise) {
        this.praise = praise;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getPubTime() {
        return pubTime;
    }

    public void setPubTime(Long pubTime) {
        this.pubTime = pubTime;
    }

    public Integer getTabId() {
        return tabId;
    }

    public void setTabId(Integer tabId) {
        this.tabId = tabId;
    }

    public Integer getTabType() {
        return tabType;
    }

    public void setTabType(Integer tabType) {
        this.tabType = tabType;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

}
