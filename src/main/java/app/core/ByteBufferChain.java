/*
 * Runs audio through an ordered chain of AudioProcessor stages. refreshStages must run first: it
 * flushes every stage, keeps the active ones in order and gives each a slot in outputBuffers that
 * holds its pending output. drain then feeds each stage from the previous stage's output, or from
 * the caller's input for the first stage. It repeats until a full pass neither consumes nor
 * produces bytes, passing end of stream down the chain as stages end. isFinished reports when the
 * last active stage has ended and emptied its output.
 */
package app.core;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.AudioProcessor.AudioFormat;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ByteBufferChain {
    public final ImmutableList stages;
    public final ArrayList activeStages;
    public ByteBuffer[] outputBuffers;
    public boolean finished;

    public ByteBufferChain(ImmutableList stages) {
        this.stages = stages;
        this.activeStages = new ArrayList();
        // Empty until refreshStages runs, so lastIndex() is -1 and the loop body in drain never
        // runs.
        this.outputBuffers = new ByteBuffer[0];
        AudioFormat audioFormat = AudioFormat.NOT_SET;
        this.finished = false;
    }

    /**
     * Stages must match by reference, position by position, not by equals.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ByteBufferChain)) {
            return false;
        }
        ByteBufferChain chain = (ByteBufferChain) other;
        if (this.stages.size() != chain.stages.size()) {
            return false;
        }
        int i = 0;
        while (true) {
            ImmutableList list = this.stages;
            if (i < list.size()) {
                if (list.get(i) != chain.stages.get(i)) {
                    return false;
                }
                i++;
            } else {
                return true;
            }
        }
    }

    public final int hashCode() {
        return this.stages.hashCode();
    }

    public final int lastIndex() {
        return this.outputBuffers.length - 1;
    }

    public final void drain(ByteBuffer input) {
        boolean progress = true;
        while (progress) {
            progress = false;
            for (int i = 0; i <= lastIndex(); i++) {
                // A stage whose output is still unread is left alone, so it is not handed more
                // input until the next stage takes those bytes.
                if (this.outputBuffers[i].hasRemaining()) {
                    continue;
                }
                AudioProcessor stage = (AudioProcessor) this.activeStages.get(i);
                // Once a stage has ended and its output is drained, the next stage in the chain is
                // told end of stream.
                if (stage.isEnded()) {
                    if (!this.outputBuffers[i].hasRemaining() && i < lastIndex()) {
                        ((AudioProcessor) this.activeStages.get(i + 1)).queueEndOfStream();
                    }
                } else {
                    ByteBuffer source;
                    if (i > 0) {
                        source = this.outputBuffers[i - 1];
                    } else if (input.hasRemaining()) {
                        source = input;
                    } else {
                        source = AudioProcessor.EMPTY_BUFFER;
                    }
                    // Counted before queueInput so consumption can be measured: e.g. 4096
                    // remaining before and 1024 after means 3072 bytes were taken, which counts as
                    // progress.
                    long execution = source.remaining();
                    stage.queueInput(source);
                    this.outputBuffers[i] = stage.getOutput();
                    progress |= execution - source.remaining() > 0 || this.outputBuffers[i].hasRemaining();
                }
            }
        }
    }

    public final boolean hasActiveStages() {
        return !this.activeStages.isEmpty();
    }

    public final void refreshStages() {
        this.activeStages.clear();
        this.finished = false;
        for (int i = 0; i < this.stages.size(); i++) {
            AudioProcessor stage = (AudioProcessor) this.stages.get(i);
            stage.flush();
            if (stage.isActive()) {
                this.activeStages.add(stage);
            }
        }
        // One output slot per active stage, filled with what each stage reports right after its
        // flush.
        this.outputBuffers = new ByteBuffer[this.activeStages.size()];
        for (int i = 0; i <= lastIndex(); i++) {
            this.outputBuffers[i] = ((AudioProcessor) this.activeStages.get(i)).getOutput();
        }
    }

    /**
     * True only once finished is set, the last active stage has ended and its output has no bytes
     * left.
     */
    public final boolean isFinished() {
        return this.finished && ((AudioProcessor) this.activeStages.get(lastIndex())).isEnded()
                && !this.outputBuffers[lastIndex()].hasRemaining();
    }
}
