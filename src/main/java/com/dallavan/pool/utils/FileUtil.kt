/*
 * Provides small file helpers: writing and reading text files, reading an asset into one string,
 * checking and deleting paths, and saving a bitmap as a JPEG into the shared image collection. The
 * text and path helpers catch their errors and return "" or false instead of throwing. saveImage
 * first inserts a MediaStore row, then streams the JPEG into its URI. On API 29+ the row stays
 * marked pending until compression succeeds. A failed compression or an exception during writing
 * deletes the row again.
 */
package com.dallavan.pool.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.Logger
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

object FileUtil {
    private const val TAG = "FileUtil"
    private const val IMAGE_FOLDER = "Pool"

    /**
     * Overwrites any existing file with the UTF-8 bytes of content and returns its absolute path,
     * or "" when the directory cannot be made or anything throws.
     */
    fun writeContent2File(path: String, fileName: String, content: String): String {
        var fos: FileOutputStream? = null
        try {
            // createFileDir uses mkdir, which creates only the last path segment, so a path whose
            // parent is missing makes this return "".
            val dirPath = createFileDir(path)
            if (dirPath.isEmpty()) {
                return ""
            }

            val file = File(path, fileName)
            fos = FileOutputStream(file)
            fos.write(content.toByteArray())
            fos.flush()
            return file.absolutePath
        } catch (e: Throwable) {
            e.printStackTrace()
            return ""
        } finally {
            try {
                fos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads as UTF-8 in 1024-char chunks; a missing file gives "", and a read error returns
     * whatever was read before it rather than signalling failure.
     */
    fun readContentFromFile(path: String, fileName: String): String {
        val stringBuffer = StringBuilder()
        val file = File(path, fileName)
        if (!file.exists()) {
            return ""
        }

        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8"))
            val buffer = CharArray(1024)
            var count: Int
            while ((reader.read(buffer).also { count = it }) != -1) {
                stringBuffer.append(buffer, 0, count)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return stringBuffer.toString()
    }

    fun loadAssetFile2Json(context: Context, fileName: String?): String {
        val stringBuffer = StringBuilder()
        if (fileName.isNullOrEmpty()) {
            return ""
        }

        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(context.assets.open(fileName), "UTF-8"))
            var mimeTypeLine: String?
            while ((reader.readLine().also { mimeTypeLine = it }) != null) {
                stringBuffer.append(mimeTypeLine)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return stringBuffer.toString()
    }

    /**
     * With an empty fileName the path itself is checked; otherwise path and fileName are joined
     * with the platform separator.
     */
    fun isFileExist(path: String?, fileName: String = ""): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }

        val file = if (fileName.isEmpty()) {
            File(path)
        } else {
            File(path + File.separator + fileName)
        }
        return file.exists()
    }

    /**
     * Returns false for an empty path, a missing file or any throwable, otherwise the result of
     * File.delete, which is false for a non-empty directory.
     */
    fun deleteFile(path: String?, fileName: String = ""): Boolean {
        return try {
            if (path.isNullOrEmpty()) {
                return false
            }

            val file =
                if (fileName.isEmpty()) {
                    File(path)
                } else {
                    File(path + File.separator + fileName)
                }
            if (!file.exists()) {
                return false
            }
            file.delete()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            false
        }
    }

    /**
     * Yields the absolute path when the path already exists or mkdir succeeds, and "" for a null
     * or empty argument or a failed mkdir.
     */
    private fun createFileDir(dirPath: String?): String {
        var fileDir = ""
        if (!dirPath.isNullOrEmpty()) {
            val file = File(dirPath)
            val isSuccess = if (!file.exists()) file.mkdir() else true
            if (isSuccess) {
                fileDir = file.absolutePath
            }
        }
        return fileDir
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount reports false.
     */
    fun isExternalStorageWritable(): Boolean {
        val state = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED == state
    }

    fun saveImage(bitmap: Bitmap): Boolean {
        val context: Context = AppModule.provideContext()
        // One timestamp feeds both the display name in milliseconds and the date columns in
        // seconds, e.g. 12345678 ms gives name 12345678 and dates 12345.
        val nowTime = System.currentTimeMillis()
        val displayName = nowTime
        val mimeType = "image/jpeg"
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
        val dateSeconds = nowTime / 1000
        values.put(MediaStore.Images.Media.DATE_ADDED, dateSeconds)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSeconds)

        val photoPath: String
        // On API 29+ the row gets the relative folder DCIM/Pool and IS_PENDING 1 so it stays
        // hidden while being written; older versions get a full file path in the DATA column
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            photoPath = Environment.DIRECTORY_DCIM + File.separator + IMAGE_FOLDER
            Logger.d(TAG, "photoPath = $photoPath")
            values.put(MediaStore.Images.Media.RELATIVE_PATH, photoPath)
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
        } else {
            photoPath =
                Environment.getExternalStorageDirectory().absolutePath +
                File.separator +
                IMAGE_FOLDER +
                File.separator +
                displayName +
                ".jpg"
            Logger.d(TAG, "photoPath = $photoPath")
            values.put(MediaStore.Images.Media.DATA, photoPath)
        }

        val resolver: ContentResolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        // A null URI from insert means no row was made, so the method returns false without
        // writing anything.
        uri?.let { imgUri ->
            try {
                resolver.openOutputStream(imgUri)?.let { os ->
                    val result = os.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    if (result) {
                        // Clearing values first makes the update below change only IS_PENDING,
                        // which publishes the image.
                        values.clear()

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.Images.Media.IS_PENDING, 0)
                            resolver.update(imgUri, values, null, null)
                        }
                    } else {
                        // A failed compression removes the inserted row so no empty image entry
                        // remains.
                        resolver.delete(imgUri, null, null)
                    }
                    // This return leaves saveImage itself, since the surrounding let blocks are
                    // inlined lambdas.
                    return result
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception while writing also removes the row before falling through to
                // false.
                resolver.delete(imgUri, null, null)
            }

            return false
        }
        return false
    }
}
