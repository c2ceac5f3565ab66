/*
 * Stand-in for the SOAP client org.ksoap2, which no registry serves: a SOAP 1.1 envelope that
 * writes its request body and reads the reply body.
 */
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request as a SOAP 1.1 document: each property a child element in the method's namespace. */
    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        sb.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            sb.append('<').append(name).append('>');
            sb.append(value == null ? "" : escape(value.toString()));
            sb.append("</").append(name).append('>');
        }
        sb.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /** Reads the reply's body: a fault throws its faultstring, anything else becomes bodyIn. */
    public void parseBody(Element body) throws IOException {
        Element first = firstElement(body);
        if (first == null) {
            throw new IOException("SOAP reply has an empty body");
        }
        // A fault throws a plain IOException here, while the body is being parsed. In ksoap2 the
        // fault becomes a SoapFault (itself an IOException) kept in bodyIn and thrown by
        // getResponse.
        if ("Fault".equals(first.getLocalName())) {
            Element faultString = firstElement(first, "faultstring");
            throw new IOException(faultString == null ? first.getTextContent() : faultString.getTextContent());
        }
        bodyIn = read(first);
    }

    private static Object read(Element element) {
        if (firstElement(element) == null && !element.getTextContent().isEmpty()) {
            return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), "anyType");
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return object;
    }

    static Element firstElement(Element parent) {
        return firstElement(parent, null);
    }

    public static Element firstElement(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
