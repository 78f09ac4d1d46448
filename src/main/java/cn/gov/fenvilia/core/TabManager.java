/*
 * Declares an empty public class that holds no state or behaviour.
 */
package cn.gov.fenvilia.core;

public class TabManager {

}
