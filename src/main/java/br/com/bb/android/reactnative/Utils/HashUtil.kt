/*
 * Computes hex-encoded digests: SHA-1 of an asset file and MD5 of a filesystem file. Both read
 * their input in 1024-byte chunks into MessageDigest and pass the resulting bytes to
 * convertHashToString. When anything fails, both record the exception through EventLogger and
 * return null.
 */
package br.com.bb.android.reactnative.Utils

import android.content.Context
import analytics2.EventLogger
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

object HashUtil {

    /**
     * Convert the bytes of a hash into a lowercase hex string.
     */
    private fun convertHashToString(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (aByte in bytes) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, giving
            // zero-padded pairs, e.g. byte -1 gives 255+256=511, "1ff", "ff", and byte 10 gives
            // 266, "10a", "0a".
            hexString.append(((aByte.toInt() and 0xFF) + 0x100).toString(16).substring(1))
        }
        return hexString.toString()
    }

    /**
     * Compute the SHA-1 hash of an input stream. This obviously involves reading the contents of the
     * stream, so it will be a blocking operation.
     */
    private fun inputStreamToSHA1(inputStream: InputStream): String? {
        return try {
            val buffer = ByteArray(1024)
            val digest = MessageDigest.getInstance("SHA-1")
            var numRead = 0
            // The loop runs until read returns -1; a zero-byte read is skipped rather than ending
            // it.
            while (numRead != -1) {
                numRead = inputStream.read(buffer)
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead)
                }
            }

            val sha1Bytes = digest.digest()
            convertHashToString(sha1Bytes)
        } catch (e: Exception) {
            EventLogger.recordCrash(e)
            null
        }
    }

    /**
     * Compute the SHA-1 hash of a file in the asset folder. This obviously involves reading the contents
     * of the file, so it will be a blocking operation.
     */
    @JvmStatic
    fun assetFileToSHA1(fileName: String, context: Context): String? {
        var stream: InputStream? = null

        return try {
            // The stream is opened here and closed in finally, with errors on close ignored, so
            // inputStreamToSHA1 never needs to close it.
            stream = context.resources.assets.open(fileName)
            inputStreamToSHA1(stream)
        } catch (e: IOException) {
            EventLogger.recordCrash(e)
            null
        } finally {
            try {
                stream?.close()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Compute the MD5 hash of a file in the filesystem. This obviously involves reading the contents
     * of the file, so it will be a blocking operation.
     */
    @JvmStatic
    fun md5(filePath: File): String? {
        try {
            // use closes the stream even on the early return inside it.
            FileInputStream(filePath).use { fileInputStream ->
                val buffer = ByteArray(1024)
                val digest = MessageDigest.getInstance("MD5")
                var numRead = 0
                while (numRead != -1) {
                    numRead = fileInputStream.read(buffer)
                    if (numRead > 0) {
                        digest.update(buffer, 0, numRead)
                    }
                }

                val md5Bytes = digest.digest()
                return convertHashToString(md5Bytes)
            }
        } catch (e: Exception) {
            EventLogger.recordCrash(e)
        }

        // Reached only when an exception was caught, since a successful digest returns from inside
        // use.
        return null
    }
}
