package com.syravan.flightcontrol.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Xml;

import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.StringReader;
import java.lang.reflect.Field;

/** Shared by the tests: log lookups, the main looper, settings parsers and private fields. */
public final class TestSupport {

    private TestSupport() {
    }

    /** True when a line with exactly this message was logged under the tag. */
    public static boolean logged(String tag, String message) {
        return count(tag, message) > 0;
    }

    public static int count(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (message.equals(item.msg)) {
                count++;
            }
        }
        return count;
    }

    /** The latest message logged under the tag, or null. */
    public static String lastLog(String tag) {
        java.util.List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }

    /** Runs what is posted to the main thread, as the SDKs deliver their answers there. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static XmlPullParser parser(String xml) throws XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    /** Reads a private field of an instance, or a static one when target is null. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Class<?> owner, Object target, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    public static void setField(Class<?> owner, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
