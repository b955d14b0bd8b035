/*
 * Singleton that looks up the CoinCountService implementation through DRouter and returns null
 * when the lookup fails.
 */
package app.coin;

import com.didi.drouter.api.DRouter;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public final class CoinCountHolder {

    @NotNull
    public static final CoinCountHolder INSTANCE = new CoinCountHolder();

    @Nullable
    public final CoinCountService loadService() {
        CoinCountService service = null;
        // Any exception from the router, including a failed cast, is printed and swallowed.
        try {
            service = (CoinCountService) DRouter.build(CoinCountService.class).getService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service;
    }
}
