/*
 * Immutable value holding one load of a user's games: membership ids, cache entries, the source
 * mode, whether a refresh is running, and an optional skip reason and soft error. The constructor
 * takes a defaults mask that can null out the two optional fields. equals, hashCode and toString
 * all cover the same six fields, so a new field must be added to all three.
 */
package app.core;

import java.util.List;

public final class MyGamesLoadResult {
   private final List<String> membershipIds;
   private final List<MyGamesCacheEntry> entries;
   private final JoinMode source;
   private final boolean refreshing;
   private final RemoteSkipReason remoteSkippedReason;
   private final String softError;

   /**
    * For example a mask of 0x30 nulls both remoteSkippedReason and softError, while 0x10 nulls
    * only the reason and keeps the passed softError; other bits have no effect and the mask itself
    * is not stored.
    */
   public MyGamesLoadResult(List membershipIds, List entries, JoinMode source, boolean refreshing, RemoteSkipReason remoteSkippedReason, String softError, int defaultsMask) {
    // Bits 0x10 and 0x20 of the mask fall back to null for the optional arguments
    RemoteSkipReason reason = (defaultsMask & 0x10) != 0 ? null : remoteSkippedReason;
    String error = (defaultsMask & 0x20) != 0 ? null : softError;
    this.membershipIds = membershipIds;
    this.entries = entries;
    this.source = source;
    this.refreshing = refreshing;
    this.remoteSkippedReason = reason;
    this.softError = error;
   }

 public final List getMembershipIds() {
  return this.membershipIds;
 }

   public final List getEntries() {
    return this.entries;
   }

   public final boolean isRefreshing() {
    return this.refreshing;
   }

   public final RemoteSkipReason getRemoteSkippedReason() {
    return this.remoteSkippedReason;
   }

   public final String getSoftError() {
    return this.softError;
   }

   @Override
   public final boolean equals(Object other) {
    if (this == other) {
     return true;
    } else if (!(other instanceof MyGamesLoadResult)) {
     return false;
    } else {
     MyGamesLoadResult that = (MyGamesLoadResult)other;
     if (!ObjectUtils.areEqual(this.membershipIds, that.membershipIds)) {
      return false;
     } else if (!ObjectUtils.areEqual(this.entries, that.entries)) {
      return false;
     } else if (this.source != that.source) {
      return false;
     } else if (this.refreshing != that.refreshing) {
      return false;
     } else if (this.remoteSkippedReason != that.remoteSkippedReason) {
      return false;
     } else {
      return ObjectUtils.areEqual(this.softError, that.softError);
     }
    }
   }

   @Override
   public final int hashCode() {
    // membershipIds, entries and source are dereferenced directly, so all three must be non-null;
    // the two optional fields hash to 0 when null.
    int result = this.membershipIds.hashCode();
    result = (result * 31 + this.entries.hashCode()) * 31 + this.source.hashCode();
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    result = (result * 31 + (this.refreshing ? 1231 : 1237)) * 31;
    int reasonHash;
    if (this.remoteSkippedReason == null) {
     reasonHash = 0;
    } else {
     reasonHash = this.remoteSkippedReason.hashCode();
    }

    result = (result + reasonHash) * 31;
    String softError = this.softError;
    int errorHash;
    if (softError == null) {
     errorHash = 0;
    } else {
     errorHash = softError.hashCode();
    }

    return result + errorHash;
   }

   @Override
   public final String toString() {
    List membershipIds = this.membershipIds;
    List entries = this.entries;
    JoinMode source = this.source;
    boolean refreshing = this.refreshing;
    RemoteSkipReason remoteSkippedReason = this.remoteSkippedReason;
    String softError = this.softError;
    StringBuilder builder = new StringBuilder();
    builder.append("MyGamesLoadResult(membershipIds=");
    builder.append(membershipIds);
    builder.append(", entries=");
    builder.append(entries);
    builder.append(", source=");
    builder.append(source);
    builder.append(", refreshing=");
    builder.append(refreshing);
    builder.append(", remoteSkippedReason=");
    builder.append(remoteSkippedReason);
    builder.append(", softError=");
    builder.append(softError);
    builder.append(')');
    return builder.toString();
   }
}
