/*
 * Keeps preloaded feed ads per tag in a static map; init destroys every cached ad and empties the
 * map while holding the map's lock.
 */
package com.yl.vlibrary.ad;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预加载的信息流广告缓存(按场景tag)。广告配置更新后调用init清空
 */
public class CacheADManager {
    private static final Map<String, List<TTFeedAd>> cache = new HashMap<>();

    public static void init() {
        synchronized (cache) {
            for (List<TTFeedAd> ads : cache.values()) {
                for (TTFeedAd ad : ads) {
                    ad.destroy();
                }
            }
            // Cleared only after destroying, so no ad is dropped without being destroyed.
            cache.clear();
        }
    }
}
