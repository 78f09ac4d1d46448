/*
 * Wraps a lower-level exception together with a byte type code; xml() is the only factory shown.
 */
package cn.gov.fenvilia;

/**
 * 应用程序异常类：包装解析等错误
 */
public class AppException extends Exception {

    private static final long serialVersionUID = 1L;

    /** 定义异常类型 */
    public final static byte TYPE_XML = 0x03;

    private final byte type;

    /**
     * Private, so instances come only from the typed factories.
     */
    private AppException(byte type, Exception excp) {
        super(excp);
        this.type = type;
    }

    /**
     * Widens the stored byte to int.
     */
    public int getType() {
        return type;
    }

    public static AppException xml(Exception e) {
        return new AppException(TYPE_XML, e);
    }
}
