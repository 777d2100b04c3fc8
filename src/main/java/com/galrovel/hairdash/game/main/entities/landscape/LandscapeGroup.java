/*
 * Builds a fixed 480×320 scene for one landscape. Empty marker actors reserve layer slots, and
 * every texture is inserted just before its slot's marker, so draw order follows the slot order
 * rather than file order. Layers come from the landscape's background_data.json, while the bridge
 * and foreground wall come from the configuration instead.
 */
package com.galrovel.hairdash.game.main.entities.landscape;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.json.JsonData;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import lombok.Getter;

/**
 * A landscape with several background layers and a strip of stage.
 *
 */
public class LandscapeGroup extends BaseGroup {
    @Getter
    private final LandscapesManager.Landscape id;

    public LandscapeGroup(LandscapeConfiguration configuration, Skin skin) {
        // Fixed 480×320 size; all layer positions below assume these dimensions.
        super(0, 0, 480, 320, Touchable.disabled, true);
        this.id = configuration.getLandscape();
        // Plain sky-blue fill, used only when the data provides no bg_sky layer.
        TextureActor background = Layouts.whiteSquare(skin,
                480, 320,
                new Color(30 / 255f, 175 / 255f, 252 / 255f, 1));
        this.addActor(background);
        // Markers in draw order: sea, towers, mid bridges, trees, close bridge, foreground walls;
        // anything inserted before a later marker is drawn over everything before an earlier one.
        Actor farSeaLayer, farTowersLayer, midBridgesLayer, closeTreesLayer, closeBridgeLayer, foregroundWallsLayer;
        this.addActor(farSeaLayer = new Actor());
        this.addActor(farTowersLayer = new Actor());
        this.addActor(midBridgesLayer = new Actor());
        this.addActor(closeTreesLayer = new Actor());
        this.addActor(closeBridgeLayer = new Actor());
        this.addActor(foregroundWallsLayer = new Actor());

        JsonDataReader dataReader = ServiceProvider.get(JsonDataReader.class);
        // The data path is the landscape prefix plus background_data.json, and region names are
        // resolved under the same prefix.
        for (JsonData data : dataReader.getCategory(id.getPrefix() + "background_data.json", "layers")) {
            String region = data.getString("region");
            // Bridge and foreground-wall regions in the data are ignored because the configuration
            // picks them per stage.
            if (region.contains("/Bridges/")) continue;
            if (region.contains("/ForegroundWalls/")) continue;

            TextureRegion textureRegion = skin.getRegion(id.getPrefix() + region);
            TextureActor child = new TextureActor(textureRegion);
            child.setY(data.getInt("yOffset"));
            String layer = data.getString("layer");
            switch (layer) {
                case "close_bridge":
                    addActorBefore(closeBridgeLayer, child);
                    break;
                case "mid_bridge":
                    addActorBefore(midBridgesLayer, child);
                    break;
                case "far_towers":
                    addActorBefore(farTowersLayer, child);
                    break;
                case "far_sea":
                    addActorBefore(farSeaLayer, child);
                    break;
                case "close_trees":
                    addActorBefore(closeTreesLayer, child);
                    break;
                // Accepted without error, but the child is never added to the group.
                case "foreground_wall":
                    break;
                default:
                    // Any unknown layer name aborts construction.
                    throw new IllegalStateException("Unsupported layer : " + layer);
            }
            if (region.equals("bg_sky")) {
                //The sky layer replaces the plain background created above
                background.remove();
                child.setSize(480, 320);
            }
        }
        // Inserted after any close_bridge layers from the data, so the configured bridge is drawn
        // over them, 27 px up.
        TextureActor bridgeActor = new TextureActor(skin.getRegion(configuration.getBridgeAsset()));
        bridgeActor.setY(27);
        addActorBefore(closeBridgeLayer, bridgeActor);
        TextureActor foregroundWallActor = new TextureActor(skin.getRegion(configuration.getForegroundWallAsset()));
        // Foreground wall goes in the last slot, over everything else, shifted 150 px below the
        // bottom.
        foregroundWallActor.setY(-150);
        addActorBefore(foregroundWallsLayer, foregroundWallActor);
    }
}
