/*
 * Logs an error with its throwable through Timber's planted trees.
 */
package logging

import timber.log.Timber

object Logger {

    @JvmStatic
    fun error(throwable: Throwable, message: String) {
        Timber.e(throwable, message)
    }
}
