package com.renmedex.common.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Overrides nothing, so all behaviour comes from FileProvider.
 */
class ComposeFileProvider : FileProvider() {
    // 预设值
    companion object {
        const val DEFAULT_VALUE: Int = 0

        /**
         * A new empty file under the cache's "images" directory (res/xml/file_paths.xml), shared
         * through this provider so the camera app can write the photo to it.
         */
        fun getImageUri(context: Context): Uri {
            val directory = File(context.cacheDir, "images")
            directory.mkdirs()
            val file = File.createTempFile("selected_image_", ".jpg", directory)
            return getUriForFile(context, "com.renmedex.fileprovider", file)
        }
    }
}
