/*
 * Reuses the insert-ad template for feed ads. Both calls delegate to the one InsertAdViewHolder
 * this helper owns, and bind copies the feed bean's fields into an InsertBean.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.welveno.android.ad.repository.model.FeedBean
import com.welveno.android.ad.repository.model.InsertBean

/**
 * 信息流模板视图持有者：与 [InsertAdViewHolder] 相同的模板，填入信息流广告的字段。
 */
class FeedLayoutHelper {
    private val holder = InsertAdViewHolder()

    fun inflate(inflater: LayoutInflater, @LayoutRes layoutResId: Int): View = holder.inflate(inflater, layoutResId)

    /**
     * The InsertBean arguments are positional, so a change to its parameter order must be mirrored
     * here.
     */
    fun bind(context: Context, bean: FeedBean) = holder.bind(
        context,
        InsertBean(
            bean.url, bean.jumpType, bean.jumpUrl, bean.topUrl, bean.bottomUrl, bean.title, bean.intro,
            bean.templateId, bean.logoUrl, bean.buttonText, bean.buttonTextColor, bean.buttonColor,
            bean.buttonBorderColor, bean.adPlatform
        )
    )
}
