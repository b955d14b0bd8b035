// Stand-in for APMInsight's IDynamicParams (com.bytedance.apm.insight), which is not served here: the
// per-report values the app supplies.
package com.bytedance.apm.insight;

public abstract class IDynamicParams {
    public abstract String getUserUniqueID();

    public abstract String getUserId();

    public abstract String getDid();

    public abstract String getSsid();

    public abstract String getAbSdkVersion();
}
