/*
 * Builds the collapsed mini player bar in code and renders whatever its presenter pushes through
 * the View interface. The constructor lays out a padded, accent-coloured horizontal row, wires the
 * play/pause button to the presenter and starts hidden. show and hide both go through
 * changeVisibility, which notifies the listener only when visibility really changes. The presenter
 * and the listener are both set after construction, so each is null-checked where it is used.
 */
package aero.panasonic.companion.view.player.miniplayer;

import aero.panasonic.companion.R;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The mini player as a bar: what plays, how far and at which volume, with play and pause. It is
 * gone until something plays; its VisibilityChangeListener hears when it shows or hides.
 */
public class CollapsedMiniPlayerViewGroup extends LinearLayout implements CollapsedMiniPlayerPresenter.View {

    public interface VisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    private final TextView titleView;
    private final TextView progressView;
    private final Button playPauseButton;
    private VisibilityChangeListener visibilityChangeListener;
    private CollapsedMiniPlayerPresenter presenter;

    public CollapsedMiniPlayerViewGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.pacm_mini_player_padding);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.color.pacm_accent);
        LayoutInflater.from(context).inflate(R.layout.pacm_collapsed_mini_player, this, true);
        titleView = findViewById(R.id.pacm_mini_player_title);
        progressView = findViewById(R.id.pacm_mini_player_progress);
        playPauseButton = findViewById(R.id.pacm_mini_player_play_pause);
        // The presenter arrives later through setPresenter, so a click before that does nothing.
        playPauseButton.setOnClickListener(v -> {
            if (presenter != null) {
                presenter.onPlayPauseClicked();
            }
        });
        // Because the bar starts GONE, the first show() counts as a change and notifies the
        // listener, while a hide() before anything plays notifies nothing.
        setVisibility(GONE);
    }

    public void setPresenter(CollapsedMiniPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    public void setVisibilityChangeListener(VisibilityChangeListener visibilityChangeListener) {
        this.visibilityChangeListener = visibilityChangeListener;
    }

    @Override
    public void show() {
        changeVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        changeVisibility(GONE);
    }

    private void changeVisibility(int visibility) {
        // The presenter calls show() on every PLAYING or PAUSED update; this check keeps those
        // repeats from resetting visibility or notifying the listener again.
        if (getVisibility() != visibility) {
            setVisibility(visibility);
            if (visibilityChangeListener != null) {
                visibilityChangeListener.onVisibilityChanged(visibility == VISIBLE);
            }
        }
    }

    @Override
    public void showPlaying(boolean playing) {
        playPauseButton.setText(playing ? R.string.pacm_pause : R.string.pacm_play);
    }

    @Override
    public void showMedia(String title) {
        titleView.setText(title);
    }

    @Override
    public void showProgress(int elapsedTime, int duration, int volume) {
        // formatElapsedTime renders seconds as MM:SS, or as H:MM:SS from one hour on. For example,
        // 75 and 3720 give 01:15 and 1:02:00, and volume fills the third format argument.
        progressView.setText(getResources().getString(R.string.pacm_mini_player_progress,
                DateUtils.formatElapsedTime(elapsedTime), DateUtils.formatElapsedTime(duration), volume));
    }
}
