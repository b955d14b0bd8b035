// Stand-in for XUpdate's prompter (com.xuexiang.xupdate.proxy), which is not served here: shows the found
// version and starts its download through the proxy.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

import qs.h;

public interface IUpdatePrompter {
    void a(UpdateEntity updateEntity, h updateProxy, PromptEntity promptEntity);
}
