/*
 * Subclasses the support library FileProvider without adding members, so all behaviour comes from
 * FileProvider itself.
 */
package com.selvedex.utils;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
