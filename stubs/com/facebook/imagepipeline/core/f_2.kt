// Shortened name of Fresco's ExecutorSupplier (served imagepipeline-base 3.1.3).
package com.facebook.imagepipeline.core

typealias f_2 = ExecutorSupplier
