/*
 * Extension on CardModel that passes patientId to repo.getWeight and returns whatever that call
 * yields.
 */
package com.yx.yunxhs.newbiz.activity.card.data

internal fun CardModel.getWeightData(patientId: String) = repo.getWeight(patientId)
