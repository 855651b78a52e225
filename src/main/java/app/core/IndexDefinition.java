/*
 * Value object describing a database index by its name, its uniqueness, its ordered columns and a
 * sort order for each column. Its equality and hash treat every name that starts with "index_" as
 * the same name.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class IndexDefinition {
    public final String name;
    public final List<String> columns;
    public List<String> orders;
    public final boolean unique;

    public IndexDefinition(String str, boolean z, List list, List list2) {
        this.name = str;
        this.unique = z;
        this.columns = list;
        this.orders = list2;
        // An empty orders list is replaced by one "ASC" per column. For example, columns [a, b]
        // give [ASC, ASC], so this index equals one declared with explicit ascending orders.
        if (list2.isEmpty()) {
            ArrayList arrayList = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++) {
                arrayList.add("ASC");
            }
            list2 = arrayList;
        }
        this.orders = list2;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof IndexDefinition) {
                IndexDefinition indexDefinition = (IndexDefinition) obj;
                String str = indexDefinition.name;
                boolean z = indexDefinition.unique;
                if (this.unique == z && this.columns.equals(indexDefinition.columns) && ObjectUtils.equalsSafe(this.orders, indexDefinition.orders)) {
                    String str2 = this.name;
                    // A name beginning with "index_" equals any other name beginning with
                    // "index_". Every other name has to match exactly.
                    if (!str2.startsWith("index_")) {
                        return str2.equals(str);
                    }
                    return str.startsWith("index_");
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String str = this.name;
        // Every "index_" name hashes to one fixed constant. This keeps hashCode consistent with
        // equals, which ignores the rest of such names.
        int hashCode = str.startsWith("index_") ? -1184239155 : str.hashCode();
        return this.orders.hashCode() + ErrorReporter.combineHash(((hashCode * 31) + (this.unique ? 1 : 0)) * 31, 31, this.columns);
    }

    public String toString() {
        return "Index{name='" + this.name + "', unique=" + this.unique + ", columns=" + this.columns + ", orders=" + this.orders + "'}";
    }
}
