package unnamed

import android.app.Activity

/** 负责拉取激励广告并渲染；拉取失败时错误码为 200 按成功处理，否则回调失败 */
internal suspend fun LocalRewardAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    renderer: AdRenderer,
    listener: RenderCallback,
    onSuccess: () -> Unit,
    onFailure: (Int) -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            // The success payload must be a LocalRewardAd.
            val ad = result.ad as LocalRewardAd
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            when (val code = result.code) {
                // Error code 200 counts as success: onSuccess runs, though nothing is rendered.
                200 -> onSuccess()
                else -> onFailure(code)
            }
        }
    }
}
