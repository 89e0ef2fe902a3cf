// Stand-in for the host platform's data object: a map of field names to values.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;

public class DynamicObject extends LinkedHashMap<String, Object> {

    public void set(String name, Object value) {
        put(name, value);
    }

    public String getString(String name) {
        return (String)get(name);
    }
}
