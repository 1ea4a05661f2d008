/* Stand-in for ksoap2-android's SoapSerializationEnvelope (not served from Maven Central): writes the SOAP 1.1
   request envelope and reads the reply, whose one result element's text is getResponse(). */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public String toXml() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"" + ENV + "\"><v:Header /><v:Body>"
                + ((SoapObject) bodyOut).toXml() + "</v:Body></v:Envelope>";
    }

    /** Reads the reply: the text of the first child of the Body's first element, or the Fault's faultstring. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = -1;
        String fault = null;
        boolean inFault = false;
        for (int e = parser.next(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e != XmlPullParser.START_TAG) continue;
            String name = parser.getName();
            if (name.endsWith("Body")) {
                depth = parser.getDepth();
            } else if (name.endsWith("Fault")) {
                inFault = true;
            } else if (inFault) {
                if (name.equals("faultstring")) fault = parser.nextText();
            } else if (depth > 0 && parser.getDepth() == depth + 2) {
                bodyIn = parser.nextText();
                return;
            }
        }
        throw new IOException(fault != null ? "SOAP fault: " + fault : "no result in the SOAP reply");
    }

    public Object getResponse() {
        return bodyIn;
    }
}
