/*
 * Keeps name strings as final static constants, with no methods or state. Each value equals its
 * field name in lowercase.
 */
package com.selvedex.utils;

public class DataBaseField {


    public final static String ID = "id";
    public final static String packagename = "packagename";
    public final static String packageid = "packageid";
    public final static String appname = "appname";
    public final static String appicon = "appicon";
    public final static String flag = "flag";

    public final static String desc = "desc";
    public final static String icon = "icon";


}
