/*
 * Extension on CardModel that passes the operate type straight to repo.Operate and returns its
 * result.
 */
package com.yx.yunxhs.newbiz.activity.card.data

internal fun CardModel.getOperateData(type: String) = repo.Operate(type)
