/*
 * Holds a piece of link content with its start and end indices.
 */
package app.markdown4

data class MdLinkBean(val content: String, val startIndex: Int, val endIndex: Int)
