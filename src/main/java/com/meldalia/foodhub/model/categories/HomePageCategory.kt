/*
 * Holds one home page tile's name, drawable resource id and category id; categoryImage must be set
 * before the adapter binds it.
 */
package com.meldalia.foodhub.model.categories

class HomePageCategory {
     var categoryName: String=""
    var categoryImage: Int? = null
    var categoryId: String=""

    constructor()

    constructor(categoryName: String, categoryImage: Int,categoryId: String) {
        this.categoryName = categoryName
        this.categoryImage = categoryImage
        this.categoryId = categoryId
    }
}
