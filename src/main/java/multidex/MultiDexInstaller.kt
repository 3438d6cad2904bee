package multidex

import android.content.Context
import java.io.File

/**
 * The app's multidex setup (ApplicationController.attachBaseContext). The runtimes the app
 * supports (API 21 and later) load every dex file of the APK themselves, so installing only marks
 * it done for the process.
 */
object MultiDexInstaller {

    @JvmField
    var installed = false

    @JvmStatic
    fun install(context: Context, sourceApk: File, dataDir: File) {
        installed = true
    }
}
