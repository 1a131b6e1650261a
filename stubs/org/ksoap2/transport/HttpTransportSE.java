// Stand-in for ksoap2 (not served by any registry): posts a SOAP 1.1 envelope over
// HttpURLConnection and parses the reply (also a fault sent with HTTP 500) into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
    public String url;
    public int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        XmlSerializer w = new KXmlSerializer();
        w.setOutput(bos, "UTF-8");
        envelope.write(w);
        byte[] body = bos.toByteArray();

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The action is always wrapped in quotes here, so a null action is sent as null in
            // quotes. ksoap2 sends the action as given and sends an empty quoted string for null.
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setFixedLengthStreamingMode(body.length);
            OutputStream os = c.getOutputStream();
            os.write(body);
            os.close();
            InputStream is;
            try {
                is = c.getInputStream();
            } catch (IOException e) {
                // a SOAP fault comes with status 500; anything else stays an error
                is = c.getErrorStream();
                if (is == null || c.getResponseCode() != 500) {
                    throw e;
                }
            }
            try {
                XmlPullParser p = new KXmlParser();
                p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                p.setInput(is, null);
                envelope.parse(p);
            } finally {
                is.close();
            }
        } finally {
            c.disconnect();
        }
    }
}
