/*
 * Single-method interface that maps one ContentInfoWrapper to another.
 */
package app.core;

public interface Transformer2 {
    ContentInfoWrapper transform(ContentInfoWrapper contentInfo);
}
