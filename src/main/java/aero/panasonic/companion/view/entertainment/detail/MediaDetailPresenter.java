package aero.panasonic.companion.view.entertainment.detail;

/**
 * Presents a media item's detail.
 */
public class MediaDetailPresenter {
    public enum Type {NORMAL, KIDS}
}
