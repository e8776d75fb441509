/*
 * String helper that returns the text between the first from marker and the next to marker after
 * it.
 */
package com.renronor.idtma.util;

public class Utils {
    /**
     * 截取 from 与 to 之间的文本；找不到标记时抛出 StringIndexOutOfBoundsException
     */
    public static String subString(String s, String from, String to) {
        int start = s.indexOf(from);
        if (start < 0) {
            throw new StringIndexOutOfBoundsException(from + " not in " + s);
        }
        start += from.length();
        // The search for to starts after from, so in "a[b]c" with "[" and "]" start is 2, end is 3
        // and the result is "b".
        int end = s.indexOf(to, start);
        if (end < 0) {
            throw new StringIndexOutOfBoundsException(to + " not in " + s);
        }
        return s.substring(start, end);
    }
}
