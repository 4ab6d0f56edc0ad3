/*
 * Holds site-wide display settings as one immutable value: text, image and video references, card
 * layout, playback flags and a list of Link entries.
 */
package com.jaltator.lxrj.data

/**
 * Every property has a default, so SiteConfig() builds with no arguments.
 */
data class SiteConfig(
    val siteName: String = "",
    val logo: String = "",
    val supportImg: String = "",
    val supportUrl: String = "",
    val supportBiliUrl: String = "",
    val announceId: String = "",
    val announceText: String = "",
    val announceImg: String = "",
    val announceVideo: String = "",
    val aboutText: String = "",
    val aboutImg: String = "",
    val aboutVideo: String = "",
    val bgImage: String = "",
    val card_opacity: Double = 0.25,
    val dailyPlayPopup: Boolean = true,
    val dailyPlayPopupText: String = "",
    val autoPlayNext: Boolean = false,
    val homeCardCount: Int = 3,
    val homeCardLayout: String = "horizontal",
    val links: List<Link> = emptyList(),
    val theme: String = ""
)
