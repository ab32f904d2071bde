package unnamed

/** The host's side of the work flow: it asks the user and answers through the chain. */
interface WorkFlowCallback {
    fun onPrivacy(chain: PrivacyChain, isSplashPrivacy: Boolean)

    fun onVipDialog(chain: VipDialogChain)
}
