package app.listener;

import android.support.v4.widget.SwipeRefreshLayout;

import com.cyrario.shortvideo.threeactivity.AlboumDetileList;

// Reloads the album list when a swipe-to-refresh gesture is detected
public class AlbumRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AlboumDetileList list;

    public AlbumRefreshListener(AlboumDetileList list) {
        this.list = list;
    }

    @Override
    public void onRefresh() {
        // The refresh spinner keeps turning until something calls setRefreshing(false); this
        // method does not.
        AlboumDetileList.reload(list);
    }
}
