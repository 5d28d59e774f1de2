/*
 * Forwards one medicine deletion, by id and patientId, to the model's repository and returns its
 * result unchanged.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class DeleteMedicineDataBlock(
    private val model: MedicalModel,
    private val id: String,
    private val patientId: String
) {
    suspend fun execute() = model.repo.deleteMedicine(id, patientId)
}
