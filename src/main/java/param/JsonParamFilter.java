/*
 * Decides whether the work for a subID should go on, and strips matching keys from a JSONObject
 * parsed from json when rules exist for that subID. Subclasses decide whole-subID exclusion
 * through isExcludedKey and per-key matching through matchesRule. filterParams runs its checks in
 * a fixed order and returns false only for an empty subID or an excluded one.
 */
package param;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json中字段命名过滤
 */
public abstract class JsonParamFilter {
    /**
     * When this is null or empty, filterParams returns true before either subclass hook is
     * consulted.
     */
    public HashSet<String> exKeys; //排除的subID
    /**
     * Maps a subID to the key set that is passed to matchesRule.
     */
    public HashMap<String, HashSet<String>> exRules; //排除规则

    public JsonParamFilter(HashSet<String> exKeys, HashMap<String, HashSet<String>> exRules) {
        this.exKeys = exKeys;
        this.exRules = exRules;
    }

    public abstract boolean isExcludedKey(String key);

    public abstract boolean matchesRule(HashSet<String> ruleKeys, String key);

    /**
     * 过滤参数
     *
     * @param subID 标识
     * @param json  参数
     * @return 是否继续处理
     */
    public final boolean filterParams(String subID, String json) {
        if (TextUtils.isEmpty(subID))
            return false;

        //未设置排除参数
        if (exKeys == null || exKeys.size() <= 0) {
            return true;//继续处理
        }

        //直接排除
        if (isExcludedKey(subID)) {
            return false;
        }

        //json参数为空
        if (TextUtils.isEmpty(json))
            return true;

        JSONObject jsonObject = null;
        try {
            // A parse failure leaves jsonObject null, which counts as non-JSON input and lets
            // processing continue.
            jsonObject = new JSONObject(json);
        } catch (JSONException ignored) {
        }

        //非json参数
        if (jsonObject == null) {
            return true;
        }

        //未设置过滤规则
        if (exRules == null || exRules.size() <= 0 || !exRules.containsKey(subID)) {
            return true;
        }

        //匹配规则key集合
        HashSet<String> ruleKeys = exRules.get(subID);
        // A rule entry that maps to a null or empty set also lets processing continue untouched.
        if (ruleKeys == null || ruleKeys.size() <= 0) {
            return true;
        }

        //删除规则配置
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (matchesRule(ruleKeys, key)) {
                try {
                    // Removing through the iterator keeps the loop going over the remaining keys.
                    // A failed removal is swallowed, and later keys are still checked.
                    iterator.remove();//删除key对应的属性。
                } catch (Throwable ignored) {
                }
            }
        }

        return true;
    }
}
