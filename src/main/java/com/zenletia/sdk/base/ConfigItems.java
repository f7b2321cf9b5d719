/*
 * Wraps a name-to-string map and answers lookups with Item objects, so callers never see a null
 * value.
 */
package com.zenletia.sdk.base;

import java.util.Map;

/**
 * The SDK core's config items by name, as SdkCoreImpl.init loads them from sdk.json.
 */
public class ConfigItems {
    private final Map<String, String> values;

    public ConfigItems(Map<String, String> values) {
        // The map is held as given, not copied, so later changes to it show in lookups.
        this.values = values;
    }

    /**
     * A name that is not there gives an item with an empty value.
     */
    public Item getItem(String name) {
        String value = values.get(name);
        return new Item(value == null ? "" : value);
    }

    public static class Item {
        private final String value;

        Item(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
