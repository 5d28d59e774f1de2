package com.yx.yunxhs.newbiz.activity.card.diet.data

class AddDietData(private val model: DietModel, private val dietFoodBeanReq: AddDiet) {
    /**
     * Called inside the IO context by AddDietWork.
     */
    fun run() = model.repo.addDiet(dietFoodBeanReq)
}
