/*
 * Serializable record of a long, an int and three text fields, with no constructor, so unset
 * fields stay zero or null.
 */
package app.analytics;

import java.io.Serializable;

public class EventRecord implements Serializable {
    
    public static final long serialVersionUID = -3891074272976155946L;

    public long bucketId;
    public String name;
    public int count;
    public String label;
    public String path;

}
