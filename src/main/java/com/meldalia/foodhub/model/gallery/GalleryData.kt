/*
 * Holds one mutable Int, image, with no other state or behavior.
 */
package com.meldalia.foodhub.model.gallery

class GalleryData(var image: Int)
