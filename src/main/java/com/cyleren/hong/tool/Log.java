/*
 * Wraps android.util.Log so that a null message is logged as an empty string rather than passed
 * through, and adds class-based helpers that log under the fixed tag "zhrl". Those helpers build
 * their text with toMessage, which prefixes the class's simple name in brackets and applies
 * String.format only when arguments are given and the format contains '%'. Any exception while
 * building or logging the text, such as a bad format, is caught and replaced by the line "logging
 * error".
 */
package com.cyleren.hong.tool;

public final class Log {
    private static final String DEFAULT_TAG = "zhrl";

    /**
     * The private constructor prevents instances; every member is static.
     */
    private Log() {
    }

    public static void v(final String tag, final String message) {
        android.util.Log.v(tag, message == null ? "" : message);
    }

    public static void v(final String tag, final String message, final Throwable t) {
        android.util.Log.v(tag, message == null ? "" : message, t);
    }

    public static void d(final String tag, final String message) {
        android.util.Log.d(tag, message == null ? "" : message);
    }

    public static void i(final String tag, final String message) {
        android.util.Log.i(tag, message == null ? "" : message);
    }

    public static void w(final String tag, final String message) {
        android.util.Log.w(tag, message == null ? "" : message);
    }

    /**
     * This overload passes only the throwable, so the log line carries its stack trace and no
     * separate message.
     */
    public static void w(final String tag, final Throwable t) {
        android.util.Log.w(tag, t);
    }

    public static void w(final String tag, final String message, final Throwable t) {
        android.util.Log.w(tag, message == null ? "" : message, t);
    }

    public static void e(final String tag, final String message) {
        android.util.Log.e(tag, message == null ? "" : message);
    }

    public static void e(final String tag, final String message, final Throwable t) {
        android.util.Log.e(tag, message == null ? "" : message, t);
    }

    public static void info(final Class<?> clazz, final String format, final Object... args) {

        try {

            Log.i(DEFAULT_TAG, toMessage(clazz, format, args));

        } catch (Exception e) {

            Log.e(DEFAULT_TAG, "logging error");
        }
    }

    public static void debug(final Class<?> clazz, final String format, final Object... args) {

        try {

            Log.d(DEFAULT_TAG, toMessage(clazz, format, args));

        } catch (Exception e) {

            Log.e(DEFAULT_TAG, "logging error");
        }
    }

    public static void error(final Class<?> clazz, final String format, final Object... args) {
        try {

            Log.e(DEFAULT_TAG, toMessage(clazz, format, args));

        } catch (Exception e) {

            Log.e(DEFAULT_TAG, "logging error");
        }
    }

    /**
     * If t is null, t.getMessage() throws inside the try, so only "logging error" is written.
     * Because args is null, the throwable's message is used verbatim even if it contains '%'.
     */
    public static void error(final Class<?> clazz, final Throwable t) {
        try {

            Log.e(DEFAULT_TAG, toMessage(clazz, t.getMessage(), null), t);

        } catch (Exception e) {

            Log.e(DEFAULT_TAG, "logging error");
        }
    }

    public static void warn(final Class<?> clazz, final String format, final Object... args) {

        try {

            Log.w(DEFAULT_TAG, toMessage(clazz, format, args));

        } catch (Exception e) {

            Log.e(DEFAULT_TAG, "logging error");
        }
    }

    /**
     * Example: toMessage(Foo.class, "id=%d", {7}) gives "[Foo] id=7"; with a null class it gives
     * "id=7", and with both class and format null it gives an empty string.
     */
    private static String toMessage(final Class<?> clazz, final String format, final Object[] args) {

        final StringBuilder builder = new StringBuilder();

        appendHeader(builder, clazz);
        appendMessage(builder, format, args);

        return builder.toString();
    }

    private static void appendHeader(final StringBuilder builder, final Class<?> clazz) {

        if (clazz != null) {

            builder.append("[").append(clazz.getSimpleName()).append("] ");
        }
    }

    private static void appendMessage(final StringBuilder builder, final String format, final Object[] args) {

        if (format != null) {

            // The '%' check skips formatting for plain text, so "100% done" with no args is
            // appended as is. With args present, the same text reaches String.format and ends as
            // "logging error".
            if (args != null && args.length != 0 && format.indexOf('%') != -1) {

                builder.append(String.format(format, args));

            } else {

                builder.append(format);
            }
        }
    }
}
