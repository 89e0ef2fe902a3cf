// Stand-in for the host platform's query filter: "=" and "in" on one property.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean test(DynamicObject row) {
        Object actual = row.get(property);
        // Other operators match nothing here, unlike the platform's QFilter.
        return "in".equals(cp) ? ((Collection<?>)value).contains(actual)
            : "=".equals(cp) && Objects.equals(actual, value);
    }
}
