/*
 * Lambda that returns MedicalRepository.instance each time it is invoked, instead of holding the
 * instance.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

val medicalRepositoryProvider = {
    MedicalRepository.instance
}
