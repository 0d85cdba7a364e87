// Stand-in for Weex's JSCallback (not served by a registry): hands a result back to the page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
