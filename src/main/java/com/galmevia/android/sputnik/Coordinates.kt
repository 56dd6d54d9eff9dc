package com.galmevia.android.sputnik

/**
 * A point on the Earth in degrees: latitude north, longitude east (negative south and west).
 */
class Coordinates(val latitude: Double, val longitude: Double)
