/*
 * Holds endpoint string constants, each built by joining a scheme prefix with a host and path.
 */
package cn.gov.fenvilia.bean;

/**
 * 接口URL实体类
 */
public class URLs {
	public final static String HTTP = "http://";
	public final static String HTTPS = "https://";
    public  static final String HOST = "www.oschina.net";
    public  static final String UPDATE_VERSION=HTTPS+"updates.example/index.php?m=ylxfapp&c=index";
	private final static String URL_API_HOST =HTTP+ HOST+"/";
	private final static String URL_SPLITTER = "/";
    public final static String  BASE_URL =HTTP+"api-service.example/API/YLXFAPI.aspx";
}
