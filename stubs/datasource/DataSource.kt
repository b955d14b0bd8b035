// Shortened name of Fresco's BinaryResource (served imagepipeline-base 3.1.3): read, openStream, size.
package datasource

typealias DataSource = com.facebook.binaryresource.BinaryResource
