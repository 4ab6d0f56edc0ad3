/*
 * Immutable pair of a display name and a URL string.
 */
package com.jaltator.lxrj.data

data class Link(val name: String, val url: String)
