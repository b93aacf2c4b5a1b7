/*
 * Builds the control views that a skin asks for and keeps them in step with playback. Each create
 * method wires its view's taps straight to the controller, and records play, pause, scrub and time
 * views in lists. The update methods onPlaybackStateChanged, onBuffering, onTimeUpdate and
 * showControls then walk those lists. A main-looper Handler runs the two delayed tasks, hiding the
 * autohide group and showing the buffering overlay. Each task is removed before it is posted
 * again, so at most one of each is pending.
 */
package aero.panasonic.inflight.services.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The views of one drawn skin that belong to the player: its buttons, bars, labels and overlays,
 * made for SkinRenderer and wired to the controller, which tells them what plays. The controls of
 * an autohide group hide after its delay while the media plays and show again when the player is
 * touched; the buffering overlay shows once buffering has lasted the overlay timeout; the PA
 * overlay shows while an announcement holds the playback.
 */
class PlayerControls {
    private final MediaPlayerController2 controller;
    private final Context context;
    /**
     * Bound to the main looper, so the delayed hide and show tasks touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every play and pause button made is kept, because a skin may hold several and
     * onPlaybackStateChanged flips them all at once.
     */
    private final List<View> playButtons = new ArrayList<>();
    private final List<View> pauseButtons = new ArrayList<>();
    private final List<SeekBar> scrubBars = new ArrayList<>();
    private final List<TextView> currentTimeLabels = new ArrayList<>();
    private final List<TextView> remainingTimeLabels = new ArrayList<>();
    private final List<TextView> durationLabels = new ArrayList<>();
    /**
     * Track ids in the order added; each id serves both as the code passed to the controller and
     * as the label shown in the picker.
     */
    private final List<String> subtitleTracks = new ArrayList<>();
    private final List<String> soundtrackTracks = new ArrayList<>();
    private View bufferingOverlay;
    private View playOverlay;
    private View paOverlay;
    private View autohideView;
    /**
     * Seconds. autohideDelay wins when above 0, otherwise widgetAutohideDelay is used, and if
     * neither is above 0 the controls never hide.
     */
    private int autohideDelay;
    private int widgetAutohideDelay;
    /**
     * Seconds of buffering before the overlay appears; 0 shows it on the next looper pass.
     */
    private int overlayTimeout;
    /**
     * format only checks whether a format starts with "hh"; any other string gives minutes and
     * seconds.
     */
    private String currentTimeFormat = "mm:ss";
    private String remainingTimeFormat = "mm:ss";
    private String durationFormat = "mm:ss";
    private boolean combinedSoundtrackSubtitle;
    private String subtitleListTitle;
    private String subtitleOffLabel;
    private String closedCaptionLabel;
    private String soundtrackListTitle;
    private String soundtrackSubtitleListTitle;
    /**
     * Last state given to onPlaybackStateChanged; showControls reads it to decide whether to
     * schedule the hide.
     */
    private boolean playing;
    /**
     * Last duration in ms from onTimeUpdate, so a scrub bar made after playback has begun starts
     * with the right max; it is 0 before any update.
     */
    private int duration;

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time because setAutohideView may have replaced the view with
            // null after the task was posted.
            if (autohideView != null) {
                autohideView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Runs only after overlayTimeout, so a stall that ends first never flashes the overlay:
     * onBuffering(false) removes the task before it runs.
     */
    private final Runnable showBuffering = new Runnable() {
        @Override
        public void run() {
            if (bufferingOverlay != null) {
                bufferingOverlay.setVisibility(View.VISIBLE);
            }
        }
    };

    PlayerControls(MediaPlayerController2 controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    void setWidgetAutohideDelay(int seconds) {
        widgetAutohideDelay = seconds;
    }

    void setAutohideDelay(int seconds) {
        autohideDelay = seconds;
    }

    void setAutohideView(View view) {
        autohideView = view;
    }

    void setOverlayTimeout(int seconds) {
        overlayTimeout = seconds;
    }

    View createBufferingOverlayView() {
        // An indeterminate spinner; it stays hidden until set with setBufferingOverlayView and
        // then shown by onBuffering's delayed task.
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        return progress;
    }

    void setBufferingOverlayView(View view) {
        bufferingOverlay = view;
        // Hidden at once, since the overlay is only made visible by the delayed showBuffering
        // task.
        view.setVisibility(View.GONE);
    }

    View createPlayOverlayView() {
        return button(icon(play()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller's result is ignored, so a play that the state refuses raises no
                // exception here, unlike MediaPlayerV1.play.
                controller.play();
            }
        });
    }

    void setPlayOverlayView(View view) {
        playOverlay = view;
    }

    void setPAOverlayView(View view) {
        paOverlay = view;
    }

    View createPlayButton() {
        // Same view as the play overlay, but recorded in playButtons so that it hides while
        // playing.
        View button = createPlayOverlayView();
        playButtons.add(button);
        return button;
    }

    View createPauseButton() {
        View button = button(icon(pause()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.pause();
            }
        });
        // Starts hidden because nothing plays yet; onPlaybackStateChanged shows it once playing is
        // true.
        button.setVisibility(View.GONE);
        pauseButtons.add(button);
        return button;
    }

    View createStopButton() {
        Path path = new Path();
        // Icons are drawn on a 24-by-24 grid that icon scales; this is a square spanning 6 to 18.
        path.addRect(6, 6, 18, 18, Path.Direction.CW);
        return button(icon(path), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.stop();
            }
        });
    }

    View createPreviousButton() {
        return button(icon(skip(true)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.playlistPrevious();
            }
        });
    }

    View createNextButton() {
        return button(icon(skip(false)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.playlistNext();
            }
        });
    }

    /** A group (it may hold the skin's own widgets) that skips to the next item when tapped. */
    View createSkipAdvertisementButton() {
        // A layout rather than a button, so that child widgets can be placed inside it; a tap
        // anywhere on it skips to the next item.
        ConstraintLayout button = new ConstraintLayout(context);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.playlistNext();
            }
        });
        return button;
    }

    View createScrubBar() {
        SeekBar bar = new SeekBar(context);
        // duration is 0 until the first onTimeUpdate, which then resets the max of every bar.
        bar.setMax(duration);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. onTimeUpdate's setProgress also lands here with fromUser
                // false, and seeking then would feed back into the player. Each progress step
                // during a drag seeks, not only the release.
                if (fromUser) {
                    controller.seek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        scrubBars.add(bar);
        return bar;
    }

    /** Sets the music stream's volume of this device. */
    View createVolumeBar() {
        final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = new SeekBar(context);
        // The bar uses the stream's own volume steps, so progress is a volume index as it stands;
        // it reads the volume once and does not follow changes made elsewhere.
        bar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        bar.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Flags 0: no system volume panel and no sound when the volume changes.
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    /** Dimmed while the music stream is muted. */
    View createSoundIndicator(SoundIndicatorWidget widget) {
        Path path = new Path();
        path.moveTo(4, 9);
        path.lineTo(9, 9);
        path.lineTo(14, 4);
        path.lineTo(14, 20);
        path.lineTo(9, 15);
        path.lineTo(4, 15);
        path.close();
        ImageView indicator = new ImageView(context);
        indicator.setImageDrawable(icon(path));
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Read once when the view is made: full alpha above volume 0, and 0.4 at 0.
        indicator.setAlpha(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0 ? 1f : 0.4f);
        return indicator;
    }

    View createFullscreenEnterButton() {
        return fullscreenButton(true);
    }

    View createFullscreenExitButton() {
        return fullscreenButton(false);
    }

    private View fullscreenButton(final boolean enter) {
        Path path = new Path();
        path.addRect(4, 6, 20, 18, Path.Direction.CW);
        // The second rectangle, wound the other way, cuts a hole in the first. The hole is wide
        // for enter (6 to 18) and smaller for exit (8 to 16), which tells the two icons apart.
        path.addRect(enter ? 6 : 8, enter ? 8 : 10, enter ? 18 : 16, enter ? 16 : 14, Path.Direction.CCW);
        return button(icon(path), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on the root view so that it applies to the whole window; exit passes
                // SYSTEM_UI_FLAG_VISIBLE, which clears the flags.
                v.getRootView().setSystemUiVisibility(enter ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_VISIBLE);
            }
        });
    }

    View createCurrentTimeLabel() {
        return label(currentTimeLabels);
    }

    View createRemainingTimeLabel() {
        return label(remainingTimeLabels);
    }

    View createDurationLabel() {
        return label(durationLabels);
    }

    void setCurrentTimeFormat(String format) {
        currentTimeFormat = format;
    }

    void setRemainingTimeFormat(String format) {
        remainingTimeFormat = format;
    }

    void setDurationFormat(String format) {
        durationFormat = format;
    }

    ImageButton createSubtitleButton() {
        return trackButton(false);
    }

    ImageButton createSoundtrackButton() {
        return trackButton(true);
    }

    ImageButton createSoundtrackSubtitleButton() {
        return trackButton(true);
    }

    /** Turns the closed captions on or off (the button shows it as selected). */
    ImageButton createClosedCaptionButton() {
        Path path = new Path();
        path.addRect(3, 6, 21, 18, Path.Direction.CW);
        return button(icon(path), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is toggled first, then "cc" is sent when the button is now selected
                // and "" (no subtitle) when it is not.
                v.setSelected(!v.isSelected());
                controller.setSubtitleCode(v.isSelected() ? "cc" : "");
            }
        });
    }

    void setCombinedSoundtrackSubtitle(boolean combined) {
        combinedSoundtrackSubtitle = combined;
    }

    void addSubtitleTrack(String id) {
        subtitleTracks.add(id);
    }

    void addSoundtrackTrack(String id) {
        soundtrackTracks.add(id);
    }

    void setSubtitleListTitle(String title) {
        subtitleListTitle = title;
    }

    void setSubtitleOffLabel(String label) {
        subtitleOffLabel = label;
    }

    void setClosedCaptionLabel(String label) {
        closedCaptionLabel = label;
    }

    void setSoundtrackListTitle(String title) {
        soundtrackListTitle = title;
    }

    void setSoundtrackSubtitleListTitle(String title) {
        soundtrackSubtitleListTitle = title;
    }

    /**
     * Lists the soundtracks, or the subtitles with "off" (and closed captions) first; the one
     * tapped is played from then on. The combined button lists the soundtracks under its title.
     */
    private ImageButton trackButton(final boolean soundtrack) {
        Path path = new Path();
        path.addRect(3, 6, 21, 18, Path.Direction.CW);
        path.addRect(6, 13, 18, 15, Path.Direction.CCW);
        return button(icon(path), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built anew on every tap, so tracks added after the button was made still appear.
                // Codes and labels grow in step, so which indexes both.
                final List<String> codes = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                if (!soundtrack) {
                    // Subtitle lists start with "" for off, then "cc" only when a closed caption
                    // label is set. For example, tracks [en, fr] with a cc label give codes ["",
                    // "cc", "en", "fr"], and tapping index 1 sends "cc".
                    codes.add("");
                    labels.add(subtitleOffLabel != null ? subtitleOffLabel : "-");
                    if (closedCaptionLabel != null) {
                        codes.add("cc");
                        labels.add(closedCaptionLabel);
                    }
                }
                codes.addAll(soundtrack ? soundtrackTracks : subtitleTracks);
                labels.addAll(soundtrack ? soundtrackTracks : subtitleTracks);
                // Subtitle buttons use subtitleListTitle; soundtrack buttons use the combined
                // title only after setCombinedSoundtrackSubtitle(true).
                String title = !soundtrack ? subtitleListTitle : combinedSoundtrackSubtitle ? soundtrackSubtitleListTitle : soundtrackListTitle;
                new AlertDialog.Builder(v.getContext()).setTitle(title)
                        .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (soundtrack) {
                                    controller.setSoundtrackCode(codes.get(which));
                                } else {
                                    controller.setSubtitleCode(codes.get(which));
                                }
                            }
                        }).show();
            }
        });
    }

    /** Shows what the player does: play or pause to offer, the overlays, the controls' hiding. */
    void onPlaybackStateChanged(boolean playing, boolean heldByAnnouncement) {
        // Stored for showControls, which is called at the end of this method.
        this.playing = playing;
        for (View button : playButtons) {
            button.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        for (View button : pauseButtons) {
            button.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
        if (playOverlay != null) {
            // Also hidden while an announcement holds playback, when the PA overlay takes its
            // place.
            playOverlay.setVisibility(playing || heldByAnnouncement ? View.GONE : View.VISIBLE);
        }
        if (paOverlay != null) {
            paOverlay.setVisibility(heldByAnnouncement ? View.VISIBLE : View.GONE);
        }
        // Leaving play cancels a pending buffering overlay and hides one already shown.
        if (!playing) {
            onBuffering(false);
        }
        // Every state change shows the controls again and restarts their hide timer.
        showControls();
    }

    void onBuffering(boolean buffering) {
        // Removing first keeps at most one task pending, so repeated onBuffering(true) calls
        // restart the timeout instead of stacking.
        handler.removeCallbacks(showBuffering);
        if (buffering) {
            // For example, overlayTimeout 3 posts after 3000 ms; the long multiply keeps large
            // values from overflowing int.
            handler.postDelayed(showBuffering, overlayTimeout * 1000L);
        } else if (bufferingOverlay != null) {
            bufferingOverlay.setVisibility(View.GONE);
        }
    }

    void onTimeUpdate(int positionMs, int durationMs) {
        // Kept so that scrub bars made later start with this max.
        duration = durationMs;
        for (SeekBar bar : scrubBars) {
            // Max is set before progress so that a position above the old max is not clamped by
            // the bar.
            bar.setMax(durationMs);
            bar.setProgress(positionMs);
        }
        for (TextView label : currentTimeLabels) {
            label.setText(format(positionMs, currentTimeFormat));
        }
        for (TextView label : remainingTimeLabels) {
            // Clamped at 0 so that a position past the reported duration never shows a negative
            // time.
            label.setText(format(Math.max(0, durationMs - positionMs), remainingTimeFormat));
        }
        for (TextView label : durationLabels) {
            label.setText(format(durationMs, durationFormat));
        }
    }

    /** Shows the autohide group, which hides again after its delay while the media plays. */
    void showControls() {
        // A pending hide is cancelled even when there is no autohide group.
        handler.removeCallbacks(hideControls);
        if (autohideView == null) {
            return;
        }
        autohideView.setVisibility(View.VISIBLE);
        // For example, autohideDelay 0 with widgetAutohideDelay 5 hides after 5000 ms, while
        // autohideDelay 3 hides after 3000 ms whatever the widget delay.
        int delay = autohideDelay > 0 ? autohideDelay : widgetAutohideDelay;
        // While not playing, no hide is posted, so the controls stay up.
        if (playing && delay > 0) {
            handler.postDelayed(hideControls, delay * 1000L);
        }
    }

    private static String format(int ms, String format) {
        // Whole seconds, truncated: 61999 ms gives 61 s, shown as "01:01", or as "00:01:01" for an
        // hh format. Without hh, minutes keep counting past an hour, so 3725 s shows as "62:05".
        int seconds = ms / 1000;
        return format.startsWith("hh") ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private TextView label(List<TextView> labels) {
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        labels.add(label);
        return label;
    }

    private ImageButton button(ShapeDrawable icon, View.OnClickListener onClick) {
        ImageButton button = new ImageButton(context);
        button.setImageDrawable(icon);
        button.setOnClickListener(onClick);
        return button;
    }

    private ShapeDrawable icon(Path path) {
        // PathShape scales the 24-by-24 path to the drawable's bounds, so path coordinates need
        // not match pixels.
        ShapeDrawable icon = new ShapeDrawable(new PathShape(path, 24, 24));
        icon.getPaint().setColor(Color.WHITE);
        // 24 dp in pixels, e.g. 48 at density 2, so icons keep their size across screens.
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        icon.setIntrinsicWidth(size);
        icon.setIntrinsicHeight(size);
        return icon;
    }

    private static Path play() {
        Path path = new Path();
        path.moveTo(8, 5);
        path.lineTo(19, 12);
        path.lineTo(8, 19);
        path.close();
        return path;
    }

    private static Path pause() {
        Path path = new Path();
        path.addRect(6, 5, 10, 19, Path.Direction.CW);
        path.addRect(14, 5, 18, 19, Path.Direction.CW);
        return path;
    }

    private static Path skip(boolean back) {
        Path path = new Path();
        // back mirrors the shape: a triangle pointing left with its bar at the left, or pointing
        // right with its bar at the right.
        path.moveTo(back ? 18 : 6, 5);
        path.lineTo(back ? 9 : 15, 12);
        path.lineTo(back ? 18 : 6, 19);
        path.close();
        path.addRect(back ? 6 : 16, 5, back ? 8 : 18, 19, Path.Direction.CW);
        return path;
    }
}
