/*
 * Forwards the drug name lookup to the repository unchanged.
 */
package com.yx.yunxhs.newbiz.activity.card.data

fun CardModel.selectDataDrugNameData(
    drugName: String,
) = repo.selectDataDrugName(drugName)
