package app.data;

/**
 * A plain holder for one public path field, with no behaviour.
 */
public class ItemData {

    public String path;

}
