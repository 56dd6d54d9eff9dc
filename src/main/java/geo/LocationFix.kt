package geo

/**
 * A location reading: degrees and the accuracy radius in metres.
 */
class LocationFix(val latitude: Double, val longitude: Double, val accuracy: Double)
