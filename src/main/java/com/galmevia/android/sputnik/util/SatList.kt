/*
 * Decodes a JSON payload of a version number and rows of primitive values, then turns rows into
 * Satellite objects. parseJson decodes on the IO dispatcher and returns null on any failure;
 * toSatellites maps each row through toSatellite and keeps only the rows it accepts.
 */
package com.galmevia.android.sputnik.util

import jc.a_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.float
import model.Satellite

@Serializable
class SatList(
    val version: Int,
    private val list: List<List<JsonPrimitive>>,
) {

    /**
     * A rejected row adds an empty list, so the result can be shorter than list.
     */
    fun toSatellites(): List<Satellite> = buildList {
        list.forEach { listItem ->
            addAll(
                toSatellite(listItem)?.let { listOf(it) } ?: emptyList()
            )
        }
    }

    companion object {
        suspend fun parseJson(json: String): SatList? = try {
            withContext(Dispatchers.IO) {
                Json.decodeFromString<SatList>(json)
            }
        } catch (ex: Throwable) {
            // Any Throwable, such as malformed JSON or a missing field, ends here and yields null.
            a_2.a.o(ex, "Cannot parse json: ${ex.message}")
            null
        }

        // entries whose first value is not a number are skipped
        fun toSatellite(list: List<JsonPrimitive>): Satellite? {
            if (list[0].doubleOrNull == null) return null
            // Reads indices 0, 1, 2 and 4; index 3 is ignored, and a row shorter than five values
            // throws.
            return Satellite(
                list[0].double,
                list[1].float,
                list[2].float,
                list[4].float,
            )
        }
    }
}
