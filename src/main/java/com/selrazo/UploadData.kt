/*
 * Serializable holder for the url carried in UploadResp's data field.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class UploadData(val url: String = "")
