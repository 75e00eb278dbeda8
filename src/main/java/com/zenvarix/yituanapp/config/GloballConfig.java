package com.zenvarix.yituanapp.config;

import java.util.regex.Pattern;

public class GloballConfig {

    /** how long, in milliseconds, the pull-to-refresh spinner stays */
    public static Integer refreshSec = 1000;

    private static final Pattern URL = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);

    public static boolean isURL(String text) {
        return text != null && URL.matcher(text).matches();
    }
}
