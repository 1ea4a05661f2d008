/* Stand-in for ksoap2-android's SoapObject (not served from Maven Central): a method element in a namespace
   with its properties, written as a SOAP 1.1 body element. */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Adding a name that is already present replaces its value and keeps its first position,
     * unlike ksoap2's SoapObject, which keeps every added property in order and writes each one.
     */
    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    public String getName() {
        return name;
    }

    String toXml() {
        StringBuilder xml = new StringBuilder("<").append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (Map.Entry<String, Object> p : properties.entrySet()) {
            xml.append('<').append(p.getKey()).append(" i:type=\"d:string\">")
                    .append(escape(String.valueOf(p.getValue()))).append("</").append(p.getKey()).append('>');
        }
        return xml.append("</").append(name).append('>').toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
