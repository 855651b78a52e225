/*
 * Value object recording where a navigation started (page, module, button, position, game and
 * topic), together with the target button id and its extras map. equals, hashCode and toString
 * cover all eight fields. Comparisons tolerate null except for sourceButtonId, buttonId and
 * buttonExtras.
 */
package app.core;

import java.util.Map;

public final class NavigationTraceContext {
    public final String sourcePageId;
    public final String sourceModuleKey;
    public final String sourceButtonId;
    public final Integer sourcePosition;
    public final String sourceGameId;
    public final String sourceTopicKey;
    public final String buttonId;
    public final Map buttonExtras;

    public NavigationTraceContext(String sourcePageId, String sourceModuleKey, String sourceButtonId, Integer sourcePosition, String sourceGameId, String sourceTopicKey, String buttonId, Map buttonExtras) {
        // getClass() throws NullPointerException on a null map, so buttonExtras is never null and
        // hashCode can call it directly.
        buttonExtras.getClass();
        this.sourcePageId = sourcePageId;
        this.sourceModuleKey = sourceModuleKey;
        this.sourceButtonId = sourceButtonId;
        this.sourcePosition = sourcePosition;
        this.sourceGameId = sourceGameId;
        this.sourceTopicKey = sourceTopicKey;
        this.buttonId = buttonId;
        this.buttonExtras = buttonExtras;
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance short-circuits to true; otherwise the first differing field returns
        // false.
        if (this != o) {
            if (!(o instanceof NavigationTraceContext)) {
                return false;
            }
            NavigationTraceContext navigationTraceContext = (NavigationTraceContext) o;
            if (!ObjectUtils.areEqual(this.sourcePageId, navigationTraceContext.sourcePageId)) {
                return false;
            }
            if (!ObjectUtils.areEqual(this.sourceModuleKey, navigationTraceContext.sourceModuleKey)) {
                return false;
            }
            // sourceButtonId and buttonId are compared with this object's own equals, so they must
            // be non-null on the receiver; the other fields go through ObjectUtils.areEqual.
            if (!this.sourceButtonId.equals(navigationTraceContext.sourceButtonId)) {
                return false;
            }
            if (!ObjectUtils.areEqual(this.sourcePosition, navigationTraceContext.sourcePosition)) {
                return false;
            }
            if (!ObjectUtils.areEqual(this.sourceGameId, navigationTraceContext.sourceGameId)) {
                return false;
            }
            if (!ObjectUtils.areEqual(this.sourceTopicKey, navigationTraceContext.sourceTopicKey)) {
                return false;
            }
            if (!this.buttonId.equals(navigationTraceContext.buttonId)) {
                return false;
            }
            if (!ObjectUtils.areEqual(this.buttonExtras, navigationTraceContext.buttonExtras)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Builds the usual 31-multiplier chain, where a null field adds 0. With sourcePageId and
        // sourceModuleKey both null, the value handed to mixHash with sourceButtonId is 0.
        int hashCode = (this.sourcePageId != null ? this.sourcePageId.hashCode() : 0) * 31;
        if (this.sourceModuleKey != null) {
            i = this.sourceModuleKey.hashCode();
        }
        hashCode = (hashCode + i) * 31;
        hashCode = HashUtils.mixHash(this.sourceButtonId, hashCode, 31);
        hashCode = (hashCode + (this.sourcePosition != null ? this.sourcePosition.hashCode() : 0)) * 31;
        // i is reassigned on both branches because it may still hold the module key's hash from
        // above.
        if (this.sourceGameId != null) {
            i = this.sourceGameId.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 31;
        if (this.sourceTopicKey != null) {
            i = this.sourceTopicKey.hashCode();
        } else {
            i = 0;
        }
        // buttonId is mixed in last through mixHash, and the map's hash is added without a further
        // multiply.
        return this.buttonExtras.hashCode() + HashUtils.mixHash(this.buttonId, (hashCode + i) * 31, 31);
    }

    @Override
    public final String toString() {
        // Prints every field, with nulls appearing as "null" through string concatenation.
        return "NavigationTraceContext(sourcePageId=" + this.sourcePageId + ", sourceModuleKey=" + this.sourceModuleKey +
                ", sourceButtonId=" + this.sourceButtonId + ", sourcePosition=" + this.sourcePosition +
                ", sourceGameId=" + this.sourceGameId + ", sourceTopicKey=" + this.sourceTopicKey + ", buttonId=" +
                this.buttonId + ", buttonExtras=" + this.buttonExtras +
                ")";
    }
}
