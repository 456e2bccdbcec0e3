package com.meldalia.foodhub.model.product

/** One chosen attribute of a cart line: the attribute mapping id and the value id or text. */
data class AddOnsAttribute(val id: String, val value: String)
