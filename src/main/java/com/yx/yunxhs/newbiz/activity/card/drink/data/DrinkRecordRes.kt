package com.yx.yunxhs.newbiz.activity.card.drink.data

/*
  {
    "waterCup": integer,
    "origin": integer,
    "totalValue": integer,
    "existTarget": bool,
    "target": integer,
    "record": [{
        "value": integer,
        "waterCup": integer,
        "time": string
    }]
  }
  */
class DrinkRecordRes {
    /**
     * Every field is nullable, so a key missing from the response stays null.
     */
    var origin: Int? = null
    var totalValue: Int? = null
    var waterCup: Int? = null
    var existTarget: Boolean? = null
    var target: Int? = null
    var record: ArrayList<DrinkRecordItem>? = null
}
