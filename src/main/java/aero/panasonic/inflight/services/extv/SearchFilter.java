package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;

/**
 * The fields a program search matches: a text (in a program's title or description) and a
 * category. A search finds each matching program's next airing.
 */
public class SearchFilter extends FilterBase {
    private String text = "";
    private Category category;

    public SearchFilter() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    @Override
    protected EPGFilterParcelable toParcelable() {
        return new EPGFilterParcelable("", "", 0, 0, "", category == null ? "" : category.getName(), text);
    }
}
