/*
 * Pulls the three quality file names from the record XML into a Resolution. Each conf start tag
 * replaces the previous Resolution, so the last conf wins. parse returns null when there is no
 * conf tag or no parser could be built.
 */
package com.gensee.parse;

import com.gensee.utils.GenseeLog;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ViResolutionParser extends PullBase {
    private static final String TAG = "VideoParse";
    private static final String TAG_CONF = "conf";
    private Resolution resolution;

    public Resolution parse(InputStream in) {
        XmlPullParser parser = buildXmlPullParser(in);
        if (parser != null) {
            parser(parser);
        }

        GenseeLog.d(TAG, "resolution " + resolution);
        return resolution;
    }

    @Override
    protected void onEndDoc(XmlPullParser parser) {
    }

    @Override
    protected void onEndTag(String tagName, XmlPullParser parser) {

    }

    @Override
    protected void onStartDoc(XmlPullParser parser) {

    }

    @Override
    protected void onStartTag(String tagName, XmlPullParser parser) {
        // Attributes not present are passed on as returned by getAttrStrValue.
        if (TAG_CONF.equals(tagName)) {
            resolution = new Resolution();
            resolution.setNormal(getAttrStrValue(parser, "normal"));
            resolution.setHigh(getAttrStrValue(parser, "high"));
            resolution.setMobile(getAttrStrValue(parser, "mobile"));

        }
    }

    @Override
    public <T> T toParse(InputStream in) {
        return null;
    }

}
