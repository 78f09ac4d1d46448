/*
 * Holds request tuning constants: retry count, connection and socket timeouts, character encoding
 * and sort-direction names.
 */
package cn.gov.fenvilia.core;

/**
 * http请求实体类
 */
public class HttpApi {

    private static final int RETRY_TIME = 3;
    private static final int TIMEOUT_CONNECTION = 20000;
    private static final int TIMEOUT_SOCKET = 20000;
    public static final String UTF_8 = "UTF-8";
    public static final String DESC = "descend";
    public static final String ASC = "ascend";

}
