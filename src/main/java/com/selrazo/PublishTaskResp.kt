/*
 * Serializable response carrying an integer code, with an optional msg and PublishTaskData that
 * are null when absent.
 */
package com.selrazo

import kotlinx.serialization.Serializable

@Serializable
data class PublishTaskResp(val code: Int, val msg: String? = null, val data: PublishTaskData? = null)
