/*
 * Declares an empty class that carries no data and no behavior.
 */
package com.yx.yunxhs.newbiz.activity.card.medical.data

class MedicalBean {
}
