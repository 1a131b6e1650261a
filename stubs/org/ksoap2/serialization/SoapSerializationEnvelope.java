// Stand-in for ksoap2 (not served by any registry): writes a SoapObject request as a SOAP 1.1
// body (dotNet: document/literal, children in the method's namespace, no xsi:type) and reads the
// reply body into SoapObject / SoapPrimitive values.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    public void write(XmlSerializer w) throws IOException {
        w.setPrefix("v", ENV);
        w.startTag(ENV, "Envelope");
        // The Header element is written only when headerOut is set, whereas ksoap2 always writes
        // one, empty when there are no header elements.
        if (headerOut != null) {
            w.startTag(ENV, "Header");
            for (Element e : headerOut) {
                e.write(w);
            }
            w.endTag(ENV, "Header");
        }
        w.startTag(ENV, "Body");
        SoapObject so = (SoapObject) bodyOut;
        if (dotNet) {
            w.setPrefix("", so.namespace);
        }
        w.startTag(so.namespace, so.name);
        writeProperties(w, so);
        w.endTag(so.namespace, so.name);
        w.endTag(ENV, "Body");
        w.endTag(ENV, "Envelope");
        w.flush();
    }

    private void writeProperties(XmlSerializer w, SoapObject so) throws IOException {
        String ns = dotNet ? so.namespace : "";
        for (int i = 0; i < so.names.size(); i++) {
            Object v = so.values.get(i);
            w.startTag(ns, so.names.get(i));
            if (v instanceof SoapObject) {
                writeProperties(w, (SoapObject) v);
            } else if (v != null) {
                w.text(v.toString());
            }
            w.endTag(ns, so.names.get(i));
        }
    }

    @Override
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        p.nextTag();
        if ("Header".equals(p.getName()) && ENV.equals(p.getNamespace())) {
            read(p, false);
            p.nextTag();
        }
        p.require(XmlPullParser.START_TAG, ENV, "Body");
        bodyIn = null;
        if (p.nextTag() == XmlPullParser.START_TAG) {
            boolean fault = "Fault".equals(p.getName()) && ENV.equals(p.getNamespace());
            SoapObject body = (SoapObject) read(p, true);
            // A fault is stored as a String shaped like ksoap2's SoapFault text, whereas ksoap2
            // stores a SoapFault object in bodyIn.
            bodyIn = fault ? faultText(body) : body;
        }
    }

    /** Reads the element at the parser: a SoapObject if it has child elements (or asObject), else a SoapPrimitive. */
    private static Object read(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        String ns = p.getNamespace(), name = p.getName();
        SoapObject so = asObject ? new SoapObject(ns, name) : null;
        StringBuilder text = new StringBuilder();
        int t;
        while ((t = p.next()) != XmlPullParser.END_TAG) {
            if (t == XmlPullParser.START_TAG) {
                if (so == null) {
                    so = new SoapObject(ns, name);
                }
                so.addProperty(p.getName(), read(p, false));
            } else if (t == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (t == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", p, null);
            }
        }
        return so != null ? so : new SoapPrimitive(text.toString());
    }

    private static String faultText(SoapObject f) {
        StringBuilder b = new StringBuilder("SoapFault -");
        for (int i = 0; i < f.names.size(); i++) {
            b.append(' ').append(f.names.get(i)).append(": '").append(f.values.get(i)).append('\'');
        }
        return b.toString();
    }
}
