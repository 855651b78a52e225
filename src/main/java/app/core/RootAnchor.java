/*
 * Coroutine job that always reports itself as a boundary, and reports itself as an end only when
 * rootLevel was set during construction.
 */
package app.core;

public class RootAnchor extends CoroutineJob {
    public final boolean rootLevel;

    public RootAnchor() {
        super(true);
        initParentJob(null);

        // Walks up the parent-handle chain. rootLevel becomes true at the first ancestor whose
        // isEnd() is true, and false as soon as a handle is not a ParentHandleNode.
        ChildHandle handler = getParentHandle();

        // Walk up the parent handles until some ancestor job reports isEnd().
        CompletionHandlerBase code = null;

        if (handler instanceof ParentHandleNode) {
            code = (ParentHandleNode) handler;
        }

        if (code != null) {
            CoroutineJob parentJob = code.getJob();

            while (true) {

                if (parentJob.isEnd()) {
                    rootLevel = true;
                    return;
                }

                ChildHandle grandFatherHandle = parentJob.getParentHandle();

                CompletionHandlerBase truBase = null;
                if (grandFatherHandle instanceof ParentHandleNode) {
                    truBase = (ParentHandleNode) grandFatherHandle;
                }
                if (truBase == null) {
                    rootLevel = false;
                    return;
                }
                parentJob = truBase.getJob();

            }
        }
        rootLevel = false;
    }

    @Override
    public final boolean isEnd() {
        return rootLevel;
    }

    @Override
    public final boolean isBoundary() {
        return true;
    }
}
