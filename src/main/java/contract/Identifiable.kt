package contract

/** Marks a holder the app can tell apart by its type; it declares no members. */
interface Identifiable
