// Stand-in for EaseUI's resource ids (com.hyphenate.easeui.R; chat is an outside service, stood in for here): only the ids this app reads.
package com.hyphenate.easeui;

/**
 * Resource ids are shared by name between the app and its libraries, so these are the app's own
 * ids (declared in res/values/stubs_b_ids.xml).
 */
public final class R {

    public static final class id {
        public static final int llContainer = com.yx.yunxhs.R.id.llContainer;
        public static final int tvCancel = com.yx.yunxhs.R.id.tvCancel;
        public static final int textTitle = com.yx.yunxhs.R.id.textTitle;
        public static final int tvDialogTitle = com.yx.yunxhs.R.id.tvDialogTitle;
        public static final int tvBtnLeft = com.yx.yunxhs.R.id.tvBtnLeft;
        public static final int tvBtnRight = com.yx.yunxhs.R.id.tvBtnRight;
    }
}
