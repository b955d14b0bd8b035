/*
 * Singleton that locates the SessionFactory implementation on demand through DRouter.
 */
package app.chat.session;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import com.didi.drouter.api.DRouter;

public final class SessionHolder {

    @NotNull
    public static final SessionHolder INSTANCE = new SessionHolder();

    @Nullable
    public final SessionFactory getFactory() {
        // The lookup runs on every call with no caching, and the result is annotated nullable.
        return DRouter.build(SessionFactory.class).getService();
    }
}
