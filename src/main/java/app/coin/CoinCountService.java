/*
 * Contract for building a coin-count view bound to a lifecycle owner; an implementation may return
 * null instead of a view.
 */
package app.coin;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.ixvatia.router.coins.ACoinCountView;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public interface CoinCountService {
    @Nullable
    ACoinCountView createCountView(@NotNull Context context, @NotNull LifecycleOwner lifecycleOwner);
}
