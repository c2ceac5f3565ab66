/*
 * Stand-in for the residents' web service (WebService.asmx at ws.residence.example,
 * portal.example and service.example), a server that can't be had: an HTTPS server on this machine
 * answering the SOAP operations the app calls, as an .asmx service would, from the residents, app
 * version, announcements and office details in stubs/webservice.properties. What the real service
 * would send by email or SMS (verification codes, temporary passwords) is printed with its
 * destination.
 * Run: java -cp target/classes example.residence.ResidentsWebService [port]
 */
package example.residence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class ResidentsWebService {

    static final String NS = "http://tempuri.org/";
    static final String[] OFFICE_FIELDS = {"OpeningHours", "Phone", "Fax", "Email",
            "ClubOpeningHours", "ClubPhone", "ClubFax", "ClubEmail"};

    /** A resident's account as the service keeps it. */
    public static class Resident {
        public String login, password, resNo, token, email, phone, deviceId;
        public boolean mustChange;
        public String pendingChannel, pendingDestination, pendingCode, confirmed;
    }

    public static final Properties data = new Properties();
    static final Map<String, Resident> residents = new LinkedHashMap<String, Resident>();
    static final SecureRandom random = new SecureRandom();
    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        System.out.println("Residents' web service stand-in listening on port " + server.getAddress().getPort());
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /** Starts the server once, with the data file's contents. */
    public static synchronized void start(int port) throws Exception {
        if (server != null) {
            return;
        }
        try (InputStreamReader in = new InputStreamReader(
                new FileInputStream(System.getProperty("ws.data", "stubs/webservice.properties")), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("resident.")) {
                String[] f = data.getProperty(key).split(",", -1);
                Resident r = new Resident();
                r.login = key.substring("resident.".length());
                r.password = f[0];
                r.resNo = f[1];
                r.mustChange = f[2].equals("Y");
                r.email = f[3];
                r.phone = f[4];
                residents.put(r.login, r);
            }
        }
        char[] pass = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("ws.keystore", "target/ssl/server.p12"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/WebService.asmx", ResidentsWebService::handle);
        server.start();
    }

    /** The resident with this res_no, for a tester to look at. */
    public static synchronized Resident byResNo(String resNo) {
        for (Resident r : residents.values()) {
            if (r.resNo.equals(resNo)) {
                return r;
            }
        }
        return null;
    }

    static void handle(HttpExchange exchange) {
        int status = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element request = firstElement(firstElement(envelope));
            Map<String, String> p = new HashMap<String, String>();
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    p.put(n.getLocalName(), n.getTextContent());
                }
            }
            String op = request.getLocalName();
            String result;
            synchronized (ResidentsWebService.class) {
                result = operation(op, p);
            }
            body = "<" + op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + result + "</" + op + "Result></" + op + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        try {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The text of the operation's result element, escaped where it is text. */
    static String operation(String op, Map<String, String> p) {
        Resident r;
        switch (op) {
        case "IsValidMember_token":
            r = residents.get(p.get("resLogin"));
            if (r == null || !r.password.equals(p.get("resPassword"))) {
                return "N";
            }
            if (r.mustChange) {
                return "R";
            }
            r.token = UUID.randomUUID().toString().replace("-", "");
            return escape("Y;" + r.resNo + ";" + r.token + ";" + data.getProperty("app_ver"));
        case "get_apps_announcement":
            return escape(data.getProperty("announce." + p.get("lang"), ""));
        case "GetServiceCenter":
            String lang = p.get("lang");
            if (data.getProperty("office." + lang + ".Phone") == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder("<ServiceCenter>");
            for (String field : OFFICE_FIELDS) {
                sb.append('<').append(field).append('>').append(escape(data.getProperty("office." + lang + "." + field, "")))
                        .append("</").append(field).append('>');
            }
            return sb.append("</ServiceCenter>").toString();
        case "updateDeviceID":
            r = byResNo(p.get("res_no"));
            if (r == null) {
                return "N";
            }
            r.deviceId = p.get("res_device_token");
            return "Y";
        case "res_password_reset_request":
            String destination = p.get("notify_destination");
            if (destination.isEmpty()) {
                return "N";
            }
            for (Resident each : residents.values()) {
                boolean email = "EMAIL".equals(p.get("notify_channel")) && destination.equalsIgnoreCase(each.email);
                boolean sms = "SMS".equals(p.get("notify_channel")) && (destination.equals(each.login) || destination.equals(each.phone));
                if (email || sms) {
                    each.password = code(8);
                    each.mustChange = true;
                    send(email ? "EMAIL" : "SMS", email ? each.email : each.phone, "temporary password " + each.password);
                    return "Y";
                }
            }
            return "N";
        case "ChangeResPasswd":
            String login = p.get("resLogin");
            r = residents.get(login.endsWith(".NC") ? login.substring(0, login.length() - 3) : login);
            if (r == null || !r.password.equals(p.get("oldPW"))) {
                return "N";
            }
            r.password = p.get("res_passwd");
            r.mustChange = false;
            return "Y";
        case "res_password_reqistration_enquiry":
            r = byToken(p.get("session_token"));
            if (r == null || (r.pendingDestination == null && r.confirmed == null)) {
                return "";
            }
            return escape(r.pendingDestination != null ? "N;" + r.pendingDestination : "Y;" + r.confirmed);
        case "create_res_password_reset_registration":
            r = byToken(p.get("session_token"));
            if (r == null) {
                return "tokenInvalid";
            }
            pending(r, p);
            return "Y";
        case "create_res_password_reset_registration_renewToken":
            r = byResNo(p.get("res_no"));
            if (r == null || !r.password.equals(p.get("res_pwd"))) {
                return "tokenInvalid";
            }
            r.token = UUID.randomUUID().toString().replace("-", "");
            pending(r, p);
            return "Y;" + r.token;
        case "res_password_registration_validation":
            r = byToken(p.get("session_token"));
            if (r == null || r.pendingCode == null || !r.pendingCode.equals(p.get("ver_token"))
                    || !r.pendingDestination.equals(p.get("notify_destination"))) {
                return "true".equals(p.get("isEng")) ? "The verification code is incorrect." : "驗證碼不正確。";
            }
            if (r.pendingChannel.equals("SMS")) {
                r.phone = r.pendingDestination;
            } else {
                r.email = r.pendingDestination;
            }
            r.confirmed = r.pendingDestination;
            r.pendingChannel = r.pendingDestination = r.pendingCode = null;
            return "Y";
        default:
            throw new IllegalArgumentException("Unknown operation " + op);
        }
    }

    static void pending(Resident r, Map<String, String> p) {
        r.pendingChannel = p.get("notify_channel");
        r.pendingDestination = p.get("notify_destination");
        r.pendingCode = code(6);
        send(r.pendingChannel, r.pendingDestination, "verification code " + r.pendingCode);
    }

    static void send(String channel, String destination, String text) {
        System.out.println("[" + channel + " to " + destination + "] " + text);
    }

    static Resident byToken(String token) {
        for (Resident r : residents.values()) {
            if (r.token != null && r.token.equals(token)) {
                return r;
            }
        }
        return null;
    }

    static String code(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("Missing element in " + parent.getLocalName());
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
