package aero.panasonic.inflight.services.catalog;

/**
 * What a catalog search asks for: a text, a title, a language, a currency and a price range.
 */
public class SearchFieldAttrs extends FilterCatalogSearch {
}
