package session

import java.io.File

/**
 * Holder of this installation's id (ApplicationController.uUID): a random UUID kept in
 * filesDir/INSTALLATION, read once per process.
 */
object InstallationId {

    @JvmField
    var installationId: String? = null

    @JvmStatic
    fun readInstallationFile(file: File): String = file.readText()
}
