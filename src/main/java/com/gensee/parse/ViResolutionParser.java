package com.gensee.parse;

import com.gensee.utils.GenseeLog;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the conf tag's normal, high and mobile attributes, which are paths relative to the
 * resolution file's directory.
 */
public class ViResolutionParser extends PullBase {
    private static final String TAG = "VideoParse";
    private static final String TAG_CONF = "conf";
    private Resolution resolution;

    public Resolution parse(InputStream in) {
        XmlPullParser localXmlPullParser = buildXmlPullParser(in);
        if (localXmlPullParser != null) {
            parser(localXmlPullParser);
        }

        GenseeLog.d(TAG, "resolution " + resolution);
        // Null when the stream could not be parsed or no conf tag was seen; a later conf tag
        // replaces an earlier one.
        return resolution;
    }

    @Override
    protected void onEndDoc(XmlPullParser localXmlPullParser) {
    }

    @Override
    protected void onEndTag(String name, XmlPullParser localXmlPullParser) {

    }

    @Override
    protected void onStartDoc(XmlPullParser localXmlPullParser) {

    }

    @Override
    protected void onStartTag(String temptag, XmlPullParser localXmlPullParser) {
        if (TAG_CONF.equals(temptag)) {
            // A new Resolution per conf tag, so only the last conf in the document is kept.
            resolution = new Resolution();
            String nor = getAttrStrValue(localXmlPullParser, "normal");
            resolution.setNormal(nor);

            String high = getAttrStrValue(localXmlPullParser, "high");
            resolution.setHigh(high);

            String mobile = getAttrStrValue(localXmlPullParser, "mobile");
            resolution.setMobile(mobile);

        }
    }

    @Override
    public <T> T toParse(InputStream in) {
        return null;
    }

}
