/*
 * Kinds of home-screen card, one for each measurement, plus ERROR.
 */
package com.yx.yunxhs.data.home

enum class HomeCardType {
    ECG, STEP, SLEEP, HRV, PRESSURE, OXYGEN, ERROR,
}
