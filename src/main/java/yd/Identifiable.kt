package yd

/** The shortened name under which db.schema.SchemaHelper names contract.Identifiable. */
typealias Identifiable = contract.Identifiable
