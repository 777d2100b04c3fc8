/*
 * Base for resizable layouts that arrange their actors and set up their own animation.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

public abstract class BaseResizableLayout extends ResizableLayout implements LayoutActors {

    protected abstract void settingUpAnimation();
}
