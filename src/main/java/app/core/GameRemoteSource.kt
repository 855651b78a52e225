/*
 * Calls the resource endpoints of the remote API, unwraps each response with getDataOrThrow and
 * maps the rows into snapshot types for the screens. Every resource request carries the same
 * appId, clientVersion, appCode and channel, fixed when the instance is built. The detail fetch
 * merges the response with a seed GameDetailArgs field by field, keeping the seed value wherever
 * the response is blank. The featured page sorts its modules, turns each one into typed
 * ModuleParts and then flattens those lists into one page. Shared helpers trim text, parse list
 * fields sent as text, and order game and welfare rows; every failure propagates to the caller
 * except in the welfare fetch.
 */
package app.core

import android.util.Log
import com.google.gson.JsonSyntaxException
import retrofit2.await
import java.util.Locale

/** 游戏相关远端接口调用，并把返回数据映射为界面模型。 */
class GameRemoteSource(
    private val remoteApi: ZlGameRemoteApi,
    // 构造变体标记；各取值的初始化完全相同。
    @Suppress("UNUSED_PARAMETER") variant: Int,
) {
    /**
     * Read once, at construction: a blank ZlRuntimeConfig.APP_ID makes error throw
     * IllegalStateException, so the runtime config has to be installed before any instance is
     * created.
     */
    val appId: String = run {
        if (ZlRuntimeConfig.APP_ID.isBlank()) error("ZlRuntimeConfig not installed")
        ZlRuntimeConfig.APP_ID
    }
    /**
     * Sent as the version parameter of every resource request, and also exposed as appVersionName.
     */
    private val clientVersion: String = "1.0.3"
    /**
     * Uses MediaUtils.activeCount when it is positive and falls back to 5 otherwise. The value is
     * read only once, so later changes to activeCount do not reach this instance.
     */
    val appCode: Int =
        if (MediaUtils.activeCount > 0) MediaUtils.activeCount else 5
    /**
     * Sent as the channel parameter of every resource request.
     */
    val channel: String = "tv"

    /** The Retrofit resource API, for callers that build their own requests. */
    val api: ZlGameRemoteApi
        get() = remoteApi

    /** Installed app version, as AppGraph read it from the package manager (0 if unknown). */
    val appVersionCode: Int
        get() = MediaUtils.appVersionCode
    /**
     * Returns the fixed client version string that the requests send, not anything read from the
     * package manager.
     */
    val appVersionName: String
        get() = clientVersion

    /** Precheck of the local package against the server's version (needs a logged-in user). */
    suspend fun isNeedToUpdate(
        gameId: Long,
        deviceId: String,
        localVersion: String?,
        source: String?,
    ): ResourceGamePrecheckDto =
        VersionPrecheckJob(gameId, deviceId, localVersion.orEmpty(), source, this).execute()

    /** Download address and package facts of a game for this device. */
    suspend fun getDownloadInfo(gameId: Long, deviceId: String, source: String?): ResourceGameDownloadDto =
        remoteApi.getDownloadInfo(gameId, deviceId, source?.takeIf { it.isNotBlank() }).await().getDataOrThrow()

    /** The device-bound package license (wrapped data key and its expiry). */
    suspend fun getPackageLicense(gameId: Long, deviceId: String): ResourcePackageLicenseDto =
        remoteApi.getPackageLicense(gameId, deviceId, null, null, null, null).await().getDataOrThrow()

    /**
     * Loads the detail row for a game and merges it with detailSeed. For each field the value from
     * the response wins when it is non-blank, and the seed value is kept otherwise. The activities
     * embedded in the row are returned alongside, as a welfare fallback.
     */
    suspend fun fetchGameDetail(gameIdText: String, detailSeed: GameDetailArgs): FetchedDetail {
        // When the id is not numeric, nothing is requested: the seed comes back unchanged with an
        // empty welfare list.
        val id = gameIdText.toLongOrNull() ?: run {
            GameDetailTrace.log(gameIdText, "DETAIL_FETCH_SKIP", "reason=non_numeric_gameId keepSeed=true")
            return FetchedDetail(detailSeed, emptyList())
        }
        // Read only for the trace line below; the request itself gets the source separately.
        val sourceType = detailSeed.resourceSource.orEmpty()
        val seedVersion = detailSeed.version.orEmpty()
        GameDetailTrace.log(
            gameIdText,
            "DETAIL_FETCH_REQ",
            "GET .../resource/games/$id source=$sourceType seedVersion=$seedVersion",
        )
        // A null or blank resourceSource is sent as null rather than as an empty string.
        val row = remoteApi.fetchGame(
            id,
            appId,
            clientVersion,
            appCode,
            channel,
            detailSeed.resourceSource.takeUnless { it.isNullOrBlank() },
        ).await().getDataOrThrow()
        // Takes the icon from the response and falls back to the seed logo.
        val iconUrl = firstNonBlank(row.gameIcon, detailSeed.logoUrl)
        // Orders the media by sort, where a null sort compares lowest and comes first, and then
        // drops entries with a null or blank URL.
        val media = row.mediaList.orEmpty()
            .sortedWith(compareBy { it.sort })
            .filter { !it.mediaUrl.isNullOrBlank() }
        // 媒体优先：视频 + 图片；都没有时退回截图列表，再退回种子数据。
        val resolvedMedia = run {
            // A list that contains only other media types gives an empty result, so control falls
            // through to the screenshot fallback below.
            if (media.isNotEmpty()) {
                // mediaType is matched ignoring case, and only the first video is used.
                val video = media.firstOrNull { it.mediaType.equals("video", ignoreCase = true) }
                val imageUrls = media
                    .filter { it.mediaType.equals("image", ignoreCase = true) }
                    .mapNotNull { it.mediaUrl?.takeUnless { url -> url.isBlank() } }
                // Becomes an empty string when there is no video or its URL is blank; the empty
                // string selects the image-only branch.
                val videoUrl = video?.mediaUrl?.takeUnless { it.isBlank() }.orEmpty()
                val fromMedia = when {
                    videoUrl.isNotEmpty() -> {
                        val cover = firstNonBlank(video?.coverUrl, imageUrls.firstOrNull())
                        // With a video, the cover is the video's cover, or the first image when
                        // that is blank. The same cover doubles as the video cover, and the first
                        // three images become the screenshots, so the cover image can appear among
                        // them as well.
                        DetailMedia(cover, videoUrl, cover, imageUrls.take(3))
                    }
                    // With images only, the first image becomes the cover and the next three
                    // become the screenshots. For images i1 to i5 the cover is i1 and the
                    // screenshots are i2, i3 and i4; the video fields stay empty.
                    imageUrls.isNotEmpty() ->
                        DetailMedia(imageUrls.first(), "", "", imageUrls.drop(1).take(3))
                    else -> DetailMedia("", "", "", emptyList())
                }
                // Used only when it contributes something; an all-empty result moves on to the
                // screenshot field.
                if (fromMedia.coverUrl.isNotEmpty() || fromMedia.videoUrl.isNotEmpty() ||
                    fromMedia.screenshots.isNotEmpty()
                ) {
                    return@run fromMedia
                }
            }
            // The screenshot field is a text list, either a JSON array or a separated string, and
            // is parsed by cleanStringList.
            val screenshots = cleanStringList(row.gameScreenshot).filter { !it.isBlank() }
            if (screenshots.isNotEmpty()) {
                // The same rule as for images applies: the first entry is the cover and at most
                // three follow it as screenshots.
                DetailMedia(screenshots.first(), "", "", screenshots.drop(1).take(3))
            } else {
                // Last resort: both the cover and the screenshots come from the seed.
                val seedCover = detailSeed.bannerUrl
                var seedShots = detailSeed.screenshotUrls.filter { !it.isBlank() }
                // Trimming happens only above three entries. For [banner, a, b, c, d], the banner
                // at the head is dropped and then three are kept, giving [a, b, c]. Three or fewer
                // entries stay as they are, even when the first one repeats the banner.
                if (seedShots.size > 3) {
                    if (!seedCover.isBlank() && seedShots.first() == seedCover) {
                        seedShots = seedShots.drop(1)
                    }
                    seedShots = seedShots.take(3)
                }
                // Both the video and the video cover stay empty when the seed is used.
                DetailMedia(detailSeed.bannerUrl, "", "", seedShots)
            }
        }
        // Controller tags are trimmed and lowercased with Locale.ROOT, so they compare exactly
        // against the tag sets in the companion, whatever the device locale.
        val deviceTags = cleanStringList(row.requiredControllerTypes)
            .map { it.trim().lowercase(Locale.ROOT) }
            .toSet()
        // The control mode text is searched for substrings, unlike the tags, which have to match
        // whole.
        val deviceText = row.gameControlMode.orEmpty().lowercase(Locale.ROOT)
        // Each support flag is true when either source matches: one tag in the set, or one keyword
        // anywhere in the control mode text.
        val supportsPhone = deviceTags.any { it in PHONE_CONTROL_TAGS } ||
            deviceText.contains("phone") ||
            deviceText.contains("手机手柄") ||
            deviceText.contains("手机遥控") ||
            deviceText.contains("小程序") ||
            deviceText.contains("虚拟手柄")
        val supportsMotion = deviceTags.any { it in MOTION_TAGS } ||
            deviceText.contains("motion") ||
            deviceText.contains("体感") ||
            deviceText.contains("dongle")
        val supportsCamera = deviceTags.any { it in CAMERA_TAGS } ||
            deviceText.contains("camera") ||
            deviceText.contains("摄像头")
        // Uses the numeric id from the response and falls back to the seed catalogId when it is
        // null.
        val gameId = row.gameId?.toString().orEmpty().ifEmpty { detailSeed.catalogId }
        val title = firstNonBlank(row.gameName, detailSeed.title)
        // The seed tags are kept when the response's tag text is blank.
        var tags = detailSeed.tags
        val tagsText = row.gameTag?.trim().orEmpty()
        if (tagsText.isNotEmpty()) {
            // Splits on ASCII and full-width commas and keeps at most two tags. For example, "RPG,
            // Action,Puzzle" becomes [RPG, Action].
            tags = tagsText.split(',', '，').map { it.trim() }.filter { it.isNotEmpty() }.take(2)
        }
        // The selling points and the description come from the response; the seed values stay
        // when they are blank.
        val statsText = firstNonBlank(row.sellingPoints, detailSeed.statsText)
        // The version comes from the download block's version code, and the seed version is used
        // when it is blank.
        val version = firstNonBlank(row.download?.getVersionCode(), detailSeed.version)
        // The description tries the full description first, then the summary, then the seed.
        val description = firstNonBlank(row.gameDescription, row.gameSummary, detailSeed.description)
        val detail = GameDetailArgs(
            gameId,
            title,
            tags,
            statsText,
            supportsPhone,
            supportsMotion,
            supportsCamera,
            resolvedMedia.coverUrl,
            resolvedMedia.videoUrl,
            resolvedMedia.videoCoverUrl,
            iconUrl,
            version,
            description,
            resolvedMedia.screenshots,
            detailSeed.isControllerConnected,
            detailSeed.resourceSource,
            row.detailVersion ?: detailSeed.detailVersion,
            detailSeed.memberPromotion,
        )
        // Builds the welfare list from the activities embedded in the detail row, using the same
        // filtering and order as fetchWelfareActivities.
        val welfareFallback = toWelfareActivities(row.activityList)
        GameDetailTrace.log(
            gameIdText,
            "DETAIL_FETCH_OK",
            "title=${detail.title} version=${detail.version.orEmpty()} " +
                "dtoDownloadVersion=${row.download?.getVersionCode().orEmpty()} " +
                "forceUpdate=${row.download?.getForceUpdate()} welfareFallback=${welfareFallback.size}",
        )
        // Any failure in the request or in getDataOrThrow propagates, so the caller keeps its seed
        // on exceptions.
        return FetchedDetail(detail, welfareFallback)
    }

    /**
     * Returns the categories ordered by sort, each with its filter tabs. Categories without an id
     * or without any filter value are dropped.
     */
    suspend fun fetchCategories(): List<GameLibraryCategoryData> {
        RemoteLogger.log(Log.INFO, "GameLibraryRemote", "fetchCategories GET /zl-game-app/resource/categories", null)
        // Failures propagate to the caller; nothing here catches them.
        val payload = remoteApi.fetchCategories(appId, clientVersion, appCode, channel).await().getDataOrThrow()
        // The category id is categoryKey, then galleryId; if both are blank, the category is
        // skipped.
        val groups = payload.mapNotNull { category ->
            val categoryId = category.categoryKey?.trim()?.takeIf { it.isNotEmpty() }
                ?: category.galleryId?.trim()?.takeIf { it.isNotEmpty() }
                ?: return@mapNotNull null
            // The filterItems list is preferred. Only when it yields no non-blank entries does the
            // code fall back to parsing the rule text.
            val values = category.filterItems?.map {
                it.trim()
            }?.filter { it.isNotEmpty() }.orEmpty().ifEmpty {
                // A non-null but blank filterRule hides galleryFilterRule, because the elvis
                // operator only skips null.
                val raw = (category.filterRule ?: category.galleryFilterRule)?.trim().orEmpty()
                // A missing or blank rule gives no values, which removes the category below.
                if (raw.isEmpty()) {
                    emptyList()
                } else {
                    // 先按 JSON 数组解析，失败时按分隔符拆分。
                    try {
                        // The text is parsed as JSON whatever its first character is. Text that
                        // Gson rejects ends up in the catch branch, and null entries of a parsed
                        // array are handled by the map calls.
                        CategoryTagJson.gson.fromJson<List<String>?>(raw, CategoryTagJson.stringListType)
                            ?.map { it.trim() }
                            ?.filter { it.isNotEmpty() }
                            ?: emptyList()
                    } catch (e: JsonSyntaxException) {
                        // Splits on the ASCII comma, the full-width comma and the bar.
                        raw.split(',', '，', '|').map { it.trim() }.filter { it.isNotEmpty() }
                    }
                }
            }
            // A category with no filter values at all is left out of the result.
            if (values.isEmpty()) return@mapNotNull null
            // Never returns null, so every value becomes one tab. The label keeps the raw text and
            // the filter value is trimmed.
            val normalizedTags = values.mapNotNull { raw ->
                val normalized = raw.trim()
                // The text 全部, or all in any case, becomes a tab whose filter value is null. For
                // example, "All" gives FilterTabSnapshot("All", null).
                if (normalized.isEmpty() || normalized == "全部" || normalized.equals("all", ignoreCase = true)) {
                    FilterTabSnapshot(raw, null)
                } else {
                    FilterTabSnapshot(raw, normalized)
                }
            }
            // The gallery name is preferred over the category name, and the title may end up
            // empty.
            val title = category.galleryName?.trim()?.takeIf { it.isNotEmpty() }
                ?: category.categoryName?.trim().orEmpty()
            // A missing sort sorts as 0.
            GameLibraryCategoryData(categoryId, title, category.sort ?: 0, ArrayList(normalizedTags))
        }
        // The sort is stable, so categories with equal sort keep the order the server sent.
        val sorted = groups.sortedWith(compareBy { it.sort })
        RemoteLogger.log(Log.INFO, "GameLibraryRemote", "fetchCategories: ok groups=${sorted.size}", null)
        return sorted
    }

    /**
     * Loads one topic and fails with IllegalStateException when its id is missing or not positive,
     * or when both title and subtitle are blank.
     */
    suspend fun fetchTopic(topicId: String): TopicSnapshot {
        val row = remoteApi.fetchTopic(topicId, appId, clientVersion, appCode, channel).await().getDataOrThrow()
        val id = row.topicId?.takeIf { it > 0L } ?: error("invalid topic payload id=$topicId")
        // 标题：title 优先，其次 subtitle。
        val topicTitle = row.topicTitle?.trim()?.takeIf { it.isNotEmpty() }
            ?: row.topicSubtitle?.trim()?.takeIf { it.isNotEmpty() }
            ?: error("invalid topic payload id=$topicId")
        // The id comes back as text from the validated positive value. The optional text fields
        // are trimmed and become empty when missing.
        return TopicSnapshot(
            id.toString(),
            row.topicKey?.trim().orEmpty(),
            topicTitle,
            row.topicSubtitle?.trim().orEmpty(),
            row.backgroundImage?.trim().orEmpty(),
            row.coverImage?.trim().orEmpty(),
            normalizeGameRows(row.games.orEmpty()),
        )
    }

    /**
     * Returns the fixed pages in server order; rows without a client key or a title are dropped.
     */
    suspend fun fetchFixedPages(): List<FixedPageEntry> {
        RemoteLogger.log(
            Log.INFO,
            "FixedPagesRemote",
            "fetchFixedPages GET /zl-game-app/resource/fixed-pages appCode=$appCode",
            null,
        )
        // The request and the unwrap are separate steps here, but they behave the same as the
        // chained form used elsewhere.
        val payload = remoteApi.fetchFixedPages(appId, clientVersion, appCode, channel).await()
        val rows = payload.getDataOrThrow()
        // An empty payload is returned right away, before any mapping.
        if (rows.isEmpty()) {
            return emptyList()
        }
        val list = rows.mapNotNull { r ->
            val cid = r.clientKey?.trim().orEmpty()
            val label = r.title?.trim().orEmpty()
            // Rows need both a client key and a title.
            if (cid.isEmpty() || label.isEmpty()) return@mapNotNull null
            FixedPageEntry(
                r.id?.trim().orEmpty(),
                label,
                cid,
                r.status.equals("online", ignoreCase = true),
            )
        }
        return list
    }

    /**
     * Loads the whole library with no filter and returns it as normalized rows.
     */
    suspend fun fetchGames(): List<GameLibraryGameSnapshot> {
        // Appears only in the log lines: the request itself sends null for its three filter
        // parameters.
        val all = "all"
        RemoteLogger.log(Log.INFO, "GameLibraryRemote", "fetchGames GET /zl-game-app/resource/games filterTag=$all appCode=$appCode", null)
        val payload = remoteApi.fetchGames(
            appId,
            clientVersion,
            appCode,
            channel,
            null,
            null,
            null,
        ).await().getDataOrThrow()
        // Drops rows without a positive id or a name, and orders the rest by weight and title.
        val normalized = normalizeGameRows(payload)
        RemoteLogger.log(Log.INFO, "GameLibraryRemote", "fetchGames: ok filterTag=$all count=${normalized.size}", null)
        return normalized
    }

    /** 福利活动；失败时返回空列表。 */
    suspend fun fetchWelfareActivities(gameId: Long): List<GameDetailWelfareEntry> {
        // Any exception, including a getDataOrThrow failure, becomes an empty list. Callers cannot
        // tell a failure from having no activities.
        return try {
            toWelfareActivities(
                remoteApi.fetchWelfare(
                    gameId,
                    appId,
                    clientVersion,
                    appCode,
                    channel,
                    null,
                ).await().getDataOrThrow(),
            )
        } catch (e: Exception) {
            // The exception is logged with the game id before the empty list is returned.
            Log.w("GameDetailRemote", "fetchWelfareActivities endpoint failed gameId=$gameId", e)
            emptyList()
        }
    }

    /**
     * Builds the home page snapshot: tabs, modules and the entries flattened out of them, the exit
     * popup, the upgrade popup and the member promotion.
     */
    suspend fun fetchFeaturedPage(): FeaturedPageSnapshot {
        RemoteLogger.log(Log.INFO, "FeaturedRemote", "fetchFeaturedPage GET /zl-game-app/resource/home appCode=$appCode", null)
        val payload = remoteApi.fetchFeatured(appId, clientVersion, appCode, channel).await().getDataOrThrow()
        // The timestamp is taken after the response has arrived and been unwrapped.
        val fetchedAtEpochMillis = System.currentTimeMillis()
        // Tabs are sorted with a null sort treated as 0. Tabs without a key or a name are dropped,
        // and a non-positive tab id or target id becomes an empty string.
        val tabs = payload.tabs.orEmpty()
            .sortedWith(compareBy { it.sort ?: 0 })
            .mapNotNull { r ->
                val key = r.tabKey?.trim().orEmpty()
                val name = r.tabName?.trim().orEmpty()
                if (key.isEmpty() || name.isEmpty()) return@mapNotNull null
                LobbyTabEntry(
                    r.tabId?.takeIf { it > 0L }?.toString().orEmpty(),
                    key,
                    r.sort ?: 0,
                    name,
                    r.tabType?.trim().orEmpty(),
                    r.targetType?.trim().orEmpty(),
                    r.targetId?.takeIf { it > 0L }?.toString().orEmpty(),
                )
            }
        // The exit popup needs an image.
        val exitImage = payload.exitAppPopup?.imageUrl?.trim().orEmpty()
        // A blank image means no exit popup at all.
        val exitAppPopup: ExitAppPopup? = if (exitImage.isEmpty()) null else ExitAppPopup(exitImage)
        val upgradeDto = payload.upgradePopup
        val upgradeId = upgradeDto?.id?.trim().orEmpty()
        val upgradeImage = upgradeDto?.imageUrl?.trim().orEmpty()
        // Without an id and an image there is no upgrade popup at all.
        val upgradePopup: HomeUpgradePopup? = if (upgradeDto == null || upgradeId.isEmpty() || upgradeImage.isEmpty()) null else run {
            // A blank jump URL is allowed; only a non-blank one is checked.
            val jumpUrl = upgradeDto.jumpUrl?.trim().orEmpty()
            // 下载地址须为带主机名的 https 链接。
            if (jumpUrl.isNotEmpty()) {
                if (!jumpUrl.startsWith("https://", ignoreCase = true) ||
                    jumpUrl.substring(8).substringBefore('/').substringBefore('?').substringBefore('#').isEmpty()
                ) {
                    return@run null
                }
            }
            // The safe call and String?.equals make a null mode count as not forced; only "force",
            // in any case, makes it forced.
            val force = upgradeDto.updateMode?.trim().equals("force", ignoreCase = true)
            HomeUpgradePopup(
                upgradeId,
                upgradeImage,
                jumpUrl,
                upgradeDto.dailyDisplayLimit?.takeIf { it >= 0 } ?: 0,
                force,
                upgradeDto.targetAppCode?.takeIf { it > 0 },
                upgradeDto.requiredAppCode?.takeIf { it > 0 },
            )
        }
        val promoDto = payload.memberPromotion
        // A promotion needs an id. Non-positive game and topic ids become null.
        val memberPromotion: MemberPromotion? = promoDto?.let { dto ->
            val id = dto.id?.trim().orEmpty()
            // A blank id drops the whole promotion. The optional text fields become null when
            // blank, instead of empty.
            if (id.isEmpty()) {
                null
            } else {
                MemberPromotion(
                    id,
                    dto.buttonText?.trim().orEmpty(),
                    dto.badgeText?.trim()?.takeIf { it.isNotEmpty() },
                    dto.jumpType?.trim()?.takeIf { it.isNotEmpty() },
                    dto.jumpTarget?.trim()?.takeIf { it.isNotEmpty() },
                    dto.gameId?.takeIf { it > 0L },
                    dto.topicId?.takeIf { it > 0L },
                    dto.fixedPageId?.trim()?.takeIf { it.isNotEmpty() },
                    dto.fixedPageKey?.trim()?.takeIf { it.isNotEmpty() },
                )
            }
        }
        // Modules are sorted with a null sort treated as 0. toModuleParts returns null for unknown
        // or empty modules, and those are dropped.
        val modules = payload.modules.orEmpty()
            .sortedWith(compareBy { it.sort ?: 0 })
            .mapNotNull { toModuleParts(it) }
        // The sections keep the module order; the config built below lists the same modules with
        // their type and id.
        val moduleSections = modules.mapTo(ArrayList()) { it.snapshot }

        // Hero games come only from the first HERO module, while topics, categories, phone games
        // and rankings are gathered from all modules.
        val heroGames = modules.firstOrNull { it.snapshot.type == HomeTab.HERO }?.heroGames.orEmpty()
        val page = FeaturedPageSnapshot(
            FeaturedConfig(
                0,
                moduleSections.map { c -> FeaturedSectionConfig(c.type, c.moduleId) },
            ),
            tabs,
            moduleSections,
            heroGames,
            modules.flatMapTo(ArrayList()) { it.topics },
            modules.flatMapTo(ArrayList()) { it.categories },
            modules.flatMapTo(ArrayList()) { it.phoneGames },
            modules.flatMapTo(ArrayList()) { it.rankings },
            fetchedAtEpochMillis,
            exitAppPopup,
            upgradePopup,
            memberPromotion,
        )
        // The counts are logged after the snapshot has been built.
        RemoteLogger.log(Log.INFO, "FeaturedRemote", "fetchFeaturedPage: ok heroGames=${heroGames.size} " +
            "moduleSections=${moduleSections.size}", null)
        return page
    }

    /** One featured module with its typed entry lists, before they are flattened into the page. */
    private class ModuleParts(
        val snapshot: FeaturedModuleSnapshot,
        val heroGames: List<FeaturedHeroGameEntry>,
        val topics: List<FeaturedTopicEntry>,
        val categories: List<Category>,
        val phoneGames: List<FeaturedGameEntry>,
        val rankings: List<FeaturedRankingEntry>,
    )

    /**
     * A module of a known type (HERO, GAME_TOPICS, CATEGORIES, PHONE_CONTROL, RANKING, any case)
     * with at least one usable item; others are dropped. Items keep their sort order.
     */
    private fun toModuleParts(module: ResourceModuleDto): ModuleParts? {
        /**
         * The type text is trimmed and matched against the HomeTab names, ignoring case.
         */
        val typeText = module.moduleType?.trim().orEmpty()
        val type = HomeTab.values().firstOrNull { it.name.equals(typeText, ignoreCase = true) } ?: return null
        /**
         * A module without an id is dropped.
         */
        val moduleId = module.moduleId?.toString() ?: return null
        /**
         * Items are sorted with a null sort treated as 0, and the index used below counts
         * positions in this sorted list.
         */
        val items = module.items.orEmpty().sortedWith(compareBy { it.getSort() ?: 0 })
        val heroes = ArrayList<FeaturedHeroGameEntry>()
        val topics = ArrayList<FeaturedTopicEntry>()
        val categories = ArrayList<Category>()
        val phoneGames = ArrayList<FeaturedGameEntry>()
        val rankings = ArrayList<FeaturedRankingEntry>()
        items.forEachIndexed { index, item ->
            val game = item.getGame()
            // The item's own game id is preferred over the nested game's id; a non-positive value
            // becomes null.
            val gameId = (item.getGameId() ?: game?.gameId)?.takeIf { it > 0L }
            val catalogId = gameId?.toString()
            val itemId = item.getItemId()?.toString()
            val topicId = item.getTopicId()?.takeIf { it > 0L }?.toString()
            val itemType = item.getItemType()?.trim()
            val jumpType = item.getJumpType()?.trim()
            val jumpTarget = item.getJumpTarget()?.trim()
            val fixedPageKey = item.getFixedPageKey()?.trim()
            when (type) {
                // Hero entries are added for every item, with or without a game id.
                HomeTab.HERO -> heroes.add(
                    FeaturedHeroGameEntry(
                        itemId, catalogId, topicId, itemType, catalogId, gameId?.toInt() ?: 0, jumpType, jumpTarget,
                        fixedPageKey, firstNonBlank(item.getDisplayTitle(), game?.gameName),
                        item.getDisplaySubtitle(), game?.gameSubtitle, item.getDisplayImage(), item.getBackgroundImage(),
                        item.getForegroundImage(), item.getBadgeText(), item.getSort() ?: 0, game?.gameSummary,
                        game?.gameCoverImage, game?.gameTag, game?.sellingPoints, item.getCoverImage(), game?.detailVersion,
                    )
                )
                HomeTab.GAME_TOPICS -> {
                    // Topic entries need a non-blank title, taken from the topic title or the
                    // display title.
                    val title = firstNonBlank(item.getTopicTitleValue(), item.getDisplayTitle())
                    if (title.isNotEmpty()) {
                        topics.add(
                            FeaturedTopicEntry(
                                topicId ?: itemId, title, firstNonBlank(item.getTopicSubtitle(), item.getDisplaySubtitle()),
                                itemId, item.getDisplayImage(), itemType, jumpType, jumpTarget, topicId, catalogId,
                                fixedPageKey, item.getBackgroundImage(), item.getCoverImage(),
                            )
                        )
                    }
                }
                HomeTab.CATEGORIES -> {
                    // Category entries need a non-blank label. The id falls back from the category
                    // id to the item id, and the jump target falls back to the target category
                    // key.
                    val label = firstNonBlank(item.getEntryName(), item.getDisplayTitle())
                    if (label.isNotEmpty()) {
                        categories.add(
                            Category(
                                item.getCategoryId()?.toString() ?: itemId, label,
                                firstNonBlank(item.getEntryIcon(), item.getIcon()), itemType, jumpType,
                                jumpTarget ?: item.getTargetCategoryKey(), item.getTargetFilter(), fixedPageKey,
                            )
                        )
                    }
                }
                // Phone-control entries are added only when a positive game id is present.
                HomeTab.PHONE_CONTROL -> if (gameId != null) {
                    // The controller flag is set when the nested game's control mode mentions a
                    // controller, a gamepad or 手柄.
                    val controlText = game?.gameControlMode.orEmpty().lowercase(Locale.ROOT)
                    phoneGames.add(
                        FeaturedGameEntry(
                            catalogId, gameId.toInt(), firstNonBlank(item.getDisplayTitle(), game?.gameName),
                            firstNonBlank(item.getDisplaySubtitle(), game?.gameSubtitle),
                            firstNonBlank(item.getDisplayImage(), game?.gameCoverImage),
                            firstNonBlank(item.getIcon(), game?.gameIcon),
                            true,
                            controlText.contains("controller") || controlText.contains("gamepad") || controlText.contains("手柄"),
                            game?.detailVersion, itemType, jumpType, jumpTarget, topicId, fixedPageKey,
                        )
                    )
                }
                // Ranking entries also need a positive game id.
                HomeTab.RANKING -> if (gameId != null) {
                    rankings.add(
                        FeaturedRankingEntry(
                            item.getRankNo()?.takeIf { it > 0 } ?: (index + 1), catalogId,
                            firstNonBlank(item.getDisplayTitle(), game?.gameName),
                            firstNonBlank(item.getDisplaySubtitle(), game?.gameSubtitle),
                            firstNonBlank(item.getDisplayImage(), game?.gameCoverImage),
                            game?.detailVersion, itemType, jumpType, jumpTarget, fixedPageKey,
                        )
                    )
                }
            }
        }
        /**
         * A module that produced no entry of any kind is dropped.
         */
        if (heroes.isEmpty() && topics.isEmpty() && categories.isEmpty() && phoneGames.isEmpty() && rankings.isEmpty()) {
            return null
        }
        /**
         * The title prefers moduleTitle and falls back to moduleName, and the sort falls back to
         * 0.
         */
        val snapshot = FeaturedModuleSnapshot(
            moduleId, type, firstNonBlank(module.moduleTitle, module.moduleName), module.moduleSubtitle?.trim().orEmpty(),
            module.sort ?: 0, heroes, topics, categories, phoneGames, rankings, 0,
        )
        /**
         * The lists are handed over as they are to both the snapshot and the parts, so they are
         * the same list objects.
         */
        return ModuleParts(snapshot, heroes, topics, categories, phoneGames, rankings)
    }

    /** The first non-blank value, trimmed; empty when there is none. */
    private fun firstNonBlank(vararg values: String?): String = RouteUtils.firstNonBlank(*values).orEmpty()

    /**
     * A list field the server sends as text: a JSON array such as ["a","b"], or plain text split on
     * ASCII or full-width commas and bars. Entries are trimmed; blank ones are dropped.
     */
    private fun cleanStringList(text: String?): List<String> {
        // A null or blank text gives an empty list.
        val raw = text?.trim().orEmpty()
        if (raw.isEmpty()) return emptyList()
        // JSON parsing is tried only when the text starts with a bracket; any other text goes
        // straight to splitting.
        val parsed: List<String?>? = if (raw.startsWith("[")) {
            try {
                CategoryTagJson.gson.fromJson<List<String?>?>(raw, CategoryTagJson.stringListType)
            } catch (e: JsonSyntaxException) {
                // A malformed array falls back to splitting the raw text, brackets included. For
                // example, "[a,b" gives ["[a", "b"].
                null
            }
        } else {
            null
        }
        // Null entries of a parsed array are dropped by the mapNotNull that follows. For example,
        // ["a", null, " b "] gives [a, b].
        val items = parsed ?: raw.split(',', '，', '|')
        return items.mapNotNull { it?.trim()?.takeIf { v -> v.isNotEmpty() } }
    }

    /**
     * Welfare activities in server order: highest sort first, entries without a sort last. Entries
     * need a positive activity id and an image.
     */
    private fun toWelfareActivities(items: List<ResourceActivityItemDto>?): List<GameDetailWelfareEntry> =
        items.orEmpty()
            .sortedWith(compareByDescending<ResourceActivityItemDto> { it.sortOrder ?: Int.MIN_VALUE })
            .mapNotNull { item ->
                val activityId = item.activityId?.takeIf { it > 0L } ?: return@mapNotNull null
                // Blank or missing images drop the entry. Sort orders 5, null and 9 come out as 9,
                // 5, then the entry without a sort.
                val image = item.imageUrl?.trim().orEmpty()
                if (image.isEmpty()) return@mapNotNull null
                // A missing link becomes an empty string rather than dropping the entry.
                GameDetailWelfareEntry(image, activityId, item.linkUrl?.trim().orEmpty())
            }

    /**
     * Library rows: rows without a positive id or a name are dropped; the rest come highest
     * sortWeight first, then by title ignoring case (the order the library table keeps).
     */
    private fun normalizeGameRows(rows: List<ResourceGameDto>): List<GameLibraryGameSnapshot> =
        rows.mapNotNull { row ->
            val id = row.gameId?.takeIf { it > 0L } ?: return@mapNotNull null
            // A name that is blank after trimming drops the row.
            val title = row.gameName?.trim().orEmpty()
            if (title.isEmpty()) return@mapNotNull null
            // Here the phone flag checks whether any tag from PHONE_CONTROL_TAGS appears as a
            // substring of the control mode text, unlike the detail fetch, which matches tags
            // whole.
            val controlText = row.gameControlMode.orEmpty().lowercase(Locale.ROOT)
            // The subtitle falls back to the summary. Tag and filter fields are parsed by
            // cleanStringList, and a missing sortWeight becomes 0.
            GameLibraryGameSnapshot(
                id.toString(),
                id.toInt(),
                title,
                firstNonBlank(row.gameSubtitle, row.gameSummary),
                cleanStringList(row.gameTag),
                cleanStringList(row.filterTag),
                PHONE_CONTROL_TAGS.any { controlText.contains(it) } || controlText.contains("手机") ||
                    controlText.contains("小程序"),
                controlText.contains("controller") || controlText.contains("gamepad") || controlText.contains("手柄"),
                firstNonBlank(row.gameCoverImage),
                firstNonBlank(row.gameIcon),
                row.sortWeight ?: 0,
                row.detailVersion,
            )
        }.sortedWith(compareByDescending<GameLibraryGameSnapshot> { it.sortWeight }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.title })

    /** Cover, video, video cover and screenshots chosen for a detail page. */
    private data class DetailMedia(
        val coverUrl: String,
        val videoUrl: String,
        val videoCoverUrl: String,
        val screenshots: List<String>,
    )

    /** Gson and the list type used to read tag lists sent as JSON arrays. */
    private object CategoryTagJson {
        // The object is initialized on first use, and the one Gson instance serves both parsers in
        // this class.
        val gson = com.google.gson.Gson()
        // The anonymous TypeToken subclass keeps the List<String?> element type, which erasure
        // would otherwise lose, so Gson reads a list of strings.
        val stringListType: java.lang.reflect.Type = object : com.google.gson.reflect.TypeToken<List<String?>>() {}.type
    }

    /**
     * fetchGameDetail matches these sets against trimmed, lowercased tags, while normalizeGameRows
     * uses the phone set as substrings of the control mode text.
     */
    private companion object {
        /** Normalised controller tags that mean the phone can be the controller. */
        val PHONE_CONTROL_TAGS = setOf("phone", "mobile", "phone_controller", "mini_program", "miniprogram", "virtual_gamepad")

        /** Normalised controller tags that mean a motion controller is supported. */
        val MOTION_TAGS = setOf("motion", "motion_controller", "dongle", "somatosensory")

        /** Normalised controller tags that mean the phone camera is supported. */
        val CAMERA_TAGS = setOf("camera", "phone_camera")
    }
}
