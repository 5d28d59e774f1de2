/*
 * Declares an empty class with no fields or behaviour.
 */
package com.yx.yunxhs.newbiz.activity.card.symptom.data

class SymptomBean {


}
