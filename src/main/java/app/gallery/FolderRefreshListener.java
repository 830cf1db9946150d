/*
 * Passes a swipe-to-refresh gesture on the folder list to VideoFolderFragment.refresh, which runs
 * the MediaStore folder scan again.
 */
package app.gallery;

import android.support.v4.widget.SwipeRefreshLayout;

public class FolderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoFolderFragment fragment;

    public FolderRefreshListener(VideoFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        VideoFolderFragment.refresh(fragment);
    }
}
