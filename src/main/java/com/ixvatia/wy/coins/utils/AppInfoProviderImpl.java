/*
 * Registers with DRouter as the AppInfoProvider service and answers getAppInfo by returning the
 * map from the AppInfoParams singleton.
 */
package com.ixvatia.wy.coins.utils;

import com.didi.drouter.annotation.Service;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import appinfo.AppInfoProvider;

@Service(
        function = {appinfo.AppInfoProvider.class}
)
public final class AppInfoProviderImpl implements AppInfoProvider {
   @Override
   @NotNull
   public Map<String, Object> getAppInfo() {
      return AppInfoParams.INSTANCE.getAppInfo();
   }
}
