package com.solveno.mybluetooths.ifc;

/**
 * 搜索监听
 */

public interface SearchListener {
    /**
     * 搜索标志回调
     */
    void onCharacteristicSearchSign();

    /**
     * 心电数据长度回调
     */
    void onCharacteristicECGLength(long length);

    /**
     * 初始起始时间回调
     */
    void onCharacteristicStartTime(long time);
}
