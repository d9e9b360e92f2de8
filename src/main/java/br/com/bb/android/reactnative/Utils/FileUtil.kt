/*
 * Static file helpers for React Native code: building paths from parts, recursive delete, rename
 * with overwrite, extension handling, and whole-file or streamed reads and writes. Most of them
 * report failure by a Boolean or an empty string instead of throwing, so callers must check the
 * results.
 */
package br.com.bb.android.reactnative.Utils

import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter

object FileUtil {

    private val TAG = FileUtil::class.java.name

    @JvmStatic
    fun joinPathParts(vararg parts: String) = parts.joinToString(File.separator)

    @JvmStatic
    fun getFileAtPath(vararg parts: String) = File(joinPathParts(*parts))

    /**
     * Deletes the file or directory from the filesystem. If this is a directory, then all nested
     * contents will also be deleted.
     */
    @JvmStatic
    fun deleteFile(file: File): Boolean {
        if (file.exists() && file.isDirectory)
            // Children go first because a directory can only be deleted once it is empty; only the
            // result for file itself is returned.
            file.listFiles().forEach { deleteFile(it) }
        return file.delete()
    }

    @JvmStatic
    fun deleteFile(path: String, fileName: String): Boolean {
        return getFileAtPath(path, fileName).let { deleteFile(it) }
    }

    @JvmStatic
    fun getExtension(filename: String): String {
        // Returns the text after the last dot, e.g. a.tar.gz gives gz; a name with no dot is
        // returned whole.
        return filename.split(".").last()
    }

    @JvmStatic
    fun renameToFile(path: String, fileName: String, newName: String) {
        val oldFile = getFileAtPath(path, fileName)
        val newFile = getFileAtPath(path, newName)

        // In case newFile exists, delete it before renaming
        if(newFile.exists()){
            newFile.delete()
        }
        oldFile.renameTo(newFile)
    }

    @JvmStatic
    fun removeExtension(filename: String): String {
        // Expects a dot in filename: with none, lastIndexOf gives -1 and substring throws.
        return filename.substring(0,filename.lastIndexOf('.'))
    }

    /**
     * Write a file to disk performing a buffered read/write operation. This should be used for
     * writing streams to the disk.
     */
    @JvmStatic
    fun writeBundleToDisk(filename: String, pathBundles: String, totalBytes: Long,
                          inputStream: InputStream): Boolean {
        return try {
            // The caller keeps ownership of inputStream, which is read to its end but not closed
            // here; totalBytes only feeds the progress log.
            val file = getFileAtPath(pathBundles, filename)
            FileOutputStream(file).use { f ->
                var loggedBytes: Long = 0
                val buffer = ByteArray(4096)
                var bytesRead: Int

                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    f.write(buffer, 0, bytesRead)
                    // Running total for the debug log, e.g. a 10000-byte stream logs 4096, 8192,
                    // then 10000 of totalBytes.
                    loggedBytes += bytesRead
                    Logger.debugChunked(
                        TAG,
                        "file download: $loggedBytes of $totalBytes"
                    )
                }

                f.flush()
                true
            }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Read a file into a String. This should be used only when the file is small enough to fit in
     * memory. For large files, consider using a FileInputStream or some other buffered read method.
     */
    @JvmStatic
    fun readFile(path: String): String {
        var output = ""
        try {
            val fileInputStream = File(path)
            // An empty file and a failed read both yield an empty string.
            output = fileInputStream.readText()
        } catch (e: IOException) {
        }
        return output
    }

    /**
     * Write a string to a file path. Any existing file at that path will be overwritten.
     */
    @JvmStatic
    fun writeFile(path: String, content: String?): Boolean {
        try {
            val file = File(path)
            // FileOutputStream truncates an existing file, so old contents are replaced; closing
            // the writer in its use block also closes f.
            file.createNewFile()
            FileOutputStream(file).use { f ->
                OutputStreamWriter(f).use { writer ->
                    writer.append(content)
                }
                f.flush()
            }
        } catch (e: IOException) {
            return false
        }
        return true
    }
}
