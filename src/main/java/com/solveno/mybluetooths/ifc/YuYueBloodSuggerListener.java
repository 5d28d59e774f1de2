/*
 * Callback that delivers one YuYueBloodSuggerModel result to the implementer.
 */
package com.solveno.mybluetooths.ifc;

import com.solveno.mybluetooths.entity.YuYueBloodSuggerModel;

/**
 * 血糖预约监听
 */
public interface YuYueBloodSuggerListener {
    void onResult(YuYueBloodSuggerModel yuYueBloodSuggerModel);
}
