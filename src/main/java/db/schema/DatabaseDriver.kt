/*
 * Defines what a database driver supplies: a list of descriptors, and for each descriptor and
 * optional table name a definition, a structure, a column list, an insert plan or a query result.
 * The nested classes only hold those results, and Query2 tags each result with a type string.
 */
package db.schema

import android.content.Context
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Base class for database drivers, parameterized by the [Descriptor] type they list and work on.
 *
 * @param D The driver-specific [Descriptor] type.
 * @property context Android [Context] given to the driver.
 */
abstract class DatabaseDriver<D : Descriptor>(val context: Context) {

    /**
     * Holds column names and value lists together with the batch size, retry count and delay in
     * milliseconds that the insert is to use.
     */
    class InsertData(
        val columns: List<String>,
        val values: List<List<Any?>>,
        val batchSize: Int,
        val retryCount: Int,
        val delayMillis: Long
    )

    class TableDefinition(val definition: String)

    class TableStructure(
        val structureColumns: List<String>,
        val structureValues: List<List<Any?>>,
        val indexesColumns: List<String>,
        val indexesValues: List<List<Any?>>
    )

    /**
     * Instances come only from QueryFactory, so each sets only the fields of its type and leaves
     * the rest null; e.g. updateDelete(3) gives type update_delete, rowCount 3, and null columns,
     * values and rowId.
     */
    class Query2 private constructor(
        val type: String,
        val columns: List<String>?,
        val values: List<List<Any?>>?,
        val rowId: Long?,
        val rowCount: Int?
    ) {
        @Retention(AnnotationRetention.SOURCE)
        annotation class SourceOnly

        companion object QueryFactory {
            const val TYPE_SELECT = "select"
            const val TYPE_INSERT = "insert"
            const val TYPE_UPDATE_DELETE = "update_delete"
            const val TYPE_RAW = "raw"

            fun insert(rowId: Long): Query2 = Query2(TYPE_INSERT, null, null, rowId, null)

            fun raw(): Query2 = Query2(TYPE_RAW, null, null, null, null)

            fun select(columns: List<String>?, values: List<List<Any?>>?): Query2 =
                Query2(TYPE_SELECT, columns, values, null, null)

            fun updateDelete(rowCount: Int): Query2 =
                Query2(TYPE_UPDATE_DELETE, null, null, null, rowCount)
        }
    }

    /**
     * Every abstract method may return null, so callers must handle a null result from each one.
     */
    abstract fun listDescriptors(): List<D>?

    abstract fun buildDefinition(descriptor: D, tableName: String?): TableDefinition?

    abstract fun buildStructure(descriptor: D, tableName: String?): TableStructure?

    abstract fun listColumns(descriptor: D): List<String>?

    abstract fun buildInsert(
        descriptor: D,
        tableName: String?,
        conflictResolution: String?,
        ignoreErrors: Boolean,
        batchSize: Int,
        retryCount: Int
    ): InsertData?

    abstract fun buildQuery(descriptor: D, tableName: String?): Query2?
}
