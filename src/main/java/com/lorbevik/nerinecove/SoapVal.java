/*
 * Holds the SOAP namespace, service address and operation names shared by the screens that call
 * the web service. The class is abstract and has only constants, so it is read statically and
 * never instantiated.
 */
package com.lorbevik.nerinecove;

public abstract class SoapVal {

    public static final String serviceNameSpace = "http://tempuri.org/";
    public static final String webservice_host = "service.example";
    public static final String webservice_ops = "/WebService.asmx";
    /**
     * This is the value passed to HttpTransportSE; the host and path constants above are not
     * combined with it here.
     */
    public static final String webserviceUrl = "https://service.example/WebService.asmx?WSDL";
    /**
     * Each method name is appended to serviceNameSpace to form its SOAPAction, as
     * MgtOfficeWebService does.
     */
    public static final String login_method = "IsValidMember_token";
    public static final String mgtOffice_method = "GetServiceCenter";
    public static final String reg_device_method = "updateDeviceID";
    public static final String push_count_method = "GetPushMessageCount";
    public static final String res_reg = "create_res_password_reset_registration";
    public static final String res_reg_enq = "res_password_reqistration_enquiry";
    public static final String res_reg_enq_renewToken = "create_res_password_reset_registration_renewToken";
    public static final String res_ver = "res_password_registration_validation";
    public static final String req_new_pw = "res_password_reset_request";
    public static final String update_pw_method = "ChangeResPasswd";
    public static final String announce_method = "get_apps_announcement";
}
