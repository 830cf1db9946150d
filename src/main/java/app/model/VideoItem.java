package app.model;

// A video item in the RecyclerView; if isImage is true the imageRes is shown, otherwise the image at imageUrl
public class VideoItem {
    public String imageUrl;
    public String name;
    /**
     * The adapter reads only the source this flag selects: imageRes when true, imageUrl when
     * false.
     */
    public boolean isImage;
    public int imageRes;
    public int kind;

    public VideoItem(String imageUrl, String name, boolean isImage, int imageRes, int kind) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.isImage = isImage;
        this.imageRes = imageRes;
        this.kind = kind;
    }
}
