/*
 * Only ENABLED passes fixes on; UNAVAILABLE means the device has no GPS provider.
 */
package settings

/**
 * GPS tracking as the "gps_enabled" setting and the device's GPS provider give it.
 */
enum class GpsMode(val isEnabled: Boolean, val isAvailable: Boolean) {
    ENABLED(true, true),
    DISABLED(false, true),
    UNAVAILABLE(false, false),
}
