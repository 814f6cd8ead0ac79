package com.alritra.framework.util;

import android.text.TextUtils;

/**
 * String checks used before urls, paths, md5 sums and package names.
 */
public class Validator {

    /** True when s is neither null nor empty. */
    public static boolean isValidString(String s) {
        return !TextUtils.isEmpty(s);
    }
}
