// Stand-in for GenjiDialog (com.ly.genjidialog, not served by any registry): only the members this app calls.
package com.ly.genjidialog.listener;

import com.ly.genjidialog.GenjiDialog;
import com.ly.genjidialog.other.ViewHolder;

/**
 * Fills in a {@link GenjiDialog}'s views once its layout is inflated.
 */
public abstract class ViewConvertListener {

    public abstract void convertView(ViewHolder holder, GenjiDialog dialog);
}
