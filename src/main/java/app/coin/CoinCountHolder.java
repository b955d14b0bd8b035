package app.coin;

import app.service.ServiceLocator;

import e20.l_2;

import org.jetbrains.annotations.NotNull;

public final class CoinCountHolder {

    @NotNull
    public static final CoinCountHolder INSTANCE = new CoinCountHolder();

    /**
     * Any failure while loading is printed and swallowed, so callers must handle null.
     */
    @l_2
    public final CoinCountService loadService() {
        CoinCountService service = null;
        try {
            service = (CoinCountService) ServiceLocator.load(CoinCountService.class).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service;
    }
}
