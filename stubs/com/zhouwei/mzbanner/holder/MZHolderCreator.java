// Stand-in for MZBannerView (not served by any registry): only the members this app calls.
package com.zhouwei.mzbanner.holder;

/** Gives the holder for a banner page. */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
