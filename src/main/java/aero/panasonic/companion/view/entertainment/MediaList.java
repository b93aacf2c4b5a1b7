package aero.panasonic.companion.view.entertainment;

import aero.panasonic.companion.R;
import aero.panasonic.companion.model.media.Image;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The list that a media screen shows in its container: one row per category or item, with its
 * image and title, or the empty view when there are none.
 */
public class MediaList {
    private final ViewGroup rows;
    private final View empty;
    private final Picasso picasso;

    private MediaList(View view, Picasso picasso) {
        this.rows = view.findViewById(R.id.media_list);
        this.empty = view.findViewById(R.id.media_empty);
        this.picasso = picasso;
    }

    /**
     * Puts a new, empty list into the screen's container, in place of what it showed.
     */
    public static MediaList show(Activity activity, Picasso picasso) {
        ViewGroup container = activity.findViewById(R.id.media_container);
        container.removeAllViews();
        return new MediaList(LayoutInflater.from(activity).inflate(R.layout.pacm_media_list, container, true), picasso);
    }

    /**
     * Adds a row; its image is the local drawable when imageRes isn't 0, else the first image's
     * URL, else none.
     */
    public void addRow(String title, int imageRes, List<Image> images, View.OnClickListener onClickListener) {
        View row = newRow(rows, picasso, title, imageRes, images);
        if (onClickListener != null) {
            row.setOnClickListener(onClickListener);
        }
        rows.addView(row);
    }

    /**
     * A row of the title with its image, as addRow makes it, for the parent but not yet in it.
     */
    public static View newRow(ViewGroup parent, Picasso picasso, String title, int imageRes, List<Image> images) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.pacm_media_list_item, parent, false);
        ((TextView) row.findViewById(R.id.media_title)).setText(title);
        ImageView image = row.findViewById(R.id.media_image);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        } else if (images != null && !images.isEmpty()) {
            picasso.load(images.get(0).getUrl()).into(image);
        }
        return row;
    }

    public void setEmptyText(int textRes) {
        ((TextView) empty.findViewById(R.id.media_empty_text)).setText(textRes);
    }

    /**
     * Shows the empty view, with the image when imageRes isn't 0, if no row was added.
     */
    public void showEmptyIfNoRows(int imageRes) {
        if (rows.getChildCount() > 0) {
            return;
        }
        empty.setVisibility(View.VISIBLE);
        if (imageRes != 0) {
            ImageView image = empty.findViewById(R.id.media_empty_image);
            image.setImageResource(imageRes);
            image.setVisibility(View.VISIBLE);
        }
    }
}
