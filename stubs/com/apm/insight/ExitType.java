// Stand-in for APMInsight's crash monitor ExitType (com.apm.insight), which is not served here.
package com.apm.insight;

public enum ExitType {
    EXCEPTION
}
