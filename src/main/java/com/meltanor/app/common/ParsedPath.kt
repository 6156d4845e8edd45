/*
 * Holds the pieces of a path as split by parsePath: directory, full name, name without its last
 * extension, and that extension.
 */
package com.meltanor.app.common

data class ParsedPath (
    val dir: String,
    val fullName: String,
    val fileName: String,
    val ext: String,
)
