/*
 * Callback for history results: either a completion signal with no arguments, or a full record
 * with time, arrays, average bpm and warning text.
 */
package com.solveno.mybluetooths.ifc;

import java.util.ArrayList;

/**
 * 历史心电监听
 */

public interface MeasuringListener {

    void onCharacteristicHistorySuccess();

    void onCharacteristicHistorySuccess(long time, String packInfo, ArrayList<Short> hybridArray, ArrayList<Integer> convertArray, String avgBpm, String persionalWarn, String systemParse);
}
