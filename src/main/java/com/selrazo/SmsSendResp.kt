/*
 * Response envelope: code is required, while msg and data become null when missing.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class SmsSendResp(val code: Int, val msg: String? = null, val data: SmsSendData? = null)
