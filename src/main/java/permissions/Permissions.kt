/*
 * Asks whether the app holds a permission, through ContextCompat so callers on older API levels
 * get an answer too.
 */
package permissions

import android.content.Context
import androidx.core.content.ContextCompat

object Permissions {

    /**
     * PackageManager.PERMISSION_GRANTED (0) when the app holds the permission.
     */
    @JvmStatic
    fun check(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
