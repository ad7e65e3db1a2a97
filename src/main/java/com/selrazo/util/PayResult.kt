/*
 * Holds three string fields read once from a nullable map when the object is built.
 */
package com.selrazo.util

class PayResult(result : Map<String, Any>?) {
    val resultStatus: String

    val memo: String

    val result: String

    init {

        // A null map, a missing key or a non-String value each gives an empty string.
        resultStatus = result?.get("resultStatus") as? String ?: ""
        memo = result?.get("memo") as? String ?: ""
        this.result = result?.get("result") as? String ?: ""
    }
}
