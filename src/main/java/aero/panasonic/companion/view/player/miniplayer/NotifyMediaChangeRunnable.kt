package aero.panasonic.companion.view.player.miniplayer

/**
 * Looks up the media that the seat now plays and hands it to the controller on the main thread.
 */
class NotifyMediaChangeRunnable(private val controller: RemoteMediaPlayerController,
                                private val mediaUri: String) : Runnable {
    override fun run() {
        val media = controller.mediaDao.getMedia(mediaUri) ?: return
        controller.uiExecutor.execute { controller.onRemoteMediaChanged(media) }
    }
}
