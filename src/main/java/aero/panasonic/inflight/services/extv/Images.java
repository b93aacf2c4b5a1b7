package aero.panasonic.inflight.services.extv;

/**
 * Provides details regarding the image associated with a program or channel.
 */
public class Images {

    private Type type;
    private int width;
    private int height;
    private String url;

    /**
     * type and url are used directly by equals and hashCode, so both must be non-null.
     */
    Images(Type type, int width, int height, String url) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public Type getType() {
        return type;
    }

    protected void setType(Type type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    protected void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("ImageWidth: ").append(width);
        buffer.append("ImageHeight: ").append(height);
        buffer.append("ImageUrl: ").append(url);
        return buffer.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Images)) {
            return false;
        }
        if (o == this) {
            return true;
        }

        Images other = (Images) o;
        // Width and height must match exactly. The url compares ignoring case.
        return type.equals(other.type) &&
                width== other.width &&
                height == other.height &&
                url.equalsIgnoreCase(other.url);
    }

    /**
     * Example: type hash t, width 100, height 50, url hash u gives ((t*37+100)*37+50)*37+u, with
     * int overflow wrapping. The url hashes ignoring case, as equals compares it.
     */
    @Override
    public int hashCode() {
        int hash = 0;

        hash += type.hashCode();

        hash *= 37;
        hash += width;

        hash *= 37;
        hash += height;

        hash *= 37;
        hash += hashIgnoringCase(url);
        return hash;

    }

    /** The hash of a text as equalsIgnoreCase sees it: each char folded to upper, then lower case. */
    static int hashIgnoringCase(String text) {
        int hash = 0;
        for (int i = 0; i < text.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        }
        return hash;
    }

    public static enum Type {
        POSTER("poster"),
        SYNOPSIS("synopsis"),
        DEFAULT("default");

        /**
         * Set once per constant and not read by any code in this class.
         */
        private final String mImageType;

        Type(String imageType) {
            mImageType = imageType;
        }
    }
}
