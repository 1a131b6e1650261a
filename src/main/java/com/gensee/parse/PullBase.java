/*
 * Drives an XmlPullParser through one document and hands each event to subclass hooks.
 * buildXmlPullParser makes the parser from a stream, and parser() walks it, calling onStartDoc,
 * onStartTag, onEndTag and onEndDoc in document order. Text and other events are skipped, so a
 * subclass reads its values from attributes, using the getAttr helpers inside onStartTag. The
 * hooks share state only through the subclass's own fields.
 */
package com.gensee.parse;

import android.util.Xml;

import com.gensee.utils.GenseeLog;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull-parser template: parser() walks the document and calls the hooks; the attribute helpers
 * return 0, false or null for a missing or unreadable attribute.
 */
public abstract class PullBase {
    /**
     * Log tag for the two error paths below.
     */
    private static final String TAG = "PullBase";

    protected abstract void onStartDoc(XmlPullParser parser);

    protected abstract void onEndDoc(XmlPullParser parser);

    protected abstract void onStartTag(String tagName, XmlPullParser parser);

    protected abstract void onEndTag(String tagName, XmlPullParser parser);

    public abstract <T> T toParse(InputStream in);

    /**
     * A parser reading in, or null when it cannot be set up.
     */
    protected XmlPullParser buildXmlPullParser(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(in, null);
            return parser;
        } catch (XmlPullParserException e) {
            GenseeLog.e(TAG, "builXmlPullParser " + e);
            return null;
        }
    }

    /**
     * Runs to the end of the document; a read or syntax error stops it early.
     */
    protected void parser(XmlPullParser parser) {
        try {
            // Starts from the current event, which is START_DOCUMENT on freshly set input, so
            // onStartDoc runs before any tag hook.
            int event = parser.getEventType();
            while (true) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    onStartDoc(parser);
                    break;
                case XmlPullParser.START_TAG:
                    onStartTag(parser.getName(), parser);
                    break;
                case XmlPullParser.END_TAG:
                    onEndTag(parser.getName(), parser);
                    break;
                case XmlPullParser.END_DOCUMENT:
                    onEndDoc(parser);
                    // This return is the only way out of the loop other than an exception.
                    return;
                default:
                    break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            GenseeLog.e(TAG, "parser " + e);
        } catch (IOException e) {
            GenseeLog.e(TAG, "parser " + e);
        }
    }

    protected String getAttrStrValue(XmlPullParser parser, String name) {
        // Returns null when the tag has no such attribute; the numeric helpers below turn that
        // null into 0.
        return parser.getAttributeValue(null, name);
    }

    protected int getAttrIntValue(XmlPullParser parser, String name) {
        try {
            // A missing attribute makes trim() throw NullPointerException, and bad text throws
            // NumberFormatException; both are caught as RuntimeException. For example, " 42 "
            // gives 42, while "4.5" or "" gives 0.
            return Integer.parseInt(getAttrStrValue(parser, name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    protected long getAttrLongValue(XmlPullParser parser, String name) {
        try {
            return Long.parseLong(getAttrStrValue(parser, name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    protected short getAttrShortValue(XmlPullParser parser, String name) {
        try {
            // Out-of-range text also gives 0; for example, "40000" is above the short maximum of
            // 32767.
            return Short.parseShort(getAttrStrValue(parser, name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    protected byte getAttrByteValue(XmlPullParser parser, String name) {
        try {
            // The byte range is -128 to 127, so "200" gives 0.
            return Byte.parseByte(getAttrStrValue(parser, name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * "true" (any case) or "1".
     */
    protected boolean getAttrStrBoolValue(XmlPullParser parser, String name) {
        String value = getAttrStrValue(parser, name);
        // "1" is matched exactly. A missing attribute (null) gives false, as do "0", "yes" and "
        // true " with spaces.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
