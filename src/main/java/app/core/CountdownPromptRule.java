/*
 * An immutable rule that pairs an id with a trigger point in remaining seconds and a display
 * duration in seconds, compared by value across all three fields. One shared instance serves as
 * the local fallback. It is reachable through the static method or through the Companion object,
 * and both return the same object.
 */
package app.core;

public final class CountdownPromptRule
{
    public static final CountdownPromptRuleCompanion Companion = new CountdownPromptRuleCompanion();

    /** The companion object: the same factory as the static method. */
    public static final class CountdownPromptRuleCompanion {
        public final CountdownPromptRule localFallback() {
            return CountdownPromptRule.localFallback();
        }
    }
    /**
     * The fallback fires at 60 remaining seconds with a display duration of 0, and its id string
     * matches LOCAL_FALLBACK_ID.
     */
    private static final CountdownPromptRule LOCAL_FALLBACK_60 = new CountdownPromptRule("local-fallback-60", 60, 0);
    public static final String LOCAL_FALLBACK_ID = "local-fallback-60";
    private final int displayDurationSeconds;
    private final String id;
    private final int triggerRemainingSeconds;
    
    /**
     * Values are stored as given, with no range or null check.
     */
    public CountdownPromptRule(final String id, final int triggerRemainingSeconds, final int displayDurationSeconds) {
        this.id = id;
        this.triggerRemainingSeconds = triggerRemainingSeconds;
        this.displayDurationSeconds = displayDurationSeconds;
    }
    
    /**
     * Returns the same instance on every call, so callers may compare it by reference as well as
     * with equals.
     */
    public static final CountdownPromptRule localFallback() {
        return LOCAL_FALLBACK_60;
    }
    
    public final int getDisplayDurationSeconds() {
        return this.displayDurationSeconds;
    }
    
    public final String getId() {
        return this.id;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CountdownPromptRule)) {
            return false;
        }
        final CountdownPromptRule countdownPromptRule = (CountdownPromptRule)o;
        if (!ObjectUtils.areEqual(this.id, countdownPromptRule.id)) {
            return false;
        }
        if (this.triggerRemainingSeconds != countdownPromptRule.triggerRemainingSeconds) {
            return false;
        }
        if (this.displayDurationSeconds != countdownPromptRule.displayDurationSeconds) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, using multiplier 31. Because id.hashCode() is
        // called directly, a null id throws NullPointerException here.
        return (this.id.hashCode() * 31 + this.triggerRemainingSeconds) * 31 + this.displayDurationSeconds;
    }
    
    @Override
    public String toString() {
        final String id = this.id;
        final int triggerRemainingSeconds = this.triggerRemainingSeconds;
        final int displayDurationSeconds = this.displayDurationSeconds;
        final StringBuilder sb = new StringBuilder();
        sb.append("CountdownPromptRule(id=");
        sb.append(id);
        sb.append(", triggerRemainingSeconds=");
        sb.append(triggerRemainingSeconds);
        sb.append(", displayDurationSeconds=");
        sb.append(displayDurationSeconds);
        sb.append(")");
        return sb.toString();
    }
}
