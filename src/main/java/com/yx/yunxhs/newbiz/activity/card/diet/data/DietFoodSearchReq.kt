/*
 * Search request that carries only a required name.
 */
package com.yx.yunxhs.newbiz.activity.card.diet.data

class DietFoodSearchReq(var name:String ) {

}
