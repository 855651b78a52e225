/*
 * Kotlin callers build and change this state with named defaults and copy. Java callers use the
 * mask constructor and the static copy, where each bit in the mask names one field to leave
 * untouched. cloudGames starts empty rather than null, and detail stays null until a load supplies
 * it.
 */
package app.core

/**
 * UI state of the game detail view model: the args the load started from, the loaded detail, the
 * welfare activities shown with it, the loading and error flags, and where the detail came from
 * (CACHE, NETWORK or SEED).
 */
data class DetailUiState(
    @JvmField val args: GameDetailArgs,
    @JvmField val detail: GameDetailArgs? = null,
    @JvmField val cloudGames: List<*> = emptyList<Any>(),
    @JvmField val isLoadingDetail: Boolean = false,
    @JvmField val isError: Boolean = false,
    @JvmField val seedTypeSource: String? = null,
) {
    /**
     * Java form of the defaults constructor: a set bit in [mask] leaves that field at its default.
     * Bit 3 clear means a load is starting (loading on, error off).
     */
    constructor(args: GameDetailArgs, mask: Int) : this(args, isLoadingDetail = mask and 8 == 0)

    /**
     * Bits are args 1, detail 2, cloudGames 4, isLoadingDetail 8, isError 16, seedTypeSource 32.
     * Mask 37 (1+4+32) keeps args, cloudGames and seedTypeSource from state and takes detail and
     * both flags from the arguments. A null args or cloudGames keeps the old value whatever the
     * mask says, so neither field can become null through this path.
     */
    companion object {
        /**
         * Java form of copy: each field whose bit is set in [mask] keeps the value of [state];
         * the others take the value passed.
         */
        @JvmStatic
        fun copy(
            state: DetailUiState,
            args: GameDetailArgs?,
            detail: GameDetailArgs?,
            cloudGames: List<*>?,
            isLoadingDetail: Boolean,
            isError: Boolean,
            seedTypeSource: String?,
            mask: Int,
        ): DetailUiState = DetailUiState(
            if (mask and 1 != 0 || args == null) state.args else args,
            if (mask and 2 != 0) state.detail else detail,
            if (mask and 4 != 0 || cloudGames == null) state.cloudGames else cloudGames,
            if (mask and 8 != 0) state.isLoadingDetail else isLoadingDetail,
            if (mask and 16 != 0) state.isError else isError,
            if (mask and 32 != 0) state.seedTypeSource else seedTypeSource,
        )
    }
}
