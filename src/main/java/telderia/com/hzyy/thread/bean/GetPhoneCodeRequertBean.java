package telderia.com.hzyy.thread.bean;

/**
 * Request of a phone code: the phone, the request type (register, checkphone, sendsms) and the
 * apptype suffix appended to the body.
 */
public class GetPhoneCodeRequertBean {
    private String phone;
    private String type;
    private String apptype;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }
}
