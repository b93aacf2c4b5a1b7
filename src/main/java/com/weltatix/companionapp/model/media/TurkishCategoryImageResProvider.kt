/*
 * Maps a media category's content-type string to the drawable resource id used as that category's
 * image.
 */
package com.weltatix.companionapp.model.media

import aero.panasonic.companion.model.media.CategoryImageResProvider
import aero.panasonic.companion.model.media.GenericCategory

import com.weltatix.companionapp.R

class TurkishCategoryImageResProvider : CategoryImageResProvider {
    override fun getCategoryImageRes(category: GenericCategory): Int {
        // Matching is exact and case-sensitive, so "Movies" or any unlisted type such as
        // "podcasts" throws IllegalArgumentException rather than falling back to a default image.
        return when (category.contentType) {
            "movies" -> R.drawable.subcategory_movies
            "tv" -> R.drawable.subcategory_tv_programs
            "kids" -> R.drawable.subcategory_kids
            "music" -> R.drawable.subcategory_my_music_planet
            "quran" -> R.drawable.subcategory_quran
            "audiobooks" -> R.drawable.subcategory_audio_books
            else -> throw IllegalArgumentException("unsupported category contenttype=${category.contentType}")
        }
    }
}
