/*
 * Maps message event kinds to the Int codes in typeValue: ECG is 2 and normal is 1.
 */
package com.yx.yunxhs.data.home

enum class MessageEventType(val typeValue: Int) {

    TYPE_ECG(2),
    TYPE_NORMAL(1)  //正常
}
