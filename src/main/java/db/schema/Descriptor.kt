package db.schema

/** What a [DatabaseDriver] lists and works on: one database it can describe. */
interface Descriptor
