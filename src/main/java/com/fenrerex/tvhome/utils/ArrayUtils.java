/*
 * Finds the neighbor before or after a given value in an array, optionally wrapping around the
 * ends. The generic getLast and getNext find the first element that ObjectUtils.isEquals matches
 * with the current value. They return defv when the array is empty or the value is absent. The
 * primitive overloads convert the array through ObjectUtils and delegate to the generic ones, but
 * throw IllegalArgumentException on an empty array instead.
 */
package com.fenrerex.tvhome.utils;

public class ArrayUtils {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ArrayUtils() {
        throw new AssertionError();
    }

    public static <V> V getLast(V[] a, V current, V defv, boolean repeat) {
        if (isEmpty(a)) {
            return defv;
        }
        int pos = -1;
        for (int i = 0; i < a.length; i++) {
            if (ObjectUtils.isEquals(current, a[i])) {
                pos = i;
                break;
            }
        }

        if (pos == -1) {
            return defv;
        }

        // At the first element, wrapping returns the last one. For {1,2,3} with current 1, repeat
        // true gives 3 and repeat false gives defv; current 2 gives 1.
        if (pos == 0) {
            return repeat ? a[a.length - 1] : defv;
        } else {
            return a[pos - 1];
        }
    }

    public static <V> V getNext(V[] a, V current, V defv, boolean repeat) {
        if (isEmpty(a)) {
            return defv;
        }
        int pos = -1;
        for (int i = 0; i < a.length; i++) {
            if (ObjectUtils.isEquals(current, a[i])) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            return defv;
        }
        // At the last element, wrapping returns the first one. For {1,2,3} with current 3, repeat
        // true gives 1 and repeat false gives defv; current 1 gives 2.
        if (pos == a.length - 1) {
            return repeat ? a[0] : defv;
        } else {
            return a[pos + 1];
        }
    }

    public static <V> boolean isEmpty(V[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Uses null as the default, so a miss or an unwrapped end returns null.
     */
    public static <V> V getLast(V [] a, V current, boolean repeat){
        return getLast(a, current, null, repeat);
    }

    public static long getLast(long[] a, long current, long defv, boolean repeat){
        if(a.length==0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ObjectUtils.transformLongArray(a), current, defv, repeat);
    }

    public static  <V> V getNext(V [] a, V current, boolean repeat){
        return getNext(a, current, null, repeat);
    }

    public static long getNext(long[] a, long current, long defv, boolean repeat){
        if(a.length==0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return getNext(ObjectUtils.transformLongArray(a), current, defv, repeat);
    }

    public static int getLast(int[] a, int current, int defv, boolean repeat){
        if(a.length==0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return getLast(ObjectUtils.transformIntArray(a), current, defv, repeat);
    }

    public static int getNext(int[] a, int current, int defv, boolean repeat){
        if(a.length==0){
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return getNext(ObjectUtils.transformIntArray(a), current, defv, repeat);
    }
}
