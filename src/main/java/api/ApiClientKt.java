/*
 * Builds an anonymous SessionInfo whose title is the base URL held by the ApiConfig singleton and
 * whose detail comes from the interface's default implementation; getClient simply forwards to
 * createClient.
 */
package api;

import com.ixvatia.wanyu.http.internal.ApiConfig;

import annotation.Nullable2;
import app.chat.session.SessionInfo;

import org.jetbrains.annotations.NotNull;

public final class ApiClientKt {

    /**
     * 创建 SessionInfo 对象
     *
     * @return SessionInfo 对象
     */
    public static final SessionInfo createClient() {
        return new SessionInfo() {
            @Override
            @NotNull
            public String getTitle() {
                // The URL is read on every getTitle call rather than captured when the object is
                // created.
                return ApiConfig.INSTANCE.getBaseUrl();
            }

            @Override
            @Nullable2
            public String getDetail() {
                return SessionInfo.DefaultImpls.getDetail(this);
            }
        };
    }

    /**
     * 创建 SessionInfo 对象
     *
     * @return SessionInfo 对象
     */
    public static final SessionInfo getClient() {
        // Each call creates a new anonymous object, so two results are never the same instance.
        return ApiClientKt.createClient();
    }
}
