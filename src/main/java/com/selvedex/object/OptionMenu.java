/*
 * Plain holder that pairs a menu title with an integer resource value.
 */
package com.selvedex.object;

public class OptionMenu {

    public String title;
    public int resource;
}
