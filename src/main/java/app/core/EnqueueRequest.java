/*
 * Immutable request record made of a game id, version, package kind, priority, resource source and
 * a display name and logo, with equals, hashCode and toString over all seven fields. The enums are
 * compared by identity and the strings through ObjectUtils.areEqual.
 */
package app.core;

public final class EnqueueRequest {
    public final String gameId;
    public final String version;
    public final PackMode packageKind;
    public final RunMode priority;
    public final String resourceSource;
    public final String displayName;
    public final String displayLogo;

    public EnqueueRequest(String gameId, String version, PackMode packageKind, RunMode priority, String resourceSource, String displayName, String displayLogo) {
        super();
        // getClass() throws a NullPointerException on any null argument before a field is set, so
        // every field is non-null and hashCode can call each field's hashCode directly.
        gameId.getClass();
        version.getClass();
        packageKind.getClass();
        priority.getClass();
        resourceSource.getClass();
        displayName.getClass();
        displayLogo.getClass();
        this.gameId = gameId;
        this.version = version;
        this.packageKind = packageKind;
        this.priority = priority;
        this.resourceSource = resourceSource;
        this.displayName = displayName;
        this.displayLogo = displayLogo;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once; otherwise the other object must be an EnqueueRequest
        // whose seven fields all match.
        if (this != other) {
            if (other instanceof EnqueueRequest) {
                EnqueueRequest that = (EnqueueRequest) other;
                if (ObjectUtils.areEqual(this.gameId, that.gameId) && ObjectUtils.areEqual(this.version, that.version) && this.packageKind == that.packageKind && this.priority == that.priority && ObjectUtils.areEqual(this.resourceSource, that.resourceSource) && ObjectUtils.areEqual(this.displayName, that.displayName) && ObjectUtils.areEqual(this.displayLogo, that.displayLogo)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with factor 31, so equal requests hash alike;
        // displayLogo is added last without a further multiply.
        int result = this.gameId.hashCode() * 31;
        result = HashUtils.addHash(this.version, result, 31);
        result = (this.packageKind.hashCode() + result) * 31;
        result = (this.priority.hashCode() + result) * 31;
        result = HashUtils.addHash(this.resourceSource, result, 31);
        result = HashUtils.addHash(this.displayName, result, 31);
        return this.displayLogo.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Produces text of the form EnqueueRequest(gameId=..., version=..., packageKind=...,
        // priority=..., resourceSource=..., displayName=..., displayLogo=...).
        StringBuilder builder = StringBuilderUtils.builderOf("EnqueueRequest(gameId=", this.gameId, ", version=", this.version, ", packageKind=");
        builder.append(this.packageKind);
        builder.append(", priority=");
        builder.append(this.priority);
        builder.append(", resourceSource=");
        StringBuilderUtils.appendPairs(builder, this.resourceSource, ", displayName=", this.displayName, ", displayLogo=");
        return HashUtils.appendAndBuild(builder, this.displayLogo, ")");
    }
}
