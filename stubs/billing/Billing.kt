// Stand-in for the Alipay and WeChat Pay SDKs (billing), which no registry serves and whose
// services can't be reached here: every payment is answered unpaid.
package billing

object Billing {
    fun pay(channel: String, order: String, callback: (paid: Boolean, message: String) -> Unit) =
        callback(false, "$channel: payment of $order not completed (no payment service here)")
}
