package app.core

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal object SupportUtils {
    /**
     * Count 3 gives "?,?,?". Zero or a negative count appends nothing.
     */
    fun appendQuestionMarks(sb: StringBuilder, count: Int) {
        repeat(count) { idx ->
            sb.append("?")
            if (idx < count - 1) {
                sb.append(",")
            }
        }
    }

    fun isWavFile(input: ByteStreamInput): Boolean {
        val buffer = BinaryReader(8)
        val chunk = AtomHeader.readHeader(input, buffer)

        // The header's size field carries the chunk id here.
        val wavFourCc = chunk.size
        // "RIFF" and "RF64"
        val validWavFourCcs = intArrayOf(1380533830, 1380333108)
        val validatedWavFourCc = wavFourCc in validWavFourCcs // Check against list of valid FourCCs
        if (!validatedWavFourCc) return false

        // Reads the 4 bytes after the header into the start of the buffer.
        input.readFully(0, buffer.rawData, 4)
        buffer.setPosition(0)
        val formType = buffer.readInt()
        // "WAVE"
        if (formType != 1463899717) {
            CompatUtils.logError("WavHeaderReader", "Unsupported form type: $formType")
            return false
        }

        return true
    }

    fun logUdpReceive(packetSize: Int, peer: String, payload: String) {
        val safePayload = if (payload.startsWith("ping-") && payload.contains("|cid=")) {
            val cidIndex = payload.indexOf("|cid=")
            (if (cidIndex != -1) payload.substring(0, cidIndex) else payload) + "|cid=<redacted>"
        } else {
            payload
        }
        LogManager.log(4, "WpsUdpDiag", "UDP RX peer=$peer bytes=$packetSize payload=$safePayload", null)
    }

    fun logUdpDiag(message: String) {
        LogManager.log(5, "WpsUdpDiag", message, null)
    }

    @Throws(ContainerFormatException::class)
    fun findChunk(fourCC: Int, input: ByteStreamInput, buffer: BinaryReader): AtomHeader {
        var chunk = AtomHeader.readHeader(input, buffer)
        // Loops until the requested id is found, skipping every other chunk.
        while (chunk.size != fourCC) {
            ErrorReporter.logMessage(chunk.size, "Ignoring unknown WAV chunk: ", "WavHeaderReader")

            // Bytes to skip: chunk header, chunk body and padding byte for odd sizes
            val toSkip = chunk.extendedSize + 8 + if (chunk.extendedSize % 2 == 0L) 0 else 1
            // skip takes an Int, so larger skips are rejected instead of truncated. With
            // extendedSize 11 the skip is 11 + 8 + 1 = 20.
            if (toSkip > Int.MAX_VALUE) {
                throw ContainerFormatException.malformed("Chunk is too large (~2GB+) to skip; id: ${chunk.size}")
            }

            // Skip the chunk and read in the next chunk definition
            input.skip(toSkip.toInt())
            chunk = AtomHeader.readHeader(input, buffer)
        }
        return chunk
    }

    internal suspend fun <T> withTimeoutOrNull(timeoutMs: Long, block: suspend TimeoutTask.() -> T): T? {
        // A non-positive timeout returns null without running the block.
        if (timeoutMs <= 0L) return null
        var coroutine: TimeoutTask? = null
        try {
            return suspendCoroutineUninterceptedOrReturn { completion ->
                val timeoutTask = TimeoutTask(timeoutMs, completion)
                // Kept so the catch can tell this call's timeout from a nested one.
                coroutine = timeoutTask
                runScoped(timeoutTask, block)
            }
        } catch (e: TimeoutException) {
            // Only the timeout of this call turns into null
            if (e.task !== coroutine) throw e
            return null
        }
    }

    private fun <T> runScoped(task: TimeoutTask, block: suspend TimeoutTask.() -> T): Any? {
        // Schedules the timeout and disposes it once the task completes.
        ActivityUtils.attachCompletion(task, true, DisposeOnCompletion(Coroutines.scopeFor(task.completion.context).scheduleTimeout(task.timeoutMs, task, task.context)))
        return try {
            block.startCoroutineUninterceptedOrReturn(task, task)
        } catch (e: Throwable) {
            // Wrapped so a thrown exception goes through task completion like a value.
            ThrowableHolder(e, false)
        }.let { holder ->
            if (holder === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            val result = task.makeCompletingOnce(holder)
            // Children still running: the result arrives through completion later.
            if (result === ColorUtils2.COMPLETING_WAITING_CHILDREN) {
                COROUTINE_SUSPENDED
            } else {
                when (result) {
                    is ThrowableHolder -> {
                        val cause = result.cause
                        // A failure from this task's own timeout yields the block's own outcome
                        // instead: its exception is rethrown, otherwise its value is returned.
                        if (cause is TimeoutException && cause.task === task) {
                            when (holder) {
                                is ThrowableHolder -> throw holder.cause
                                else -> holder
                            }
                        } else {
                            throw cause
                        }
                    }

                    else -> ColorUtils2.unboxState(result)
                }
            }
        }
    }
}
