// Stand-in for ksoap2 (not served by any registry): the SOAP envelope with the header, the
// outgoing body and the body read from the reply.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Header elements written before the body. */
    public Element[] headerOut;
    public Object bodyOut;
    /** The first element of the reply's body, or the fault text. */
    public Object bodyIn;

    /** Only SOAP 1.1 is written, whatever the version. */
    public SoapEnvelope(int version) {
    }

    /** Writes the whole envelope. */
    public abstract void write(XmlSerializer writer) throws IOException;

    /** Reads a reply envelope, the parser standing before its first tag. */
    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
