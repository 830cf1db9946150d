package app.analytics;

import java.io.Serializable;

public class ClientInfo implements Serializable {

    /**
     * Fields start empty rather than null, so unset values can be read without null checks.
     */
    public ClientInfo() {
        super();
        this.channel = "";
        this.appKey = "";
        this.deviceId = "";
        this.userId = "";
        this.version = "";
    }

    public static final long serialVersionUID = -352949483095264794L;

    public String channel;
    public String appKey;
    public String deviceId;
    public String userId;
    public String version;
}
