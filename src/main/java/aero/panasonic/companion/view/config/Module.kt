package aero.panasonic.companion.view.config

/**
 * A screen module.
 */
interface Module {
    /**
     * Drives a module's view: attachView, then present; detachView stops it.
     */
    interface Presenter<V> {
        fun attachView(v: V)

        fun present()

        fun detachView()
    }
}
