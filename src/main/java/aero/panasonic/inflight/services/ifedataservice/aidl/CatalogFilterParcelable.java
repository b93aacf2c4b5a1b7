/*
 * A mutable holder that several catalog filters share. Any field nobody sets stays null, except
 * itemIds, which starts as an empty list. All eleven fields are written in declaration order, and
 * CREATOR reads them back in the same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalog request's filter: each catalog filter fills the fields it owns. A price that was not
 * set is Integer.MIN_VALUE.
 */
public class CatalogFilterParcelable implements Parcelable {
    private String seatClass;
    private String language;
    private String catalogId;
    private String categoryId;
    /**
     * Starts as an empty list, so by default the written list is empty, not null. setItemIds(null)
     * sends a null list, and it reads back as null.
     */
    private List<String> itemIds = new ArrayList<String>();
    private String imageUrl;
    private String text;
    private String title;
    private String currency;
    /**
     * The sentinel keeps a real price of 0 apart from an unset price.
     */
    private int lowPrice = Integer.MIN_VALUE;
    private int highPrice = Integer.MIN_VALUE;

    public CatalogFilterParcelable() {
    }

    public String getSeatClass() {
        return seatClass;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Returns the live list, so adding to it changes what writeToParcel sends.
     */
    public List<String> getItemIds() {
        return itemIds;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(int lowPrice) {
        this.lowPrice = lowPrice;
    }

    public int getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(int highPrice) {
        this.highPrice = highPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seatClass);
        dest.writeString(language);
        dest.writeString(catalogId);
        dest.writeString(categoryId);
        // Writes the element count and then each string, in the middle of the other fields. The
        // read in CREATOR must sit at the same position.
        dest.writeStringList(itemIds);
        dest.writeString(imageUrl);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(currency);
        dest.writeInt(lowPrice);
        dest.writeInt(highPrice);
    }

    public static final Creator<CatalogFilterParcelable> CREATOR = new Creator<CatalogFilterParcelable>() {
        @Override
        public CatalogFilterParcelable createFromParcel(Parcel in) {
            // Assigns the private fields directly, in the same order as writeToParcel. A new field
            // must be added at the same position in both methods, or every later field is read
            // shifted.
            CatalogFilterParcelable filter = new CatalogFilterParcelable();
            filter.seatClass = in.readString();
            filter.language = in.readString();
            filter.catalogId = in.readString();
            filter.categoryId = in.readString();
            // The list is rebuilt as an ArrayList, whatever List type the sender set.
            filter.itemIds = in.createStringArrayList();
            filter.imageUrl = in.readString();
            filter.text = in.readString();
            filter.title = in.readString();
            filter.currency = in.readString();
            // Integer.MIN_VALUE passes through unchanged, so the receiver can still tell that a
            // price was not set.
            filter.lowPrice = in.readInt();
            filter.highPrice = in.readInt();
            return filter;
        }

        @Override
        public CatalogFilterParcelable[] newArray(int size) {
            return new CatalogFilterParcelable[size];
        }
    };
}
