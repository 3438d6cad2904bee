package app.compat.version

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

/**
 * Platform version compatibility helper.
 *
 * This class provides util methods to get information about Android version on multiple versions
 * of the platform API and codenames.
 */
object VersionCompat {
  @JvmField
  val extensionLevel: Int = 0

  /**
   * Static initializer that sets up the version registry.
   */
  init {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      SdkExtensions.getExtensionVersion(1000000)
    }
  }

  /** Checks if the build codename is at least the requested codename. REL is considered not at least. */
  @JvmStatic
  fun isCodenameAtLeast(codename: String, buildCodename: String): Boolean {
    // A release build reports "REL", which never counts as at least any codename.
    if ("REL" == buildCodename) {
      return false
    }
    // Compares case-insensitively in alphabetical order. For example, "Tiramisu" against "S" gives
    // true because T sorts after S.
    return buildCodename.uppercase(Locale.ROOT).compareTo(codename.uppercase(Locale.ROOT)) >= 0
  }

  /** Returns true if the current platform is at least S. */
  @JvmStatic
  fun isAtLeastS(): Boolean {
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt < 31) {
      // On SDK 30, a preview build whose codename is S or later counts as S.
      if (sdkInt >= 30 && isCodenameAtLeast("S", Build.VERSION.CODENAME)) {
        return true
      }
      return false
    }
    return true
  }

  /** Returns true if the current platform is at least T. */
  @JvmStatic
  fun isAtLeastTiramisu(): Boolean {
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt < 33) {
      // On SDK 32, a preview build whose codename is Tiramisu or later counts as Tiramisu.
      if (sdkInt >= 32 && isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME)) {
        return true
      }
      return false
    }
    return true
  }
}
