package app.model;

// A video item in the RecyclerView; if isBundled is true the imageRes is shown, otherwise the image at imageUrl
public class VideoItem {
    public String imageUrl;
    public String videoUrl;
    /**
     * The adapter reads only the source this flag selects: imageRes when true, imageUrl when
     * false.
     */
    public boolean isBundled;
    public int imageRes;
    public int videoRes;

    public VideoItem(String imageUrl, String videoUrl, boolean isBundled, int imageRes, int videoRes) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.isBundled = isBundled;
        this.imageRes = imageRes;
        this.videoRes = videoRes;
    }
}
