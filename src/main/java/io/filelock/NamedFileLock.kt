package io.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Acquires a filesystem lock with a given name.
 */
class NamedFileLock(name: String, lockDirectory: File?) {

    /** The [File] to hold the actual [FileLock]. */
    val lockFile: File? = lockDirectory?.let { File(it, "$name.lck") }

    /** The [FileChannel] for the [lockFile]. */
    var lockChannel: FileChannel? = null

    /** The [Lock] held to interact with the [lockChannel]. */
    val threadLock: Lock = synchronized(locksByName) {
        // One ReentrantLock per name, shared by every instance in the process; the map is guarded
        // because HashMap is not thread-safe.
        locksByName.getOrPut(name) { ReentrantLock() }
    }

    /** Acquires the thread lock and, if [withFileLock] is set, the file lock as well; blocks until they are available. */
    fun lock(withFileLock: Boolean) {
        // The thread lock comes first, so at most one thread per name opens the channel.
        threadLock.lock()

        if(withFileLock) {
            try {
                val file = lockFile ?: throw IOException("No lock directory was provided.")
                file.parentFile?.mkdirs()

                lockChannel = FileOutputStream(file).channel
                lockChannel?.lock()
            } catch (_: IOException) {
                try {
                    lockChannel?.close()
                } catch (_: IOException) { }
                lockChannel = null
            }
        }
    }

    /** Releases the lock on the FileChannel. */
    fun unlock() {
        try {
            // Closing the channel releases the file lock; errors are ignored so the thread lock is
            // always released.
            lockChannel?.close()
        } catch (_: IOException) { }
        threadLock.unlock()
    }

    companion object {
        /** A cache of [Lock]s accessed by the name that they represent locking.*/
        val locksByName: MutableMap<String, Lock> = HashMap()
    }
}
