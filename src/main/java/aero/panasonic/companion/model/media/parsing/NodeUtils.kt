package aero.panasonic.companion.model.media.parsing

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode

/**
 * Reads values out of the aircraft's metadata JSON. A missing or null node gives null, or 0 / an
 * empty value for the non-null readers. A localized node is an object keyed by ISO 639-2 language
 * code ({"eng": "Movies", "tur": "Filmler"}); it gives the device language's entry, else the
 * default language's, else its first one. A plain value is taken as it is.
 */
object NodeUtils {
    private const val DEFAULT_LANGUAGE = "eng"

    /**
     * The device language as the metadata names it, e.g. "eng" or "tur"; null when unknown.
     */
    fun getLanguageCode(context: Context): String? {
        val language = context.resources.configuration.locales[0].isO3Language
        return if (language.isEmpty()) null else language
    }

    fun nodeToString(node: JsonNode?): String? =
            if (node == null || node.isNull || node.isMissingNode || node.isContainerNode) null else node.asText()

    fun nodeToNonNullString(node: JsonNode?): String = nodeToString(node) ?: ""

    /**
     * Follows a dotted path of field names and array indexes, e.g. "attributes.contenttype.0".
     */
    fun nodeToString(node: JsonNode, path: String): String? {
        var current: JsonNode? = node
        for (part in path.split(".")) {
            current = if (current != null && current.isArray) current.get(part.toIntOrNull() ?: -1) else current?.get(part)
        }
        return nodeToString(current)
    }

    fun nodeToInt(node: JsonNode?): Int = nodeToString(node)?.toIntOrNull() ?: 0

    fun nodeToStringList(node: JsonNode?): List<String> =
            if (node == null || !node.isArray) emptyList() else node.mapNotNull { nodeToString(it) }

    fun nodeToLocalizedString(node: JsonNode?, context: Context): String? = nodeToString(localized(node, context))

    fun nodeToLocalizedNonNullString(node: JsonNode?, context: Context): String = nodeToLocalizedString(node, context) ?: ""

    fun nodeToLocalizedDouble(node: JsonNode?, context: Context): Double =
            nodeToLocalizedString(node, context)?.toDoubleOrNull() ?: 0.0

    private fun localized(node: JsonNode?, context: Context): JsonNode? {
        if (node == null || !node.isObject) {
            return node
        }
        val language = getLanguageCode(context)
        return (if (language != null) node.get(language) else null)
                ?: node.get(DEFAULT_LANGUAGE)
                ?: node.elements().asSequence().firstOrNull()
    }
}
