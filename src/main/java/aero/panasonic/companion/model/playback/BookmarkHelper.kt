/*
 * Stores subtitle and soundtrack values per media URI as one JSON array in the user data store,
 * with one entry per URI. Each save decodes the whole list, merges in the new entry and writes the
 * full list back.
 */
package aero.panasonic.companion.model.playback

import aero.panasonic.companion.userdata.UserDataStore

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BookmarkHelper @Inject constructor(
    private val userDataStore: UserDataStore,
    private val mapper: ObjectMapper
) {

    fun saveBookmarkData(mediaUri: String, subtitle: String, soundtrack: String) {
        val newBookmark = InflightBookmark(
            mediaUri = mediaUri,
            subtitle = subtitle,
            soundtrack = soundtrack
        )

        // Saved bookmarks are keyed by URI, so a later entry
        // with the same URI replaces an earlier one
        val savedBookmarks = getSavedBookmarks()
        val asAssociation = savedBookmarks.map {
            it.mediaUri to it
        }
        // Insertion order is kept, and a replaced key keeps its slot: saved [A, B] plus a new A
        // gives [A', B], while a new C gives [A, B, C].
        val asMap = mutableMapOf<String, InflightBookmark>().apply {
            putAll(asAssociation)
        }

        // Add our new bookmark, overriding any old with the same URI's
        asMap[mediaUri] = newBookmark
        val values = asMap.toList().map { it.second }
        val jsonString = mapper.writeValueAsString(values)
        userDataStore.bookmarksJson = jsonString
    }

    fun getBookmarkData(mediaUri: String): InflightBookmark? {
        // Null when no entry has this URI or the stored JSON cannot be decoded.
        return getSavedBookmarks().find { it.mediaUri == mediaUri }
    }

    private fun getSavedBookmarks(): List<InflightBookmark> {
        val storedJson = userDataStore.bookmarksJson
        // Unreadable stored JSON counts as an empty list, so the next save overwrites it with only
        // the new bookmark.
        return runCatching {
            mapper.readValue<List<InflightBookmark>>(
                storedJson,
                object : TypeReference<List<InflightBookmark>>() {}
            )
        }.getOrDefault(
            defaultValue = emptyList()
        )
    }
}
