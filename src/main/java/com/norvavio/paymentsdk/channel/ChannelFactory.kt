/*
 * Supplies the payment channel, a new ChannelImpl on each create call.
 */
package com.norvavio.paymentsdk.channel

import com.norvavio.paymentsdk.IPaymentChannel

object ChannelFactory {
    fun create(): IPaymentChannel = ChannelImpl()
}
