// Replacement for SmartRefreshLayout 1.x (not served): what a header or footer shows for each state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    int STATE_NONE = 0;
    int STATE_PULL_DOWN = 1;
    int STATE_RELEASE_TO_REFRESH = 2;
    int STATE_REFRESHING = 3;
    int STATE_REFRESH_FINISH = 4;
    int STATE_PULL_UP = 5;
    int STATE_RELEASE_TO_LOAD = 6;
    int STATE_LOADING = 7;
    int STATE_LOAD_FINISH = 8;

    View getView();

    void onStateChanged(RefreshLayout layout, int state);

    /** colors[0]: background, colors[1] (optional): text. */
    void setPrimaryColors(int... colors);
}
