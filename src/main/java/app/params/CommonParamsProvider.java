/*
 * Supplies a non-null map of common named parameters to its callers.
 */
package app.params;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface CommonParamsProvider {

    @NotNull
    Map<String, Object> getCommonParams();
}
