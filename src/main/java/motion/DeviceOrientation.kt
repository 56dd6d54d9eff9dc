package motion

/**
 * Where the device points: the azimuth in degrees clockwise from magnetic north (0..360).
 */
class DeviceOrientation(val azimuth: Float)
