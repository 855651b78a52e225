package com.norvavio.paymentsdk

import android.app.Activity
import android.app.Application
import org.json.JSONException

/**
 * 支付渠道：每个厂商一份实现。**初始化由渠道自行完成**。
 */
interface IPaymentChannel {

    /**
     * 供应商引导配置的默认值（无自定义 bootstrap 配置时使用）。
     */
    fun loadDefaultBootstrapConfig(application: Application): SdkBootstrapConfig

    /**
     * 供应商在该进程内的初始化；默认空实现。
     */
    fun bootstrap(application: Application, config: SdkBootstrapConfig) {}

    /**
     * [Activity] 已就绪后，供应商准备拉起支付需要的额外对象；默认返回 true。
     */
    fun onActivityReady(activity: Activity): Boolean = true

    /**
     * 在 [Activity] 上完成支付；结果通过 [callback] 送出。
     */
    @Throws(JSONException::class)
    fun pay(activity: Activity, request: PayRequest, callback: PaymentCallback)

    /**
     * 释放与本渠道相关的资源。
     */
    fun release()

    /**
     * 应用退出前的清理；默认空实现。
     */
    fun shutdown() {}
}
