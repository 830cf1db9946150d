package app.data;

/**
 * A plain holder for one public title field, with no behaviour.
 */
public class ItemData {

    public String title;

}
