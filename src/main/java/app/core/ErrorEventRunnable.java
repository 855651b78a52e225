package app.core;

public final class ErrorEventRunnable implements Runnable {

    public final int type;
    public final Exception error;
    public final ErrorHandler owner;

    /**
     * The type selects which event is sent when run. The error is passed through unchanged.
     */
    public ErrorEventRunnable(final ErrorHandler owner, final Exception error, final int type) {
        this.type = type;
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        int type = this.type;
        Exception error = this.error;
        ErrorHandler owner = this.owner;
        // Type 0 sends event 1029 with code 5. Any other type sends 1014 with code 8. The event
        // time is taken at run time.
        switch (type) {
            case 0: {
                PlayerHolder holder = owner.playerHolder;
                int sdkInt = DeviceInfo.SDK_INT;
                MediaSourceList mediaSourceList = holder.mediaSourceList;
                EventDispatcher2 eventDispatcher2 = (EventDispatcher2) mediaSourceList.eventDispatcher;
                EventTime eventTime = eventDispatcher2.createEventTime();
                eventDispatcher2.sendEvent( eventTime, 1029, new ExtractorFactory( eventTime, error, 5 ) );
                return;
            }
            default: {
                PlayerHolder holder = owner.playerHolder;
                int sdkInt = DeviceInfo.SDK_INT;
                MediaSourceList mediaSourceList = holder.mediaSourceList;
                EventDispatcher2 eventDispatcher2 = (EventDispatcher2) mediaSourceList.eventDispatcher;
                EventTime eventTime = eventDispatcher2.createEventTime();
                eventDispatcher2.sendEvent( eventTime, 1014, new ExtractorFactory( eventTime, error, 8 ) );
            }
        }
    }
}
