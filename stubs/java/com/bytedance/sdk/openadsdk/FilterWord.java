// Stand-in for the Pangle (ByteDance) ad SDK, for runs and tests on this machine.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private String name;

    public String getName() {
        return name;
    }
}
