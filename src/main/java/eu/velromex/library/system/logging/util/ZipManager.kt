/*
 * Packs a list of file paths into one zip archive, and extracts a zip archive into a target
 * folder. zip streams each file through one shared byte array into its own entry. unzip first
 * makes sure the target folder exists, then walks the entries in order, creating folders or
 * copying file bytes. Exceptions in either method are caught and reported rather than thrown.
 */
package eu.velromex.library.system.logging.util

import eu.velromex.library.system.logging.Logger
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Class for compressing files into a zip directory
 */
internal object ZipManager {

    /**
     * Chunk size used both by the buffered input stream and by the copy array in zip.
     */
    private const val BUFFER = 80000

    /**
     * Compresses the given files into a zip file placed at zipFileName
     */
    fun zip(_files: Array<String>, zipFileName: String?) {
        try {
            var origin: BufferedInputStream?
            val dest = FileOutputStream(zipFileName)
            val out = ZipOutputStream(BufferedOutputStream(dest))
            val data = ByteArray(BUFFER)

            for (i in _files.indices) {
                Logger.v("Compress", "Adding: ${_files[i]}")
                val fi = FileInputStream(_files[i])
                origin = BufferedInputStream(fi, BUFFER)

                // The entry name is the part of the path after the last slash; with no slash,
                // lastIndexOf gives -1 and the whole string is kept, so "logs/a.txt" becomes
                // "a.txt".
                val entry = ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1))
                out.putNextEntry(entry)
                var count: Int

                // Copies in chunks of up to BUFFER bytes until read returns -1, writing only count
                // bytes so that a short final chunk carries no stale data.
                count = origin.read(data, 0, BUFFER)
                while (count != -1) {
                    out.write(data, 0, count)
                    count = origin.read(data, 0, BUFFER)
                }
                origin.close()
            }

            // Closing the zip stream finishes the archive and closes the underlying file stream.
            out.close()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * Unzip a zip file
     */
    fun unzip(_zipFile: String?, _targetLocation: String) {

        // Create target location folder if not exist
        dirChecker(_targetLocation)

        try {
            val fin = FileInputStream(_zipFile)
            val zin = ZipInputStream(fin)
            var ze: ZipEntry? = null
            while (zin.nextEntry.also { ze = it } != null) {
                // Skip entries that would be extracted outside of the target location
                val targetFile = File(_targetLocation + ze!!.name)
                // Paths are joined by plain concatenation, so _targetLocation needs a trailing
                // separator; entries whose canonical path does not start with the target's
                // canonical path are skipped.
                if (!targetFile.canonicalPath.startsWith(File(_targetLocation).canonicalPath)) {
                    continue
                }
                if (ze!!.isDirectory) {
                    dirChecker(_targetLocation + ze!!.name)
                } else {
                    val fout = FileOutputStream(_targetLocation + ze!!.name)
                    // Copies the current entry one byte at a time until -1 marks its end.
                    var c: Int = zin.read()
                    while (c != -1) {
                        fout.write(c)
                        c = zin.read()
                    }
                    zin.closeEntry()
                    fout.close()
                }

            }
            zin.close()
        } catch (e: Exception) {
            println(e)
        }

    }

    /**
     * Creates the folder and any missing parents when it is not already a directory.
     */
    private fun dirChecker(dir: String) {
        val f = File(dir)

        if (!f.isDirectory) {
            f.mkdirs()
        }
    }
}
