/*
 * Callback that delivers one YuYueModel blood pressure result to the implementer.
 */
package com.solveno.mybluetooths.ifc;

import com.solveno.mybluetooths.entity.YuYueModel;

public interface YuYueDataListener {
    void onResult(YuYueModel yuYueModel);
}
