package com.ixvatia.imageselector.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.io.IOException

/**
 * Shrinks picked pictures before they are uploaded: each is decoded at most [MAX_SIDE] pixels on
 * its longer side and written as a JPEG in the cache.
 */
object ImageCompressor {

    private const val MAX_SIDE = 2048
    private const val QUALITY = 80

    sealed class CompressState {
        /** Picture [index] of [total] is being read. */
        data class Started(val index: Int, val total: Int) : CompressState()

        /** Picture [index] of [total] is done. */
        data class Progress(val index: Int, val total: Int) : CompressState()

        /** Picture [index] of [total] could not be compressed. */
        data class Failure(val index: Int, val total: Int, val error: Throwable) : CompressState()

        /** The compressed files, in the order given. */
        data class Success(val files: List<File>) : CompressState()
    }

    /** Compresses every picture; ends with the files of those that worked. */
    fun compressAll(context: Context, uris: List<Uri>): Flow<CompressState> = flow {
        val files = ArrayList<File>()
        uris.forEachIndexed { index, uri ->
            emit(CompressState.Started(index, uris.size))
            try {
                files += compressFile(context, uri)
            } catch (e: Exception) {
                emit(CompressState.Failure(index, uris.size, e))
                return@forEachIndexed
            }
            emit(CompressState.Progress(index, uris.size))
        }
        emit(CompressState.Success(files))
    }.flowOn(Dispatchers.IO)

    /** Compresses one picture; ends with its file, or with the failure. */
    fun compress(context: Context, uri: Uri): Flow<CompressState> = flow {
        emit(CompressState.Started(0, 1))
        val file = try {
            compressFile(context, uri)
        } catch (e: Exception) {
            emit(CompressState.Failure(0, 1, e))
            return@flow
        }
        emit(CompressState.Success(listOf(file)))
    }.flowOn(Dispatchers.IO)

    private fun compressFile(context: Context, uri: Uri): File {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds); true }
            ?: throw IOException("cannot open $uri")
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = resolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: throw IOException("cannot decode $uri")
        val dir = File(context.cacheDir, "compress").apply { mkdirs() }
        val file = File(dir, "IMG_" + System.nanoTime() + ".jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return file
    }
}
