/*
 * Possible download states: byte progress against a total, unzipping, installed, or failure
 * carrying an Int reasonRes.
 */
package com.cynera.freedoom.ui.browse

/** State of a single download. */
sealed interface DownloadStatus {
    data class Downloading(val bytes: Long, val total: Long) : DownloadStatus
    data object Unzipping : DownloadStatus
    data object Installed : DownloadStatus
    data class Failed(val reasonRes: Int) : DownloadStatus
}
