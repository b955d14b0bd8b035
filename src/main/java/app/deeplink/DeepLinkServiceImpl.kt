package app.deeplink

import android.content.Intent
import app.service.IntentResolver
import com.didi.drouter.annotation.Service

/**
 * IntentResolver 的服务实现，向外提供委托能力。
 *
 * 此类本身不包含任何逻辑，只负责将 resolveIntentFlags 调用转发给 [DeepLinkHandler]。
 * 通过 DRouter 的 [Service] 注解注册。
 *
 * @param delegate 默认为 DeepLinkHandler 单例
 */
@Service(function = [IntentResolver::class])
class DeepLinkServiceImpl(
    private val delegate: IntentResolver = DeepLinkHandler
) : IntentResolver {

    /**
     * The delegate can be replaced through the constructor. With the default, results are exactly
     * those of DeepLinkHandler.resolveIntentFlags.
     */
    override fun resolveIntentFlags(intent: Intent): Pair<Boolean, Boolean> =
        delegate.resolveIntentFlags(intent)
}
