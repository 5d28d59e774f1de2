/*
 * Extension on CardModel that returns the result of repo.isDisplay unchanged.
 */
package com.yx.yunxhs.newbiz.activity.card.data

internal fun CardModel.isDisplayData() = repo.isDisplay()
