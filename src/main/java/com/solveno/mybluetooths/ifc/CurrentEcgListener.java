/*
 * Callback for live ECG data in two forms: four samples with a loss flag, or sample arrays with an
 * order number, the raw text and a length.
 */
package com.solveno.mybluetooths.ifc;

/**
 * 当前心电信息监听
 */

public interface CurrentEcgListener {

    void onCharacteristicCurrentChanged(boolean isLose,int data1, int data2, int data3, int data4);

    void onCharacteristicCurrentChanged(boolean isLose,int npOrder, String original, int ecgLen, int vec1[], int vec2[], int vec3[]);
}
