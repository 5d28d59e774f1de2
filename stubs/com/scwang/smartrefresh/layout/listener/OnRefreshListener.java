// Stand-in for SmartRefreshLayout 1.0.5 (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulled the layout down far enough to refresh. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
