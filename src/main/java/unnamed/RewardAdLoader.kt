package unnamed

import android.app.Activity

/**
 * 加载激励广告：拉取广告并调用渲染器，拉取失败时根据错误码执行成功或失败逻辑。
 */
internal suspend fun RewardAdLoader(
    fetcher: AdFetcher,
    activity: Activity,
    renderer: AdRenderer,
    listener: RenderCallback,
    onSuccess: () -> Unit,
    onFailure: (Int) -> Unit,
) {
    when (val result = fetcher.fetch(activity)) {
        is AdResult.Success -> {
            // The success payload must be a RewardAdWrapper, or ClassCastException is thrown.
            val ad = result.ad as RewardAdWrapper
            renderer.render(ad, listener)
        }

        is AdResult.Error -> {
            when (val code = result.code) {
                // Code 200 is handled as success without rendering anything.
                200 -> onSuccess()
                else -> onFailure(code)
            }
        }
    }
}
