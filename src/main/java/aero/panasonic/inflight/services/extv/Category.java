package aero.panasonic.inflight.services.extv;

import java.util.Objects;

/**
 * Provides category or a subcategory name and overrides the equals method to compare the objects.
 */
public class Category {

    /**
     * Null until set by the one-argument constructor or setName; equals and hashCode take a null
     * name as a name of its own.
     */
    private String category;

    Category() {
    }

    Category(String category) {
        this.category = category;

    }

    /**
     * Gets the name of the category or a subcategory
     * @return category name
     */
    public String getName() {
        return category;
    }

    protected void setName(String category) {
        this.category = category;
    }

    /**
     * Two categories are equal when their names match exactly, case included.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Category)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        Category other = (Category) o;
        if (Objects.equals(category, other.category)) {
            return true;
        }
        return false;
    }

    /**
     * The hash is just the name's hash (0 for no name), which matches equals on the name.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += Objects.hashCode(category);
        return hash;
    }
}
