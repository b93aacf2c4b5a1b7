package aero.panasonic.companion.configuration;

import aero.panasonic.companion.model.media.CategoryIdentifier;
import aero.panasonic.companion.view.entertainment.detail.MediaDetailPresenter;

/**
 * The featured screen's header: the items of a category, opened in the given detail style.
 */
public class FeaturedHeaderModuleSource2 implements FeaturedModuleSource {
    public final CategoryIdentifier categoryIdentifier;
    public final MediaDetailPresenter.Type detailType;

    public FeaturedHeaderModuleSource2(CategoryIdentifier categoryIdentifier, MediaDetailPresenter.Type detailType) {
        this.categoryIdentifier = categoryIdentifier;
        this.detailType = detailType;
    }
}
