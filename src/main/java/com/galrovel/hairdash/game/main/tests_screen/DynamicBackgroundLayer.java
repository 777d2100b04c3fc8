/*
 * Builds a layered parallax background from the JSON description in a folder and can run King
 * Octopus animations over it. Six empty anchor actors are added in a fixed back-to-front order.
 * Each JSON layer becomes an infinite parallax actor inserted just before its named anchor, and
 * other code uses the same anchors through getAnchorPoint to slot actors between layers. When
 * spawning is on, a sequencer is given animation factories at construction, started when the group
 * joins a stage, and advanced on each act. disable stops it, hides the group and reports through
 * the stopBackground consumer.
 */
package com.galrovel.hairdash.game.main.tests_screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.background.BackgroundAnimationSequencer;
import com.galrovel.hairdash.game.main.background.BackgroundLayer;
import com.galrovel.hairdash.game.main.background.king_octopus.CloseOctopusAnimations;
import com.galrovel.hairdash.game.main.background.king_octopus.FarOctopusAnimations;
import com.galrovel.hairdash.game.main.background.king_octopus.MidOctopusAnimations;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.json.JsonData;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.InfiniteParallaxLayerActor;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class DynamicBackgroundLayer extends BackgroundLayer {
    /**
     * Anchors only mark positions in the child list; getAnchorPoint returns one of these fields,
     * and any actor placed there draws over every layer up to that anchor.
     */
    private final Actor farTowersAnchorPoint;
    private final Actor midBridgeAnchorPoint;
    private final Actor closeTreesAnchorPoint;
    private final Actor closeBridgeAnchorPoint;
    private final Actor foregroundWallAnchorPoint;
    private final boolean spawnKO;
    /**
     * disable calls this with true.
     */
    private final Consumer<Boolean> stopBackground;
    private final BackgroundAnimationSequencer animationSequencer;

    protected DynamicBackgroundLayer(String layerFolderPath, Consumer<Actor> addToKingOctopusAnimations, Consumer<Boolean> stopBackground, PlayerViewActor.Tracked playerActor, Skin skin) {
        // Short form: no replacement bridge, no foreground wall name, and animations on.
        this(layerFolderPath, addToKingOctopusAnimations, stopBackground, playerActor, skin, "", "",true);
    }

    protected DynamicBackgroundLayer(String layerFolderPath, Consumer<Actor> addToKingOctopusAnimations, Consumer<Boolean> stopBackground, PlayerViewActor.Tracked playerActor, Skin skin, String customBridge, String foregroundWall, boolean spawnKO) {
        super(addToKingOctopusAnimations);
        this.stopBackground = stopBackground;
        this.spawnKO = spawnKO;
        // The far sea anchor stays local because getAnchorPoint never returns it.
        Actor farSeaAnchorPoint = new Actor();
        // Anchors must be added in this order: children draw in list order, so far sea layers are
        // drawn first and foreground wall layers last.
        this.addActor(farSeaAnchorPoint);
        farTowersAnchorPoint = new Actor();
        this.addActor(farTowersAnchorPoint);
        midBridgeAnchorPoint = new Actor();
        this.addActor(midBridgeAnchorPoint);
        closeTreesAnchorPoint = new Actor();
        this.addActor(closeTreesAnchorPoint);
        closeBridgeAnchorPoint = new Actor();
        this.addActor(closeBridgeAnchorPoint);
        foregroundWallAnchorPoint = new Actor();
        this.addActor(foregroundWallAnchorPoint);
        JsonDataReader jsonDataReader = ServiceProvider.get(JsonDataReader.class);
        for (JsonData layerData : jsonDataReader.getCategory(layerFolderPath + "background_data.json", "layers")) {
            String textureRegion = layerData.getString("region");
            // A non-empty custom bridge or foreground wall name skips JSON layers whose region
            // path holds the matching folder. The foreground wall name is used only for this skip,
            // while the custom bridge is added after the loop.
            if((!customBridge.equals("") && textureRegion.contains("/Bridges/")) || (!foregroundWall.equals("") && textureRegion.contains("/ForegroundWalls/"))) {
                continue;
            }
            String finalRegionPath = layerFolderPath + textureRegion;
            TextureAtlas.AtlasRegion region;
            if (finalRegionPath.contains("..")) {
                // Each ".." drops the nearest earlier component still kept, along with the ".." itself
                StringBuilder pathBuilder = new StringBuilder();
                String[] components = finalRegionPath.split("/");
                List<String> kept = new ArrayList<>();
                for (String component : components) {
                    // For example "a/b/../c" becomes "a/c" and "a/b/c/../../d" becomes "a/d".
                    if (component.equals("..") && !kept.isEmpty() && !kept.get(kept.size() - 1).equals("..")) {
                        kept.remove(kept.size() - 1);
                    } else {
                        kept.add(component);
                    }
                }
                // Joins the kept components with single slashes, so [a, c] gives a/c; a leading
                // ".." with nothing before it to drop stays in the path.
                for (int i = 0; i < kept.size(); i++) {
                    pathBuilder.append(kept.get(i));
                    if (i < kept.size() - 1) {
                        pathBuilder.append("/");
                    }
                }
                // The cast fails if the skin returns a region that is not an AtlasRegion.
                region = (TextureAtlas.AtlasRegion) skin.getRegion(pathBuilder.toString());
            } else {
                region = (TextureAtlas.AtlasRegion) skin.getRegion(finalRegionPath);
            }


            float depth = layerData.getFloat("depth");
            Actor layerActor;
            // Depth 0 layers go through createStaticLayerActor; any other depth uses the plain
            // texture actor.
            if (depth == 0) {
                layerActor = createStaticLayerActor(region);
            } else {
                layerActor = new TextureActor(region);
            }
            // With an xOffset, the actor is wrapped by layer(), which shifts it right inside a
            // group as wide as the image.
            if (layerData.hasString("xOffset")) {
                layerActor = layer(layerActor, layerData.getInt("xOffset"));
            }

            // depth goes to the parallax wrapper as given, and yOffset becomes its region y.
            InfiniteParallaxLayerActor layerActorParallax = new InfiniteParallaxLayerActor(layerActor, depth);
            layerActorParallax.setRegionY(layerData.getInt("yOffset"));

            String layer = layerData.getString("layer");
            // Each insert lands just before the anchor, so layers with the same name keep their
            // JSON order, and later ones draw on top of earlier ones.
            switch (layer) {
                case "far_sea":
                    addActorBefore(farSeaAnchorPoint, layerActorParallax);
                    break;
                case "far_towers":
                    addActorBefore(farTowersAnchorPoint, layerActorParallax);
                    break;
                case "mid_bridge":
                    addActorBefore(midBridgeAnchorPoint, layerActorParallax);
                    break;
                case "close_trees":
                    addActorBefore(closeTreesAnchorPoint, layerActorParallax);
                    break;
                case "close_bridge":
                    addActorBefore(closeBridgeAnchorPoint, layerActorParallax);
                    break;
                case "foreground_wall":
                    addActorBefore(foregroundWallAnchorPoint, layerActorParallax);
                    break;
                default:
                    // An unknown layer name stops construction with an exception.
                    throw new IllegalStateException("Unsupported layer : " +layer);
            }
        }
        if(!customBridge.equals("")) {
            // The replacement bridge uses depth 1 and region y 27, and it sits after any
            // close_bridge layers kept from the JSON.
            InfiniteParallaxLayerActor bridge = new InfiniteParallaxLayerActor(skin.getRegion(customBridge), 1);
            bridge.setRegionY(27);
            addActorBefore(closeBridgeAnchorPoint, bridge);
        }
        // The sequencer is created even without spawning, since disable and act call it
        // unconditionally.
        animationSequencer = new BackgroundAnimationSequencer(this);
        // Without spawnKO no factories are registered, and setStage does not start the sequencer.
        if(!spawnKO) {
            return;
        }
        // Ten factories are registered: three close, four mid (chargeLeftRight twice) and three
        // far (far() three times). The close and mid ones receive the tracked player; the far ones
        // do not.
        animationSequencer.register(b -> CloseOctopusAnimations.createKingOctopusClose(skin, CloseOctopusAnimations.leftRightEyesAndGo(), playerActor, b));
        animationSequencer.register(b -> CloseOctopusAnimations.createKingOctopusClose(skin, CloseOctopusAnimations.leftRightEyesMultipleTimes(), playerActor, b));
        animationSequencer.register(b -> CloseOctopusAnimations.createKingOctopusClose(skin, CloseOctopusAnimations.leftRightEyesFollow(), playerActor, b));
        animationSequencer.register(b -> MidOctopusAnimations.createKingOctopusMid(skin, MidOctopusAnimations.chargeRight(), playerActor, b));
        animationSequencer.register(b -> MidOctopusAnimations.createKingOctopusMid(skin, MidOctopusAnimations.chargeLeft(), playerActor, b));
        animationSequencer.register(b -> MidOctopusAnimations.createKingOctopusMid(skin, MidOctopusAnimations.chargeLeftRight(), playerActor, b));
        animationSequencer.register(b -> MidOctopusAnimations.createKingOctopusMid(skin, MidOctopusAnimations.chargeLeftRight(), playerActor, b));
        animationSequencer.register(b -> FarOctopusAnimations.createKingOctopusFar(skin, FarOctopusAnimations.far(), b));
        animationSequencer.register(b -> FarOctopusAnimations.createKingOctopusFar(skin, FarOctopusAnimations.far(), b));
        animationSequencer.register(b -> FarOctopusAnimations.createKingOctopusFar(skin, FarOctopusAnimations.far(), b));
    }


    /**
     * Wraps the texture in a group sized to it and moves the texture right by half its width; a
     * region 300 wide sits at x 150 inside a group 300 wide.
     */
    private BaseGroup createStaticLayerActor(TextureRegion textureRegion) {
        BaseGroup group = new BaseGroup();
        TextureActor actor = new TextureActor(textureRegion);
        group.addActor(actor);
        group.setSize(actor.getWidth(), actor.getHeight());
        actor.setX(actor.getWidth() / 2);

        return group;
    }

    @Override
    public void disable() {
        animationSequencer.stop();
        setVisible(false);
        // DynamicParallaxScreen passes a consumer that hides the background stage's root when
        // given true.
        stopBackground.accept(true);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if(!spawnKO) {
            return;
        }
        animationSequencer.startIfRequired();
    }

    @Override
    public void act(float delta) {
        // Children act first, then the sequencer advances by the same delta.
        super.act(delta);
        animationSequencer.update(delta);
    }

    /**
     * Places the image at x = offsetPosition inside a non-transforming group as wide as the image
     * and 320 high. An offset larger than the width throws, for example width 200 with offset 250.
     */
    public static Actor layer(Actor image, float offsetPosition) {
        BaseGroup group = new BaseGroup(0, 0,
                image.getWidth(), 320, Touchable.disabled, false);
        final float width = image.getWidth();
        if (width < offsetPosition) {
            throw new IllegalArgumentException("Width can not be smaller than offsetPosition :" + width + " of : " + offsetPosition);
        }
        image.setX(offsetPosition);
        group.addActor(image);
        group.setTransform(false);
        return group;
    }

    /**
     * DynamicParallaxScreen uses this to insert an actor just before one of the anchors.
     */
    void addActorBehindLayer(Layer layer, Actor actor) {
        addActorBefore(getAnchorPoint(layer), actor);
    }

    @Override
    protected Actor getAnchorPoint(Layer layer) {
        switch (layer) {
            case BEHIND_CLOSE_TREES:
                return closeTreesAnchorPoint;
            case ON_CLOSE_BRIDGE:
                return closeBridgeAnchorPoint;
            case BEHIND_FAR_TOWERS:
                return farTowersAnchorPoint;
            case BEHIND_MIDDLE_BRIDGE:
                return midBridgeAnchorPoint;
            case BEHIND_FOREGROUND_WALL:
                return foregroundWallAnchorPoint;
        }
        // Reached by any Layer value other than these five.
        throw new IllegalStateException("Layer not supported : " + layer);
    }
}
