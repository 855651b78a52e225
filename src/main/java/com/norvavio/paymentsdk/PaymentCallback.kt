/*
 * Receives one payment's outcomes: a created order, success, a failure with code and message, or a
 * cancel.
 */
package com.norvavio.paymentsdk

interface PaymentCallback {
    fun onCreateOrderSuccess(result: OrderParams)
    fun onSuccess(json: String?)
    fun onFailure(code: Int, message: String, extraJson: String?)
    fun onCancel(json: String?)
}
