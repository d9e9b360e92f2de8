/*
 * Unpacks zip streams into a directory, from either an app asset or a file on disk. Both public
 * entry points open the archive, then hand it to unzip, which walks the entries in order. Each
 * entry's path is resolved to its canonical form and checked against the canonical output root
 * before anything is written. Errors are logged rather than thrown, so callers are not told when
 * individual entries fail.
 */
package br.com.bb.android.reactnative.Utils

import android.content.Context
import logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object ZipUtil {
    private const val TAG = "ZipUtil"
    /**
     * Size of the chunk copied per read, so a large entry is never held in memory all at once.
     */
    private const val BUFFER_SIZE = 10240

    /**
     * Copies only the bytes of the current entry, because a ZipInputStream returns -1 at the end
     * of each entry. It writes nothing if the file's canonical path falls outside the root, and
     * failures are logged so the caller's loop goes on.
     */
    private fun createZipFile(file: File, zipInputStream: ZipInputStream, path: String){

        if (!isFreeFromTraversalPath(file, path)) return

        try {
            val output = FileOutputStream(file)

            output.use {
                val buffer = ByteArray(BUFFER_SIZE)
                var length = zipInputStream.read(buffer)
                while (length != -1) {
                    output.write(buffer, 0, length)
                    length = zipInputStream.read(buffer)
                }
            }

        }
        catch (ex: Exception) {
            Logger.errorWithThrowable(TAG, "creating file", ex)
        }
    }

    /**
     * The path argument must already be canonical. The unzip method passes
     * outDirFile.canonicalPath, so entry names such as "../x" resolve outside the root and are
     * rejected.
     */
    private fun isFreeFromTraversalPath(newFile: File, path: String): Boolean {
        val destDirPath = path
        val destFilePath: String = newFile.canonicalPath
        // Compares against the canonical root followed by a separator, so a sibling such as
        // "out2" does not pass when the root is "out".
        return destFilePath == destDirPath || destFilePath.startsWith(destDirPath + File.separator)
    }

    private fun unzip(zipInputStream: ZipInputStream, outDir: String) {
        val outDirFile = File(outDir)

        if (!outDirFile.exists()) {
            outDirFile.mkdirs()
        }

        // Computed once and shared by every entry check. The raw outDir is still used to build
        // entry paths, because those paths are canonicalised again inside the check.
        val path = outDirFile.canonicalPath

        try {
            zipInputStream.use {
                var entry: ZipEntry? = zipInputStream.nextEntry

                while (entry != null) {
                    Logger.verbose(TAG, "Unzipping ${entry.name}")
                    val filePath: String = outDir + File.separator + entry.name
                    if (entry.isDirectory) {
                        val dir = File(filePath)
                        if (isFreeFromTraversalPath(dir, path) && !dir.exists()) dir.mkdirs()
                    } else {
                        val outFile: File = File(filePath)

                        // If the delete fails, the log reads "File updated" and the
                        // FileOutputStream then truncates and overwrites the existing file.
                        if (outFile.exists()) {
                            Logger.verbose(
                                TAG,
                                if (outFile.delete()) "File deleted ${entry.name}" else "File updated ${entry.name}"
                            )
                        }

                        createZipFile(outFile, zipInputStream, path)
                        // Closes the current entry before nextEntry is read. Any exception thrown
                        // here, or by nextEntry, is caught below and stops all remaining entries.
                        zipInputStream.closeEntry()
                    }
                    entry = zipInputStream.nextEntry
                }
            }
        }
        catch (ex: Exception){
            Logger.errorWithThrowable(TAG, "unzip", ex)
        }

    }

    @JvmStatic
    fun unzipBundleFromAssets(context: Context, dirBundles: String, fileName: String, destination: String): Boolean {
        return try {
            val inputStream = context.resources.assets.open(FileUtil.joinPathParts(dirBundles, fileName))
            // Uses the text before the first dot as the folder name, so "app.v2.zip" unpacks into
            // destination/app.
            val str = FileUtil.joinPathParts(destination, fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
            // Clears metadata left from an earlier unpack (app.json, version.json,
            // informations.txt for "app.zip") so stale files never sit beside new content.
            FileUtil.deleteFile(str, "${fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]}.json")
            FileUtil.deleteFile(str, "version.json")
            FileUtil.deleteFile(str, "informations.txt")

            unzip(ZipInputStream(inputStream), str)
            // Only a failure to open the asset, or an IOException from the deletes, yields false.
            // Entry errors inside unzip are already logged and swallowed.
            true
        } catch (e: IOException) {
            Logger.error(TAG, "unzipFromAssets: ${e.message}")
            false
        }
    }


    /**
     * Reads basePath/filename and unpacks it into basePath/outDirName. It returns nothing, and
     * errors are only logged.
     */
    @JvmStatic
    fun unzipBundleInto(basePath: String, filename: String, outDirName: String) {

        try {
            val inputStream = FileInputStream(FileUtil.joinPathParts(basePath, filename))
            val zipInputStream = ZipInputStream(inputStream)

            val outDir = FileUtil.joinPathParts(basePath, outDirName)
            val outDirFile = File(outDir)

            if (!outDirFile.exists()) {
                outDirFile.mkdir()
            }

            unzip(zipInputStream, outDir)
        }
        catch (ex: IOException) {
            Logger.error(TAG, "unzipBundle: ${ex.message}")
        }
    }
}
