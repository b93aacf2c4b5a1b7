package aero.panasonic.companion.view.config

import aero.panasonic.companion.model.media.Media

import javax.inject.Inject

/**
 * The media types that search returns; empty means every type.
 */
class SearchConfiguration(val supportedSearchTypes: Collection<Class<out Media>>) {
    @Inject constructor() : this(emptyList())
}
