package telderia.com.hzyy.thread.bean;

/**
 * Request of the QR web login: the code read from the QR image.
 */
public class FastLoginRequertBean {
    private String guid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
