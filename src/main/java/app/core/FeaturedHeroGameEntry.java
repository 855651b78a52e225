/*
 * Immutable value holder for one featured entry: identifiers, jump routing, display text, images,
 * a sort rank and an optional detail version. All 23 fields are final and are set once by the
 * constructor, so an instance never changes after it is built. equals and hashCode cover the same
 * fields in the same declaration order. toString prints every field, and the getters hand back the
 * stored values unchanged.
 */
package app.core;

public final class FeaturedHeroGameEntry {

   /**
    * Reference fields may hold null because the constructor rejects nothing; hashCode maps a null
    * field to 0 and toString prints it as null.
    */
   private final String itemId;
   private final String gameId;
   private final String topicId;
   private final String itemType;
   private final String catalogId;
   /**
    * id and sort are primitives, so they are compared with != and mixed into the hash by their raw
    * int value.
    */
   private final int id;
   private final String jumpType;
   private final String jumpTarget;
   private final String fixedPageKey;
   private final String displayTitle;
   private final String displaySubtitle;
   private final String gameSubtitle;
   private final String displayImage;
   private final String backgroundImage;
   private final String foregroundImage;
   private final String badgeText;
   private final int sort;
   private final String gameSummary;
   private final String gameCoverImage;
   private final String gameTag;
   private final String sellingPoints;
   private final String coverImage;
   /**
    * detailVersion is a boxed Long, the only numeric field that can be null; it is compared and
    * hashed the same way as the strings.
    */
   private final Long detailVersion;


   /**
    * Checks identity, then type, then each field in declaration order, returning false at the
    * first mismatch.
    */
   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof FeaturedHeroGameEntry)) {
         return false;
      } else {
         FeaturedHeroGameEntry entry = (FeaturedHeroGameEntry)other;
         if(!ObjectUtils.equals(this.itemId, entry.itemId)) {
            return false;
         } else if(!ObjectUtils.equals(this.gameId, entry.gameId)) {
            return false;
         } else if(!ObjectUtils.equals(this.topicId, entry.topicId)) {
            return false;
         } else if(!ObjectUtils.equals(this.itemType, entry.itemType)) {
            return false;
         } else if(!ObjectUtils.equals(this.catalogId, entry.catalogId)) {
            return false;
         } else if(this.id != entry.id) {
            return false;
         } else if(!ObjectUtils.equals(this.jumpType, entry.jumpType)) {
            return false;
         } else if(!ObjectUtils.equals(this.jumpTarget, entry.jumpTarget)) {
            return false;
         } else if(!ObjectUtils.equals(this.fixedPageKey, entry.fixedPageKey)) {
            return false;
         } else if(!ObjectUtils.equals(this.displayTitle, entry.displayTitle)) {
            return false;
         } else if(!ObjectUtils.equals(this.displaySubtitle, entry.displaySubtitle)) {
            return false;
         } else if(!ObjectUtils.equals(this.gameSubtitle, entry.gameSubtitle)) {
            return false;
         } else if(!ObjectUtils.equals(this.displayImage, entry.displayImage)) {
            return false;
         } else if(!ObjectUtils.equals(this.backgroundImage, entry.backgroundImage)) {
            return false;
         } else if(!ObjectUtils.equals(this.foregroundImage, entry.foregroundImage)) {
            return false;
         } else if(!ObjectUtils.equals(this.badgeText, entry.badgeText)) {
            return false;
         } else if(this.sort != entry.sort) {
            return false;
         } else if(!ObjectUtils.equals(this.gameSummary, entry.gameSummary)) {
            return false;
         } else if(!ObjectUtils.equals(this.gameCoverImage, entry.gameCoverImage)) {
            return false;
         } else if(!ObjectUtils.equals(this.gameTag, entry.gameTag)) {
            return false;
         } else if(!ObjectUtils.equals(this.sellingPoints, entry.sellingPoints)) {
            return false;
         } else if(!ObjectUtils.equals(this.coverImage, entry.coverImage)) {
            return false;
         } else {
            // Reached only after the 22 earlier fields matched, so detailVersion alone decides the
            // result here.
            return ObjectUtils.equals(this.detailVersion, entry.detailVersion);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Starts at 0 so a null version adds nothing, matching how each null string contributes 0
      // below.
      int detailVersionHash = 0;
      String value = this.itemId;
      int itemIdHash;
      // Each string field hashes to 0 when null and to String.hashCode otherwise; the single value
      // variable is reused for every string.
      if(value == null) {
         itemIdHash = 0;
      } else {
         itemIdHash = value.hashCode();
      }

      value = this.gameId;
      int gameIdHash;
      if(value == null) {
         gameIdHash = 0;
      } else {
         gameIdHash = value.hashCode();
      }

      value = this.topicId;
      int topicIdHash;
      if(value == null) {
         topicIdHash = 0;
      } else {
         topicIdHash = value.hashCode();
      }

      value = this.itemType;
      int itemTypeHash;
      if(value == null) {
         itemTypeHash = 0;
      } else {
         itemTypeHash = value.hashCode();
      }

      value = this.catalogId;
      int catalogIdHash;
      if(value == null) {
         catalogIdHash = 0;
      } else {
         catalogIdHash = value.hashCode();
      }

      value = this.jumpType;
      int jumpTypeHash;
      if(value == null) {
         jumpTypeHash = 0;
      } else {
         jumpTypeHash = value.hashCode();
      }

      value = this.jumpTarget;
      int jumpTargetHash;
      if(value == null) {
         jumpTargetHash = 0;
      } else {
         jumpTargetHash = value.hashCode();
      }

      value = this.fixedPageKey;
      int fixedPageKeyHash;
      if(value == null) {
         fixedPageKeyHash = 0;
      } else {
         fixedPageKeyHash = value.hashCode();
      }

      value = this.displayTitle;
      int displayTitleHash;
      if(value == null) {
         displayTitleHash = 0;
      } else {
         displayTitleHash = value.hashCode();
      }

      value = this.displaySubtitle;
      int displaySubtitleHash;
      if(value == null) {
         displaySubtitleHash = 0;
      } else {
         displaySubtitleHash = value.hashCode();
      }

      value = this.gameSubtitle;
      int gameSubtitleHash;
      if(value == null) {
         gameSubtitleHash = 0;
      } else {
         gameSubtitleHash = value.hashCode();
      }

      value = this.displayImage;
      int displayImageHash;
      if(value == null) {
         displayImageHash = 0;
      } else {
         displayImageHash = value.hashCode();
      }

      value = this.backgroundImage;
      int backgroundImageHash;
      if(value == null) {
         backgroundImageHash = 0;
      } else {
         backgroundImageHash = value.hashCode();
      }

      value = this.foregroundImage;
      int foregroundImageHash;
      if(value == null) {
         foregroundImageHash = 0;
      } else {
         foregroundImageHash = value.hashCode();
      }

      value = this.badgeText;
      int badgeTextHash;
      if(value == null) {
         badgeTextHash = 0;
      } else {
         badgeTextHash = value.hashCode();
      }

      value = this.gameSummary;
      int gameSummaryHash;
      if(value == null) {
         gameSummaryHash = 0;
      } else {
         gameSummaryHash = value.hashCode();
      }

      value = this.gameCoverImage;
      int gameCoverImageHash;
      if(value == null) {
         gameCoverImageHash = 0;
      } else {
         gameCoverImageHash = value.hashCode();
      }

      value = this.gameTag;
      int gameTagHash;
      if(value == null) {
         gameTagHash = 0;
      } else {
         gameTagHash = value.hashCode();
      }

      value = this.sellingPoints;
      int sellingPointsHash;
      if(value == null) {
         sellingPointsHash = 0;
      } else {
         sellingPointsHash = value.hashCode();
      }

      value = this.coverImage;
      int coverImageHash;
      if(value == null) {
         coverImageHash = 0;
      } else {
         coverImageHash = value.hashCode();
      }

      // Long.hashCode folds the high and low 32 bits together, so a small version such as 5L
      // hashes to 5.
      Long version = this.detailVersion;
      if(version != null) {
         detailVersionHash = version.hashCode();
      }

      // Folds the per-field hashes with a multiply-by-31 chain in declaration order, and int
      // overflow wraps silently. For example, an entry whose fields are all null or zero except
      // detailVersion = 5L hashes to 5. An entry with only coverImage set, to a string whose hash
      // is 7, hashes to 31 * 7 = 217, because one more multiply follows coverImage.
      int result = itemIdHash * 31 + gameIdHash;
      result = result * 31 + topicIdHash;
      result = result * 31 + itemTypeHash;
      result = result * 31 + catalogIdHash;
      // The raw id and, further down, sort are added directly; reordering any of these lines
      // changes every hash value.
      result = result * 31 + this.id;
      result = result * 31 + jumpTypeHash;
      result = result * 31 + jumpTargetHash;
      result = result * 31 + fixedPageKeyHash;
      result = result * 31 + displayTitleHash;
      result = result * 31 + displaySubtitleHash;
      result = result * 31 + gameSubtitleHash;
      result = result * 31 + displayImageHash;
      result = result * 31 + backgroundImageHash;
      result = result * 31 + foregroundImageHash;
      result = result * 31 + badgeTextHash;
      result = result * 31 + this.sort;
      result = result * 31 + gameSummaryHash;
      result = result * 31 + gameCoverImageHash;
      result = result * 31 + gameTagHash;
      result = result * 31 + sellingPointsHash;
      result = result * 31 + coverImageHash;
      return result * 31 + detailVersionHash;
   }

   /**
    * Copies every field into locals, then appends them as name=value pairs, for example
    * FeaturedHeroGameEntry(itemId=a, gameId=null, ..., detailVersion=3).
    */
   @Override
   public final String toString() {
      String itemId = this.itemId;
      String gameId = this.gameId;
      String topicId = this.topicId;
      String itemType = this.itemType;
      String catalogId = this.catalogId;
      int id = this.id;
      String jumpType = this.jumpType;
      String jumpTarget = this.jumpTarget;
      String fixedPageKey = this.fixedPageKey;
      String displayTitle = this.displayTitle;
      String displaySubtitle = this.displaySubtitle;
      String gameSubtitle = this.gameSubtitle;
      String displayImage = this.displayImage;
      String backgroundImage = this.backgroundImage;
      String foregroundImage = this.foregroundImage;
      String badgeText = this.badgeText;
      int sort = this.sort;
      String gameSummary = this.gameSummary;
      String gameCoverImage = this.gameCoverImage;
      String gameTag = this.gameTag;
      String sellingPoints = this.sellingPoints;
      String coverImage = this.coverImage;
      Long detailVersion = this.detailVersion;
      // The printed order follows the constructor's parameter order.
      StringBuilder builder = new StringBuilder("FeaturedHeroGameEntry(itemId=");
		builder.append(itemId);
		builder.append(", gameId=");
		builder.append(gameId);
		builder.append(", topicId=");
		builder.append(topicId);
		builder.append(", itemType=");
		builder.append(itemType);
		builder.append(", catalogId=");
		builder.append(catalogId);
		builder.append(", id=");
		builder.append(id);
		builder.append(", jumpType=");
		builder.append(jumpType);
		builder.append(", jumpTarget=");
		builder.append(jumpTarget);
		builder.append(", fixedPageKey=");
		builder.append(fixedPageKey);
		builder.append(", displayTitle=");
		builder.append(displayTitle);
		builder.append(", displaySubtitle=");
		builder.append(displaySubtitle);
		builder.append(", gameSubtitle=");
		builder.append(gameSubtitle);
		builder.append(", displayImage=");
		builder.append(displayImage);
		builder.append(", backgroundImage=");
		builder.append(backgroundImage);
		builder.append(", foregroundImage=");
		builder.append(foregroundImage);
		builder.append(", badgeText=");
		builder.append(badgeText);
		builder.append(", sort=");
		builder.append(sort);
		builder.append(", gameSummary=");
		builder.append(gameSummary);
		builder.append(", gameCoverImage=");
		builder.append(gameCoverImage);
		builder.append(", gameTag=");
		builder.append(gameTag);
		builder.append(", sellingPoints=");
		builder.append(sellingPoints);
		builder.append(", coverImage=");
		builder.append(coverImage);
		builder.append(", detailVersion=");
		builder.append(detailVersion);
		builder.append(")");
		return builder.toString();
   }

	/**
	 * Each getter returns its stored field directly, so a null passed to the constructor comes
	 * back as null.
	 */
	public final String getBackgroundImage() {
		return this.backgroundImage;
	}

	public final String getBadgeText() {
		return this.badgeText;
	}

	public final String getCatalogId() {
		return this.catalogId;
	}

	public final String getCoverImage() {
		return this.coverImage;
	}

	/**
	 * Callers unboxing this to long must check for null first, since a missing version is stored
	 * as null.
	 */
	public final Long getDetailVersion() {
		return this.detailVersion;
	}

	public final String getDisplaySubtitle() {
		return this.displaySubtitle;
	}

	public final String getDisplayTitle() {
		return this.displayTitle;
	}

	public final String getFixedPageKey() {
		return this.fixedPageKey;
	}
	
	public final String getForegroundImage() {
		return this.foregroundImage;
	}

	public final String getGameCoverImage() {
		return this.gameCoverImage;
	}

	public final String getGameSubtitle() {
		return this.gameSubtitle;
	}

	public final String getGameSummary() {
		return this.gameSummary;
	}

	public final String getGameTag() {
		return this.gameTag;
	}

	/**
	 * Unlike the string getters, this returns a primitive that cannot be null.
	 */
	public final int getId() {
		return this.id;
	}

	public final String getItemId() {
		return this.itemId;
	}

	public final String getItemType() {
		return this.itemType;
	}

	public final String getJumpTarget() {
		return this.jumpTarget;
	}

	public final String getJumpType() {
		return this.jumpType;
	}

	public final String getSellingPoints() {
		return this.sellingPoints;
	}

	public final String getTopicId() {
		return this.topicId;
	}
   
   /**
    * Takes all 23 values by position in declaration order. Many adjacent parameters are Strings,
    * so swapping two arguments still compiles and silently builds a wrong entry.
    */
   public FeaturedHeroGameEntry(String itemId, String gameId, String topicId, String itemType, String catalogId, 
		   int id, String jumpType, String jumpTarget, String fixedPageKey, String displayTitle, String 
		   displaySubtitle, String gameSubtitle, String displayImage, String backgroundImage, String 
		   foregroundImage, String badgeText, int sort, String gameSummary, String gameCoverImage, String 
		   gameTag, String sellingPoints, String coverImage, Long detailVersion) {
      // Stores each reference as given, with no validation, trimming or default value.
      this.itemId = itemId;
      this.gameId = gameId;
      this.topicId = topicId;
      this.itemType = itemType;
      this.catalogId = catalogId;
      this.id = id;
      this.jumpType = jumpType;
      this.jumpTarget = jumpTarget;
      this.fixedPageKey = fixedPageKey;
      this.displayTitle = displayTitle;
      this.displaySubtitle = displaySubtitle;
      this.gameSubtitle = gameSubtitle;
      this.displayImage = displayImage;
      this.backgroundImage = backgroundImage;
      this.foregroundImage = foregroundImage;
      this.badgeText = badgeText;
      this.sort = sort;
      this.gameSummary = gameSummary;
      this.gameCoverImage = gameCoverImage;
      this.gameTag = gameTag;
      this.sellingPoints = sellingPoints;
      this.coverImage = coverImage;
      this.detailVersion = detailVersion;
   }
   
}
