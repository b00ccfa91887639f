package exposure

/**
 * Told once a tracked view has been exposed; extras are the arguments given with the request.
 */
interface ExposureListener {
    fun onExposure(extras: Array<Any>)
}
