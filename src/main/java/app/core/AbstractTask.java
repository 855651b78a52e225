/*
 * Resolves one value of a layout dependency graph. A node waits until every node in targets has
 * finished. It then takes its single target's status plus weight, or hands the decision to its
 * segment. Finishing tells each dependent through onUpdate, which repeats the same check one step
 * downstream, so values ripple through the graph in dependency order.
 */
package app.core;

import java.util.ArrayList;

/**
 * One end (or the size) of a segment in the layout dependency graph. When it is finished with a
 * value, every node that depends on it is told.
 */
public class AbstractTask implements Callback2 {
    public final MediaSource segment;
    /** Nodes that depend on this one. */
    public final ArrayList<Callback2> edges = new ArrayList<>();
    /** The same list, as walked when this node finishes. */
    public final ArrayList<Callback2> listeners = edges;
    /** Nodes this one waits on. */
    public final ArrayList<AbstractTask> targets = new ArrayList<>();
    public int weight;
    public int kind;
    public int status;
    public boolean finished;

    public AbstractTask(MediaSource segment) {
        this.segment = segment;
    }

    public void addEdge(Callback2 node) {
        edges.add(node);
        // A dependent added after this node finished is told at once, so late edges still see the
        // result.
        if (finished) {
            node.onUpdate(node);
        }
    }

    public void notifyFinished(int status) {
        // Only the first finish counts; a later call keeps the first status and notifies nobody.
        if (finished) {
            return;
        }
        finished = true;
        this.status = status;
        for (int i = 0; i < listeners.size(); i++) {
            Callback2 listener = listeners.get(i);
            listener.onUpdate(listener);
        }
    }

    @Override
    public void onUpdate(Callback2 node) {
        for (int i = 0; i < targets.size(); i++) {
            if (!targets.get(i).finished) {
                return;
            }
        }
        // With one finished target of status 40 and weight 8, this node finishes with 48. With
        // several targets, none, or when already finished, the segment (if any) resolves it
        // instead.
        if (targets.size() == 1 && !finished) {
            notifyFinished(targets.get(0).status + weight);
        } else if (segment != null) {
            segment.onUpdate(this);
        }
    }
}
