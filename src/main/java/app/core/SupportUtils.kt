package app.core

import android.util.Log
import androidx.media3.common.ParserException
import androidx.media3.common.util.ParsableByteArray
import kotlinx.coroutines.CoroutineScope

internal object SupportUtils {
    /**
     * Count 3 gives "?,?,?". Zero or a negative count appends nothing.
     */
    @JvmStatic
    fun appendQuestionMarks(sb: StringBuilder, count: Int) {
        repeat(count) { idx ->
            sb.append("?")
            if (idx < count - 1) {
                sb.append(",")
            }
        }
    }

    fun isWavFile(input: ByteStreamInput): Boolean {
        val buffer = ParsableByteArray(8)
        val chunk = AtomHeader.readHeader(input, buffer)

        // The header's size field carries the chunk id here.
        val wavFourCc = chunk.size
        // "RIFF" and "RF64"
        val validWavFourCcs = intArrayOf(1380533830, 1380333108)
        val validatedWavFourCc = wavFourCc in validWavFourCcs // Check against list of valid FourCCs
        if (!validatedWavFourCc) return false

        // Reads the 4 bytes after the header into the start of the buffer.
        input.readFully(buffer.data, 0, 4)
        buffer.setPosition(0)
        val formType = buffer.readInt()
        // "WAVE"
        if (formType != 1463899717) {
            Log.e("WavHeaderReader", "Unsupported form type: $formType")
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
        DiagLog.log(4, "WpsUdpDiag", "UDP RX peer=$peer bytes=$packetSize payload=$safePayload", null)
    }

    /**
     * Whether a stored device id was issued for the app id: ids carry the app id they were issued
     * under as their prefix, so an id from another app id is stale.
     */
    fun matchesApp(deviceId: String, appId: String): Boolean = deviceId.startsWith(appId)

    fun logUdpDiag(message: String) {
        DiagLog.log(5, "WpsUdpDiag", message, null)
    }

    @Throws(ParserException::class)
    fun findChunk(fourCC: Int, input: ByteStreamInput, buffer: ParsableByteArray): AtomHeader {
        var chunk = AtomHeader.readHeader(input, buffer)
        // Loops until the requested id is found, skipping every other chunk.
        while (chunk.size != fourCC) {
            Log.w("WavHeaderReader", "Ignoring unknown WAV chunk: ${chunk.size}")

            // Bytes to skip: chunk header, chunk body and padding byte for odd sizes
            val toSkip = chunk.extendedSize + 8 + if (chunk.extendedSize % 2 == 0L) 0 else 1
            // skip takes an Int, so larger skips are rejected instead of truncated. With
            // extendedSize 11 the skip is 11 + 8 + 1 = 20.
            if (toSkip > Int.MAX_VALUE) {
                throw ParserException.createForMalformedContainer("Chunk is too large (~2GB+) to skip; id: ${chunk.size}", null)
            }

            // Skip the chunk and read in the next chunk definition
            input.skip(toSkip.toInt())
            chunk = AtomHeader.readHeader(input, buffer)
        }
        return chunk
    }

    /** Runs block; null when it does not finish within timeoutMs (a non-positive timeout gives null at once). */
    internal suspend fun <T> withTimeoutOrNull(timeoutMs: Long, block: suspend CoroutineScope.() -> T): T? =
        kotlinx.coroutines.withTimeoutOrNull(timeoutMs, block)
}
