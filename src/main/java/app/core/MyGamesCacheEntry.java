/*
 * Holds one cached game listing (ids, display text, play stats, tags, device support flags, cache
 * time and detail version) with value equality over all twelve fields. The main constructor
 * rejects a null id, name, icon or subtitle, while the other object fields may be null. copy
 * builds a new entry from an existing one, taking name, icon, subtitle and pluginId from its
 * arguments or, per mask bit, from the source, always with a new cachedAtMs. The four-argument
 * constructor builds a bare entry filled with defaults.
 */
package app.core;

import java.util.List;

public final class MyGamesCacheEntry {
	public final long getCachedAtMs() {
		return cachedAtMs;
	}
	
	public final Long getDetailVersion() {
		return detailVersion;
	}
	
	private final Long detailVersion;
	
	
	public final String getGameIcon() {
		return gameIcon;
	}
	
	private final String gameIcon;
	
	public final String getGameId() {
		return gameId;
	}
	
	private final String gameId;
	
	private final String gameName;
	
	private final String gameSubtitle;
	
	
	public final String getGameName() {
		return gameName;
	}
	
	
	public final String getGameSubtitle() {
		return gameSubtitle;
	}
	
	
	public final String getLastPlayTime() {
		return lastPlayTime;
	}
	
	private final String lastPlayTime;
	
	
	public final Integer getPlayCount() {
		return playCount;
	}
	
	private final Integer playCount;
	
	
	public final String getPluginId() {
		return pluginId;
	}
	
	private final String pluginId;
	
	
	public final boolean isSupportsController() {
		return supportsController;
	}
	
	private final boolean supportsController;
	
	
	public final boolean isSupportsPhone() {
		return supportsPhone;
	}
	
	private final boolean supportsPhone;
	
	
	/**
	 * Returns the stored list itself, typed raw rather than as a list of String.
	 */
	public final List getTags() {
		return tags;
	}
	
	private final List<String> tags;
	
	
	public MyGamesCacheEntry(String gameId, String gameName, String gameIcon, String gameSubtitle, String pluginId, String lastPlayTime, Integer playCount, List<String> tags, boolean supportsPhone, boolean supportsController, long cachedAtMs, Long detailVersion) {
		// Calling getClass on each required string throws NullPointerException when it is null,
		// before any field is assigned.
		gameId.getClass();
		gameName.getClass();
		gameIcon.getClass();
		gameSubtitle.getClass();
		this.gameId = gameId;
		this.gameName = gameName;
		this.gameIcon = gameIcon;
		this.gameSubtitle = gameSubtitle;
		this.pluginId = pluginId;
		this.lastPlayTime = lastPlayTime;
		this.playCount = playCount;
		this.tags = tags;
		this.supportsPhone = supportsPhone;
		this.supportsController = supportsController;
		this.cachedAtMs = cachedAtMs;
		this.detailVersion = detailVersion;
	}
	
	private final long cachedAtMs;
	
	@Override
	public final boolean equals(Object o1) {
		// Every field takes part: object fields go through ObjectUtils.areEqual, primitives
		// through direct comparison, and the first mismatch returns false.
		if (this == o1) return true;
		if (!(o1 instanceof MyGamesCacheEntry)) return false;
		MyGamesCacheEntry other = (MyGamesCacheEntry) o1;
		if (!ObjectUtils.areEqual(this.gameId, other.gameId)) return false;
		if (!ObjectUtils.areEqual(this.gameName, other.gameName)) return false;
		if (!ObjectUtils.areEqual(this.gameIcon, other.gameIcon)) return false;
		if (!ObjectUtils.areEqual(this.gameSubtitle, other.gameSubtitle)) return false;
		if (!ObjectUtils.areEqual(this.pluginId, other.pluginId)) return false;
		if (!ObjectUtils.areEqual(this.lastPlayTime, other.lastPlayTime)) return false;
		if (!ObjectUtils.areEqual(this.playCount, other.playCount)) return false;
		if (!ObjectUtils.areEqual(this.tags, other.tags)) return false;
		if (this.supportsPhone != other.supportsPhone) return false;
		if (this.supportsController != other.supportsController) return false;
		if (this.cachedAtMs != other.cachedAtMs) return false;
		if (!ObjectUtils.areEqual(this.detailVersion, other.detailVersion)) return false;
		return true;
	}
	
	
	@Override
	public final int hashCode() {
		// gameId is dereferenced directly, relying on the constructor's null check; pluginId,
		// lastPlayTime and playCount contribute 0 when null.
		int hash = this.gameId.hashCode() * 31;
		hash = HashUtils.combine(this.gameName, hash, 31);
		hash = HashUtils.combine(this.gameIcon, hash, 31);
		hash = HashUtils.combine(this.gameSubtitle, hash, 31);
		String pluginId = this.pluginId;
		hash = (hash + (pluginId == null ? 0 : pluginId.hashCode())) * 31;
		String lastPlayTime = this.lastPlayTime;
		hash = (hash + (lastPlayTime == null ? 0 : lastPlayTime.hashCode())) * 31;
		Integer playCount = this.playCount;
		hash = ((ErrorReporter.combineHash((hash + (playCount == null ? 0 : playCount.hashCode())) * 31, 31, this.tags)
				+ (this.supportsPhone ? 1231 : 1237)) * 31 + (this.supportsController ? 1231 : 1237)) * 31;
		long cachedAtMs = this.cachedAtMs;
		Long detailVersion = this.detailVersion;
		// cachedAtMs is folded by XORing its high 32 bits into the low ones, as Long.hashCode
		// does.
		return (hash + (int) (cachedAtMs ^ (cachedAtMs >>> 32))) * 31
				+ (detailVersion != null ? detailVersion.hashCode() : 0);
	}
	
	
	@Override
	public final String toString() {
		String gameId = this.gameId;
		String gameName = this.gameName;
		String gameIcon = this.gameIcon;
		String gameSubtitle = this.gameSubtitle;
		String pluginId = this.pluginId;
		String lastPlayTime = this.lastPlayTime;
		Integer playCount = this.playCount;
		List<String> tags = this.tags;
		boolean supportsPhone = this.supportsPhone;
		boolean supportsController = this.supportsController;
		long cachedAtMs = this.cachedAtMs;
		Long detailVersion = this.detailVersion;
		// Lists fields in constructor order, as MyGamesCacheEntry(gameId=..., detailVersion=...).
		StringBuilder builder = StringBuilderUtils.builderOf("MyGamesCacheEntry(gameId=", gameId, ", gameName=", gameName, ", gameIcon=");
		StringBuilderUtils.appendPair(builder, gameIcon, ", gameSubtitle=", gameSubtitle, ", pluginId=");
		StringBuilderUtils.appendPair(builder, pluginId, ", lastPlayTime=", lastPlayTime, ", playCount=");
		builder.append(playCount);
		builder.append(", tags=");
		builder.append(tags);
		builder.append(", supportsPhone=");
		StringBuilderUtils.appendBooleanPair(builder, supportsPhone, ", supportsController=", supportsController, ", cachedAtMs=");
		return builder.append(cachedAtMs).append(", detailVersion=").append(detailVersion).append(")").toString();
	}
	
	
	public static
	MyGamesCacheEntry copy(MyGamesCacheEntry source, String gameName, String gameIcon, String gameSubtitle, String pluginId, long cachedAtMs, int mask) {
		String gameId = source.gameId;
		// Each set mask bit discards the matching argument and keeps the source's value: 2 name, 4
		// icon, 8 subtitle, 16 pluginId. With mask 6, name and icon come from the source while the
		// given subtitle and pluginId are used.
		if ((mask & 2) != 0) {
			gameName = source.gameName;
		}
		if ((mask & 4) != 0) {
			gameIcon = source.gameIcon;
		}
		if ((mask & 8) != 0) {
			gameSubtitle = source.gameSubtitle;
		}
		if ((mask & 16) != 0) {
			pluginId = source.pluginId;
		}
		// The id, play data, tags, support flags and detailVersion are always carried over from
		// the source; cachedAtMs always comes from the argument.
		String lastPlayTime = source.lastPlayTime;
		Integer playCount = source.playCount;
		List tags = source.tags;
		boolean supportsPhone = source.supportsPhone;
		boolean supportsController = source.supportsController;
		Long detailVersion = source.detailVersion;
		// Checks the final values plus tags, so a null argument whose mask bit is clear, or a
		// source with null tags, throws here.
		gameId.getClass();
		gameName.getClass();
		gameIcon.getClass();
		gameSubtitle.getClass();
		tags.getClass();
		return new MyGamesCacheEntry(
			gameId, gameName, gameIcon, gameSubtitle, pluginId, lastPlayTime, playCount, tags, supportsPhone, supportsController, cachedAtMs, detailVersion
		);
	}
	
	public MyGamesCacheEntry(String gameId, int mask, String gameName, String gameIcon) {
		// Mask bit 2 or 4 swaps the given name or icon for an empty string; other fields get
		// defaults: empty subtitle, null pluginId, lastPlayTime, playCount and detailVersion,
		// EmptyList2.INSTANCE as tags, both flags false, cachedAtMs 0.
		this(gameId, (mask & 2) != 0 ? "" : gameName, (mask & 4) != 0 ? "" : gameIcon, "", null, null, null, EmptyList2.INSTANCE, false, false, 0L, null);
	}
}
