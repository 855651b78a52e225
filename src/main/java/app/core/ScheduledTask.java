package app.core;

public final class ScheduledTask implements Task {
    public final int mode;
    public final TileViewHolder target;
    public final GameCardData context;

    public ScheduledTask(TileViewHolder holder, GameCardData data, int mode) {
        this.mode = mode;
        this.target = holder;
        this.context = data;
    }

    /**
     * Mode 0 recycles the holder, then binds text lines, icon visibility and the image. Any other
     * mode does the same but leaves the image unbound.
     */
    @Override public final Object execute2() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        GameCardData context = this.context;
        TileViewHolder target = this.target;
        switch (mode) {
            case 0: {
                CompatUtils.recycleViewHolder(target);
                CompatUtils.bindTextLines(target, context);
                CompatUtils.bindIconVisibility(target, context);
                CompatUtils.bindImage(target, context);
                return unit;
            }
            default: {
                CompatUtils.recycleViewHolder(target);
                CompatUtils.bindTextLines(target, context);
                CompatUtils.bindIconVisibility(target, context);
                return unit;
            }
        }
    }
}
