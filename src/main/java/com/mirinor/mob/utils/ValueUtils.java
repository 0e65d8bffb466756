package com.mirinor.mob.utils;

/**
 * Reads loosely typed values of parsed JSON maps. A value that is missing or not a number gives
 * the default: getInt("x", -1) is -1, and a missing period read with getLong(null, 0L) is 0.
 */
public class ValueUtils {

    public static int getInt(Object value) {
        return getInt(value, 0);
    }

    public static int getInt(Object value, int def) {
        return (int) getLong(value, def);
    }

    public static long getLong(Object value) {
        return getLong(value, 0L);
    }

    public static long getLong(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(getString(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Never null: a missing value gives "". */
    public static String getString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return Boolean.parseBoolean(getString(value).trim());
    }

    /** The value as the type of def, or def when it is missing or of another type. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Object value, T def) {
        if (value == null || !def.getClass().isInstance(value) && !sameKind(value, def)) {
            return def;
        }
        return (T) value;
    }

    private static boolean sameKind(Object value, Object def) {
        return value instanceof java.util.Map && def instanceof java.util.Map
                || value instanceof java.util.List && def instanceof java.util.List;
    }
}
