package app.intent;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

/**
 * Intent 创建工厂类
 */
public interface IntentFactory {

    /**
     * 创建 Intent
     *
     * @param context 上下文
     * @return Intent
     */
    @NotNull
    Intent createIntent(@NotNull Context context);

}
