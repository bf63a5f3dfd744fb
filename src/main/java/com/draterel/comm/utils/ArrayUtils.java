/*
 * Treats a null collection the same as one holding no elements.
 */
package com.draterel.comm.utils;

import java.util.Collection;

public class ArrayUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

}
