/*
 * A repeatable marker annotation for classes and properties, kept only in source.
 */
package meta

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class RepeatableTag
