/*
 * Implements Identifiable with no members of its own; its companion exposes `empty` to Java
 * through a static getter.
 */
package app.common

import contract.Identifiable

class PlaceholderHolder : Identifiable {

    companion object {
        @JvmStatic
        val empty: String = ""
    }
}
