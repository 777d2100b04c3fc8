package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.Layer;

import lombok.Getter;
import lombok.Setter;

/**
 * Editor-wide state shared by the node views. addResizable puts an overlay panel on the editor's
 * layer; the editor sets it, and until then panels are not shown.
 */
public class EditorCache {
    private static final EditorCache CACHE = new EditorCache();

    @Getter
    @Setter
    private Consumer<Layer.Resizable> addResizable = Utility.nullConsumer();

    public static EditorCache getCache() {
        return CACHE;
    }
}
