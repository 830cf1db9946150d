/*
 * Holds five public text fields in a record that Java serialization can write out and read back.
 */
package app.analytics;

import java.io.Serializable;

public class ClientInfo implements Serializable {

    /**
     * Every field starts as an empty string rather than null, so a freshly built instance has no
     * null fields.
     */
    public ClientInfo() {
        super();
        this.title = "";
        this.path = "";
        this.thumbnailPath = "";
        this.duration = "";
        this.size = "";
    }

    public static final long serialVersionUID = -352949483095264794L;

    public String title;
    public String path;
    public String thumbnailPath;
    public String duration;
    public String size;
}
