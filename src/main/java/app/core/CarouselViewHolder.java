/*
 * Keeps the hero section's binding, a bind counter and a slot for the carousel state that a posted
 * setup checks and fills.
 */
package app.core;

import androidx.leanback.widget.Presenter;

/**
 * Holder of the featured hero section. bindGeneration is raised by every bind and unbind so a
 * posted carousel setup can tell that it is stale; carouselState is null until that setup has
 * run for the current bind.
 */
public final class CarouselViewHolder extends Presenter.ViewHolder {
    public final HeroCarouselBinding binding;
    public int bindGeneration;
    /**
     * Typed as Object, so readers cast it to whatever state the setup stored.
     */
    public Object carouselState;

    public CarouselViewHolder(HeroCarouselBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }
}
