/*
 * Carries one row of the TAB table as a plain serializable object, with a primitive id as key and
 * nullable Integer values for the tab number, type, order and selected fields.
 */
package cn.gov.fenvilia.dao;

import java.io.Serializable;

/**
 * Entity mapped to table TAB.
 */
public class Tab implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so a Tab made with new Tab() has id 0 until it is set.
     */
    private long id;
    /** Not-null value. */
    private String name;
    /** Not-null value. */
    private String href;
    private Integer tabId;
    private Integer tabType;
    private Integer orderId;
    /**
     * Kept as an Integer rather than a boolean, so null stays distinct from any stored number.
     */
    private Integer selected;

    public Tab() {
    }

    public Tab(long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order; name and href are stored as given, with no null check.
     */
    public Tab(long id, String name, String href, Integer tabId, Integer tabType, Integer orderId, Integer selected) {
        this.id = id;
        this.name = name;
        this.href = href;
        this.tabId = tabId;
        this.tabType = tabType;
        this.orderId = orderId;
        this.selected = selected;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getName() {
        return name;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setName(String name) {
        // No check is made here, so a null passes through unchanged until the object is saved.
        this.name = name;
    }

    /** Not-null value. */
    public String getHref() {
        return href;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setHref(String href) {
        this.href = href;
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

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

}
