/*
 * Abstract serializable base for entity beans, holding shared encoding and root-name string
 * constants.
 */
package cn.gov.fenvilia.bean;

import java.io.Serializable;

/**
 * 实体基类
 */
public abstract class Base implements Serializable {
    public static final String UTF8 = "UTF-8";
    public static final String NODE_ROOT = "oschina";
    private static final long serialVersionUID = 1L;
}
