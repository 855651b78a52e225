/*
 * Represents one cached game_detail row as an immutable value with equality, hashing and text
 * output over all four fields.
 */
package app.core;

/**
 * 游戏详情 + 福利 的合并缓存行。
 *
 * `argsJson` 与 `welfareJson` 存的是 [GameDetailArgs] / welfare `List<Welfare>` 序列化后的 JSON 字符串。
 */
public final class GameDetailEntity {
    public final String gameId;

    public final String argsJson;

    /** 福利列表 JSON，可为 null。 */
    public final String welfareJson;

    public final long fetchedAtMillis;

    /**
     * gameId and argsJson must be non-null, because getClass throws NullPointerException on null;
     * welfareJson may be null.
     */
    public GameDetailEntity(String gameId, String argsJson, String welfareJson, long fetchedAtMillis) {
        gameId.getClass();
        argsJson.getClass();
        this.gameId = gameId;
        this.argsJson = argsJson;
        this.welfareJson = welfareJson;
        this.fetchedAtMillis = fetchedAtMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameDetailEntity)) {
            return false;
        }
        GameDetailEntity gameDetailEntity = (GameDetailEntity) obj;
        return ObjectUtils.areEqual(this.gameId, gameDetailEntity.gameId) && ObjectUtils.areEqual(this.argsJson, gameDetailEntity.argsJson) && ObjectUtils.areEqual(this.welfareJson, gameDetailEntity.welfareJson) && this.fetchedAtMillis == gameDetailEntity.fetchedAtMillis;
    }

    @Override
    public final int hashCode() {
        int hashCombine = HashUtils.combineHash(this.argsJson, this.gameId.hashCode() * 31, 31);
        String str = this.welfareJson;
        long fetchedAtMillis = this.fetchedAtMillis;
        // A null welfareJson adds 0 to the hash, and the timestamp's high and low 32 bits are
        // XOR-folded into an int.
        return ((hashCombine + (str == null ? 0 : str.hashCode())) * 31) + (int) (fetchedAtMillis ^ (fetchedAtMillis >>> 32));
    }

    @Override
    public final String toString() {
        return StringBuilderUtils.builderOf("GameDetailEntity(gameId=", this.gameId, ", argsJson=", this.argsJson, ", welfareJson=").append(this.welfareJson).append(", fetchedAtMillis=").append(this.fetchedAtMillis).append(")").toString();
    }
}
