package com.dratevan.map.utils;

import androidx.core.util.Consumer;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

public class Utils {
    public static final String EMPTY = "";

    /**
     * Checks the if the 2 objects are both null or are equal.
     */
    public static boolean equals(Object a, Object b) {
        // a == b covers both-null and identical references. Otherwise a.equals decides, so with an
        // asymmetric equals the argument order matters.
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Convenience function for generating hashcodes.
     */
    public static int hash(Object... objects) {
        // Elements are combined in order and a null element counts as 0, so hash(x, y) and hash(y,
        // x) generally differ.
        return Arrays.hashCode(objects);
    }

    /**
     * Convenience method that returns a not null instance of a string.
     *
     * @return string as is or empty string if <code>string</code> is null
     */
    public static String notNull(String string) {
        return string == null ? EMPTY : string;
    }

    /**
     * Convenience method that returns a not null instance of a string, replacing
     * <code>null</code> with another string.
     *
     * @param string            string to check
     * @param nullReplacement   the string to replace with if <code>string</code> is
     *                          <code>null</code>
     * @return string as is or <code>nullReplacement</code> if
     *         <code>string</code> is null
     */
    public static String notNull(String string, String nullReplacement) {
        return string == null ? nullReplacement : string;
    }

    /**
     * Utility method to assign unused return values to.
     */
    public static void ignore(Object unused) {
        // Does nothing
    }

    public static <T> boolean isNullOrEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNullOrEmpty(Collection<T> elem) {
        return (null == elem || elem.isEmpty());
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * Returns the given object unchanged.
     */
    public static <T> T self(T t) {
        return t;
    }

    /**
     * Package-private, so code outside this package cannot create instances; every member is
     * static.
     */
    Utils() {
    }

    /**
     * Calls action with 0 .. times-1 in order. A zero or negative count runs nothing.
     */
    public static void times(int times, Consumer<Integer> action) {
        for (int i = 0; i < times; i++) {
            action.accept(i);
        }
    }

    /**
     * Deletes a {@link File} by recursively removing all children files.
     *
     * @param file file or directory to delete.
     * @return true if the file and all its children were deleted else false.
     */
    public static boolean deleteRecursively(File file) {
        // A null or missing file counts as a failure.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles() can return null; in that case, as for an empty directory, the directory
            // itself is deleted directly.
            if (!isEmpty(children)) {
                for (File child : children) {
                    if (child.isFile()) {
                        if (!child.delete()) {
                            // Stops at the first failure, and children already deleted stay
                            // deleted.
                            return false;
                        }
                    } else if (child.isDirectory() && !deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }
        // A directory can be deleted only once it is empty, which is why the children go first.
        return file.delete();
    }
}
