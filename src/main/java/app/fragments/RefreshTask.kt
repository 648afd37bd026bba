package app.fragments

/**
 * Lets the scanner take the next code once the handling of the last one is over.
 */
class RefreshTask(private val fragment: QrScannerFragment) : Runnable {
    override fun run() {
        fragment.handledCode = false
    }
}
