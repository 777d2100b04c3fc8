/*
 * Builds stand-alone test screens that each put one widget, popup or effect over the sunny dynamic
 * background so it can be checked in isolation. Each method that returns a Screen, except
 * createMenuNavbar, creates a DynamicParallaxScreen, attaches a resizable to its HD UI layer, UI
 * layer or stage, and usually calls show through a short delay action so the call runs on a later
 * frame, once the actor is on the stage. Dependencies come from ServiceProvider lookups, and the
 * callbacks the popups expect are filled with nullRunnable or nullConsumer, so their buttons do
 * nothing. No state is shared between factories.
 */
package com.galrovel.hairdash.game.main.tests_screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.background.ship.Ship;
import com.galrovel.hairdash.game.main.background.ship.ShipFactory;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginPopupBuilder;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.ads.VideoAdObserver;
import com.galrovel.hairdash.game.main.entities.ads.WaitingAdResizable;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.LifeActor;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.LevelFailedResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.HordeGameOverBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.RogueFXObserver;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.RoguePowerUpFXLayer;
import com.galrovel.hairdash.game.main.entities.new_shop.InAppPurchaseBoughtResizable;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ChestUnlockScreenBuilders;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.PartUnlockedScreenBuilder;
import com.galrovel.hairdash.game.main.entities.player.experience.LevelUpResizable;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerExperienceManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.Equipment;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.ForgeSetUnlockedPopup;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorController;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorControllerFactory;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.entities.starter_pack.StarterPackPopup;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.game.main.entities.timed_chest.GoldChestPopupBuilder;
import com.galrovel.hairdash.game.main.game_life_cycle.BaseGameLifeCycleObserver;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserverComposite;
import com.galrovel.hairdash.game.main.home.MenuNavbar;
import com.galrovel.hairdash.game.main.pop_ups.PopUpManager;
import com.galrovel.hairdash.game.main.text_effects.InGameTextEffectBuilder;
import com.galrovel.hairdash.utilities.AdAvailabilityObserver;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;

import static com.galrovel.hairdash.utilities.Utility.nullConsumer;
import static com.galrovel.hairdash.utilities.Utility.nullRunnable;

/**
 * Static factories that each build a DynamicParallaxScreen over the sunny dynamic background and
 * show one UI element or effect by itself; createMenuNavbar builds a game screen instead.
 */
public final class UIScreens {

    /**
     * Background asset path given to each DynamicParallaxScreen this class builds, so changing it
     * changes the background of all these test screens at once.
     */
    public static final String BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC = "Backgrounds/BackgroundSunnyDynamic/";
    
    private UIScreens() {
        // Throwing instead of leaving the constructor empty also stops instantiation through
        // reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Shows the nine dirt frames three ways side by side: as one looping animation, as a static
     * mirrored column, and as a column whose frames flip back and forth. The skin used comes from
     * ServiceProvider.
     */
    public static Screen createTextureActorFromAtlasRegion(Skin skin) {

        Skin uiSkin = ServiceProvider.get(Skin.class);
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, uiSkin);

        Array<TextureRegion> fx = new Array<TextureRegion>();

        for(int i = 1; i <= 9; ++i) {
            // Skin.getRegion throws if any of the nine frame names is missing from the atlas, so
            // every frame from 1 to 9 must exist.
            fx.add(uiSkin.getRegion("Entities/Characters/Charming/Swords/FX/Dirt/attackUnarmed_" + i));
        }

        // The Array is copied into a plain TextureRegion[] because the animation constructor takes
        // an array.
        CustomDurationAnimation fxAnimation = new CustomDurationAnimation(0.5f, fx.toArray(TextureRegion.class));
        fxAnimation.setPlayMode(Animation.PlayMode.LOOP);
        CustomDurationAnimationActor dirtFx = CustomDurationAnimationActor.createAnimationActor(fxAnimation, () -> 1.f);
        // A negative X scale mirrors the animation horizontally so it faces the same way as the
        // mirrored column.
        dirtFx.setScale(-1, 1);

        VerticalGroup group = new VerticalGroup();
        for (TextureRegion region : fx) {
            TextureActor actor = new TextureActor(region);
            actor.setScale(-1, 1);
            // Turning on debug draws each frame's bounds, which makes the flipped frames easier to
            // compare with their outlines.
            actor.debug();
            group.addActor(actor);
        }

        // Called after the loop so the group is sized with all nine frames already added.
        Layouts.groupSize(group);

        VerticalGroup scaledGroup = new VerticalGroup();
        for (TextureRegion region : fx) {
            TextureActor actor = new TextureActor(region);
            // Each frame scales X to -1 over 5 s and back to +1 over 5 s, a 10 s cycle that passes
            // through zero width halfway through each half.
            actor.addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(-1, 1, 5),
                    Actions.scaleTo(+1, 1, 5)
            )));
            actor.debug();
            scaledGroup.addActor(actor);
        }

        Layouts.groupSize(scaledGroup);
        // The 3000 by 3000 black square is added first below, so scene2d draws it behind the
        // effects and hides the parallax background.
        TextureActor background = Layouts.whiteSquare(uiSkin, 3000, 3000, Color.BLACK);

        UIS.boldText40("s", Color.WHITE);
        UIS.boldText40("s", Color.WHITE);
        UIS.boldText40("s", Color.WHITE);

        // Positions are set in resize, so they are applied again at the same fixed coordinates on
        // every resize instead of only once.
        NonOpaqueResizable screenUI = new NonOpaqueResizable() {
            @Override
            public void resize(float width, float height) {
                super.resize(width, height);
                dirtFx.setPosition(600, 200);
                scaledGroup.setPosition(1200, 50);
                group.setPosition(800, 50);
            }
        };

        // Scene2d draws children in the order they were added, so the background has to be added
        // before the three displays.
        screenUI.addActor(background);
        screenUI.addActor(dirtFx);
        screenUI.addActor(group);
        screenUI.addActor(scaledGroup);

        screen.addHDUI(screenUI);
        // The 0.1 s delay makes show run from an action on a later frame, after the screen has
        // taken the resizable.
        screenUI.addAction(Actions.delay(0.1f, Actions.run(screenUI::show)));

        return screen;
    }

    public static Screen createStandardAttackAnimation() {
        Skin skin = ServiceProvider.get(Skin.class);
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);
        NonOpaqueResizable actors = new NonOpaqueResizable();

        SpawnerScenarii.BuilderFactories buildFactories = ServiceProvider.get(SpawnerScenarii.BuilderFactories.class);
        // The animation comes from the STANDARD_ENEMY entry in the shared enemy configurations, so
        // this screen shows the same attack art the spawners use.
        EnemyConfiguration configuration = buildFactories.data().get(Spawner.EnemySpawnerEnum.STANDARD_ENEMY);
        EnemyAnimation animation = configuration.getAnimation();

        CustomDurationAnimationActor actor = new CustomDurationAnimationActor(
                animation.get("ATTACKING").getAnimation1(),
                true, 0);
        // Mirrored on X so the enemy is drawn facing the other way from its source frames.
        actor.setScaleX(-1);
        // The animation is started explicitly. Creating the actor alone does not start it.
        actor.startAnimation();

        actors.addActor(actor);

        screen.addUI(actors);
        return screen;
    }

    /**
     * Sets the pivot to the bottom-right corner, then loops forever: rotate -45 over 0.6 s, snap
     * back +45 over 0.1 s (the parallel lasts as long as its longest child, here 0.1 s), then rest
     * 1 s. Each 1.7 s cycle ends with a net rotation of 0, so the angle never drifts.
     */
    public static void swordAction(TextureActor swordFaint) {
        swordFaint.setOrigin(swordFaint.getWidth(), 0);
        swordFaint.addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(-45, 0.6f, Interpolation.exp5Out),
                Actions.parallel(
                        Actions.rotateBy(45, 0.1f, Interpolation.bounceOut),
                        Actions.delay(0.06f)
                ),
                Actions.delay(1f)
        )));
    }

    /**
     * Writes the actor's size into the label and places the label so its top edge sits 50 units
     * below the actor's bottom edge.
     */
    private static void updateTextureData(CustomLabel debugTextData, Actor actor) {
        debugTextData.setText("w: " + actor.getWidth() + ", h: " + actor.getHeight());
        debugTextData.setX(actor.getX());
        debugTextData.setY(actor.getY() - debugTextData.getHeight() - 50);
    }

    /**
     * Plays a 27 s script on a LifeActor: every 0.9 s, 30 times, the top HP block either loses one
     * unit or, at one unit, is lost and removed.
     */
    public static Screen createHP(Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // The invisible actor is only a position anchor. The Tracked below reads its coordinates,
        // so moving it moves what the LifeActor follows.
        Actor position = new Actor();

        // Fourteen blocks totalling 57 units, with only the sixth facing RIGHT. Since each tick
        // uses up one unit, the 30 ticks never empty the list.
        Enemy.HP[] blocks = {
            new Enemy.HP(Enemy.HPDirection.LEFT, 4),
            new Enemy.HP(Enemy.HPDirection.LEFT, 4),
            new Enemy.HP(Enemy.HPDirection.LEFT, 1),
            new Enemy.HP(Enemy.HPDirection.LEFT, 3),
            new Enemy.HP(Enemy.HPDirection.LEFT, 2),
            new Enemy.HP(Enemy.HPDirection.RIGHT, 2),
            new Enemy.HP(Enemy.HPDirection.LEFT, 2),
            new Enemy.HP(Enemy.HPDirection.LEFT, 2),
            new Enemy.HP(Enemy.HPDirection.LEFT, 3),
            new Enemy.HP(Enemy.HPDirection.LEFT, 3),
            new Enemy.HP(Enemy.HPDirection.LEFT, 3),
            new Enemy.HP(Enemy.HPDirection.LEFT, 12),
            new Enemy.HP(Enemy.HPDirection.LEFT, 13),
            new Enemy.HP(Enemy.HPDirection.LEFT, 3)
        };

        // LifeActor is given its own Array built from the same HP objects that hhps holds, so a
        // setBlockNumber call on a block in hhps changes an object both arrays point to.
        LifeActor hp = new LifeActor(
                new PlayerViewActor.Tracked() {
                    @Override
                    public float getX() {
                        return position.getX();
                    }

                    @Override
                    public float getY() {
                        return position.getY();
                    }

                    @Override
                    public Direction getDir() {
                        return Direction.LEFT;
                    }
                },
                new Array<Enemy.HP>(blocks),
                true,
                10.f,
                50,
                skin
        );

        Array<Enemy.HP> hhps = new Array<Enemy.HP>(blocks);
        // Reversed so blocks[0] sits at the end of hhps, where the script reads the top block with
        // get(size - 1) and removes it with pop().
        hhps.reverse();

        NonOpaqueResizable opaque = new NonOpaqueResizable();
        // The layer is not touchable, so input passes through this display.
        Layer layer = new Layer(Touchable.disabled);

        opaque.addActor(hp);
        opaque.addActor(position);
        layer.addResizable(opaque);

        screen.addUI(layer);
        // The 0.01 s delay makes the layout run from an action once the layer is on the screen.
        // Centering first and then moving down 80 puts the bar below the middle.
        opaque.addAction(Actions.delay(0.01f,
                Actions.run(() -> {
                    opaque.show();

                    Layouts.centerInParent(hp, opaque);
                    position.setPosition(100, 100);

                    hp.moveBy(0, -80);
                    hp.switchHPs();


                    // Repeat restarts the same delayed Runnable 30 times, 0.9 s apart.
                    hp.addAction(
                    Actions.parallel(
                        Actions.repeat(30, Actions.delay(0.9f, Actions.run(new Runnable() {

                            // The counter is a field of the single Runnable instance, so it keeps
                            // counting across the 30 repeats.
                            private int i = 0;

                            @Override
                            public void run() {
                                // At the third and tenth tick (i of 2 and 9), the LifeActor's
                                // first HP and the current top block of hhps are both set to LEFT.
                                if(i == 2 || i == 9) {
                                    hp.switchHP(Enemy.HPDirection.LEFT, 0);
                                    hhps.get(hhps.size - 1).setQueue(Enemy.HPDirection.LEFT);
                                }

                                if(i == 5) {
                                    hp.switchHPs();
                                }

                                // Trace for blocks[0] with 4 units: ticks 0, 1 and 2 call
                                // onEnemyTopHPHit and count down 4, 3, 2 to 1. Tick 3 finds 1,
                                // calls onEnemyTopHPLost and pops, so a block of n units takes n
                                // ticks.
                                Enemy.HP topHp = hhps.get(hhps.size - 1);
                                if(topHp.getBlockNumber() == 1) {
                                    hp.onEnemyTopHPLost(10);
                                    hhps.pop();
                                } else {
                                    hp.onEnemyTopHPHit(0);
                                    topHp.setBlockNumber(topHp.getBlockNumber() - 1);
                                }

                                i++;
                            }
                        })))
            ));
        })));

        return screen;
    }

    /**
     * Shows the ad waiting screen with a stub AdService that reports no interstitial or rewarded
     * ad as available and whose show and observer methods do nothing.
     */
    public static Screen createAdLoading(Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        WaitingAdResizable waitingAd = new WaitingAdResizable(nullRunnable(), nullRunnable(), new AdService() {
            @Override
            public void adErrorToast(String message) {

            }

            @Override
            public boolean isInterstitialAdAvailableOrFetch() {
                return false;
            }

            @Override
            public boolean isVideoAdAvailableOrFetch(boolean fetch) {
                return false;
            }

            @Override
            public void registerRewardedAdAvailabilityObserver(AdAvailabilityObserver observer) {

            }

            @Override
            public void removeRewardedAdAvailabilityObserver(AdAvailabilityObserver observer) {

            }

            @Override
            public void showInterstitialAd(VideoAdObserver observer, AnalyticsManager analyticsManager) {

            }

            @Override
            public void showRewardedVideo(VideoAdObserver videoAdObserver, AnalyticsManager analyticsManager) {

            }
        }, false);

        screen.addHDUI(waitingAd);
        // Shown at once instead of through a delayed action like most of the other factories.
        waitingAd.show();

        return screen;
    }

    public static Screen createLevelFailed(Skin skin, ProfileManager profileManager) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // Built with fixed numbers and empty callbacks, so the popup shows the same values on
        // every run and its buttons have no effect.
        LevelFailedResizable lfr = new LevelFailedResizable(nullRunnable(), nullRunnable(), true,
                0, 1, 3, 8);

        screen.addHDUI(lfr);
        lfr.addAction(Actions.delay(0.1f, Actions.run(lfr::show)));

        return screen;
    }

    public static Screen createItemBoughtScreen(Skin skin, ProfileManager profileManager) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        InAppPurchaseBoughtResizable ipbr = new InAppPurchaseBoughtResizable("Hd/UI/Shop/gold_x2", nullRunnable());

        screen.addHDUI(ipbr);
        // Waits 1 s before showing, longer than the 0.1 s most other factories use.
        ipbr.addAction(Actions.delay(1.f, Actions.run(ipbr::show)));

        return screen;
    }

    public static Screen createSkinUnlockedScreen(Skin skin, ProfileManager profileManager) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // Shows the unlock popup for the CLOTH part of the CHARMING character's "charming" set,
        // which the skins manager has to provide.
        PopupResizable ipbr = PartUnlockedScreenBuilder.createScreen(
                profileManager,
                profileManager.getSkinsManager().getPart(
                        CharacterCustomizationData.PlayerCharacter.CHARMING,
                        "charming",
                        CharacterCustomizationData.CharmingParts.CLOTH
                ),
                nullConsumer(),
                true,
                false
        );

        screen.addHDUI(ipbr);
        ipbr.addAction(Actions.delay(0.1f, Actions.run(ipbr::show)));

        return screen;
    }

    /**
     * Returns a popup instead of a Screen, so the caller has to attach and show it.
     */
    public static PopupResizable createRewardsScreen(ProfileManager profileManager) {
        SkinComposite.of(
                CharacterCustomizationData.PlayerCharacter.CHARMING,
                new PlayerViewActor.Tracked() {
                    @Override
                    public Direction getDir() {
                        return Direction.LEFT;
                    }

                    @Override
                    public float getX() {
                        return 0;
                    }

                    @Override
                    public float getY() {
                        return 0;
                    }
                },
                profileManager.getSkinsManager().getSet(
                    CharacterCustomizationData.PlayerCharacter.CHARMING,
                    "charming").getParts().values().toArray(new BaseCustomizationElement[0])
        );

        // Four rewards, each worth 1: two hammers, a sword and a sandglass. Each asActor call
        // builds a new icon actor.
        Array<HordeGameOverBuilder.RewardData> rewards = new Array<>();
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        rewards.add(
                new HordeGameOverBuilder.RewardData() {
                    @Override
                    public Actor asActor() {
                        return Layouts.actor(hdSkin, "Hd/UI/Icons/icon_hammer");
                    }

                    @Override
                    public int getValue() {
                        return 1;
                    }
                }
        );
        rewards.add(
                new HordeGameOverBuilder.RewardData() {
                    @Override
                    public Actor asActor() {
                        return Layouts.actor(hdSkin, "Hd/UI/Icons/icon_hammer");
                    }

                    @Override
                    public int getValue() {
                        return 1;
                    }
                }
        );
        rewards.add(
                new HordeGameOverBuilder.RewardData() {
                    @Override
                    public Actor asActor() {
                        return Layouts.actor(hdSkin, "Hd/UI/Icons/icon_sword_B");
                    }

                    @Override
                    public int getValue() {
                        return 1;
                    }
                }
        );
        rewards.add(
                new HordeGameOverBuilder.RewardData() {
                    @Override
                    public Actor asActor() {
                        return Layouts.actor(hdSkin, "Hd/UI/Icons/icon_sandglass");
                    }

                    @Override
                    public int getValue() {
                        return 1;
                    }
                }
        );

        // All three callbacks are empty runnables, so the popup's actions do nothing here.
        return HordeGameOverBuilder.createScreen(3, 11000, 100, rewards, 30, nullRunnable(), nullRunnable(), nullRunnable(),
                profileManager);
    }

    public static Screen createOpenChest(Skin skin, DailyGemsManager dailyGemsManager) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // The gold chest popup is shown right away, with no delay action.
        PopupResizable goldChestPopup = GoldChestPopupBuilder.createGoldChestPopup(dailyGemsManager, nullConsumer(), nullRunnable());
        screen.addHDUI(goldChestPopup);
        goldChestPopup.show();

        return screen;
    }

    /**
     * Only the background is shown, since no UI is attached.
     */
    public static Screen createWorldVictoryUI(Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        return screen;
    }

    public static Screen createSlapFeedback(Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        NonOpaqueResizable effectsHolder = new NonOpaqueResizable() {

            @Override
            public void resize(float width, float height) {
                super.resize(width, height);
            }
        };

        // A new text effect is added every 0.5 s for as long as effectsHolder is on the stage.
        effectsHolder.addAction(Actions.forever(
                Actions.sequence(
                    Actions.run(() -> {
                        // Both MathUtils.random(int, int) bounds are inclusive, so the reward is 1
                        // to 60 and the x position is 200 to 400, always at y 200.
                        int powerUpReward = MathUtils.random(1, 60);
                        effectsHolder.addActor(
                            InGameTextEffectBuilder.createPowerUpMechanicEffect(
                                    300 + MathUtils.random(-100, 100), 200.f, powerUpReward,
                                    InGameTextEffectBuilder.AppearActionType.STAMP_FAST)
                        );
                    }),
                    Actions.delay(0.5f)
                )
        ));

        screen.addUI(effectsHolder);
        // Show runs 0.1 s after the holder is attached. The forever action added above starts
        // running once the holder is on a stage.
        effectsHolder.addAction(Actions.delay(0.1f, Actions.run(effectsHolder::show)));

        return screen;
    }

    public static Screen createLevelUpUI(Skin skin, ProfileManager profileManager) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // The same holder is passed to every chest screen, and the code added to it below builds
        // another chest screen with that same holder. So whenever a chest screen runs it, a new
        // chest screen follows, with no end to the chain.
        Mutables.MutableRunnable runnable = new Mutables.MutableRunnable();

        Layer.Resizable resizable = ChestUnlockScreenBuilders.createRandomChestScreen(runnable, nullConsumer()
                , profileManager, true, false);

        screen.addUI(resizable);
        resizable.show();

        // The code is added after the first build. The builder only receives the holder, so the
        // holder needs to be filled before a chest screen runs it.
        runnable.add(
                () -> {
                    Layer.Resizable resizable2 = ChestUnlockScreenBuilders.createRandomChestScreen(runnable, nullConsumer()
                            , profileManager, true,
                            false);
                    screen.addUI(resizable2);
                    resizable2.show();
                }
        );

        return screen;
    }

    public static Screen createPowerUpFX(Skin skin) {

        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);
        // The first FX layer starts the loop that repeatFX keeps going.
        repeatFX(screen, skin);

        return screen;
    }

    public static Screen createLevelEditor(Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        SpawnerScenarii.BuilderFactories builderFactories = ServiceProvider.get(SpawnerScenarii.BuilderFactories.class);
        EnumMap<Spawner.EnemySpawnerEnum, EnemyConfiguration> configs = builderFactories.data();

        EditorControllerFactory factory = ServiceProvider.get(EditorControllerFactory.class);
        // Builds the editor over every enemy configuration, with "data/files/" as the directory
        // handed to the controller.
        EditorController controller = factory.create(configs, skin, "data/files/");

        // The HUD goes on the UI layer and the editing actor onto the screen itself. Start is
        // called only after both are attached.
        screen.addUI(controller.getHUD());
        screen.addActor(controller.actor());

        controller.start();

        return screen;
    }

    /**
     * Adds a power-up FX layer tied to an invisible anchor facing LEFT. When the MEGA_JUMP effect
     * activates, it builds a new layer through a recursive call and then removes the old one, so a
     * fresh layer replaces each finished one.
     */
    private static void repeatFX(DynamicParallaxScreen screen, Skin skin) {
        Actor position = new Actor();

        // Each layer gets its own new EntitiesSpeedManager, so layers share no speed state.
        RoguePowerUpFXLayer fxLayer = new RoguePowerUpFXLayer(
                new RogueFXObserver() {
                    @Override
                    public Actor asActor() {
                        return position;
                    }

                    @Override
                    public float getX() {
                        return position.getX();
                    }

                    @Override
                    public float getY() {
                        return position.getY();
                    }

                    @Override
                    public Direction getDir() {
                        return Direction.LEFT;
                    }
                }, skin, new EntitiesSpeedManager()
        );

        screen.addActor(fxLayer);
        // PowerUp Handling

        fxLayer.onFXActivated("MEGA_JUMP", () -> {
            // The new layer is added before the old one is removed, so the screen always has at
            // least one FX layer attached.
            repeatFX(screen, skin);
            fxLayer.remove();
        });

        // The anchor is placed at the camera's horizontal center, 120 units up. The observer
        // returns this actor, so its position is read there.
        position.setPosition(screen.getCamera().position.x, 120.f);
    }

    public static Screen createRoguePopup(ProfileManager profileManager, Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        screen.addHDUI((Layer.Resizable) null);

        return screen;
    }

    public static Screen createDailyLoginScreen(ProfileManager profileManager, Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // The popup is built with an empty callback, so closing it does nothing.
        PopupResizable resizable = DailyLoginPopupBuilder.create(profileManager, nullRunnable());
        screen.addHDUI(resizable);
        resizable.addAction(Actions.delay(0.1f, Actions.run(resizable::show)));

        return screen;
    }

    public static Screen createBlankBackground(ProfileManager profileManager, Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // Each call to show creates and adds another ship before the base show runs.
        NonOpaqueResizable res = new NonOpaqueResizable() {
            @Override
            public void show() {
                Ship ship1 = ShipFactory.createShip1(true);

                addActor(ship1);
                // Debug bounds are drawn around the ship.
                ship1.debug();

                super.show();
            }
        };
        screen.addUI(res);
        res.addAction(Actions.delay(0.1f, Actions.run(res::show)));

        return screen;
    }

    public static Screen createSettingsPopup(ProfileManager profileManager, Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        screen.addHDUI((Layer.Resizable) null);
        ((Layer.Resizable) null).addAction(Actions.delay(0.1f, Actions.run(((Layer.Resizable) null)::show)));

        return screen;
    }

    public static Screen createLevelUpScreen(ProfileManager profileManager, Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        PlayerExperienceManager playerExperienceManager = ServiceProvider.get(PlayerExperienceManager.class);
        // Shows the level-4 reward with the manager's current XP, current-level XP and max-level
        // flag, whatever level the profile is really at.
        LevelUpResizable levelUpScreen = new LevelUpResizable(playerExperienceManager.getRewardForLevel(4), 4,
                playerExperienceManager.getXp(), playerExperienceManager.getCurrentLevelXP(),
                playerExperienceManager.isMaxLevel(), nullRunnable());

        screen.addHDUI(levelUpScreen);
        levelUpScreen.addAction(Actions.delay(0.1f, Actions.run(levelUpScreen::show)));

        return screen;
    }

    public static Screen createFontsTestScreen(Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // The table is built inside show, after the base show, so each call to show adds another
        // table.
        NonOpaqueResizable res = new NonOpaqueResizable() {
            @Override
            public void show() {
                super.show();

                Table table = new Table();
                table.add(UIS.extraBoldText100("Smoking Cloth", Color.PINK)).row();
                // The translated "laterButton" string is shown at 140 size under fixed 100-size
                // sample text, so both font sizes can be checked.
                table.add(UIS.extraBold140(TranslationManager.getTranslationBundle().get("laterButton"), Color.PINK));
                // setFillParent sizes the table to its parent, so the two lines are laid out
                // against the whole resizable.
                table.setFillParent(true);

                addActor(table);
            }
        };

        screen.addHDUI(res);
        res.addAction(Actions.delay(0.1f, Actions.run(res::show)));

        return screen;
    }

    public static Screen createStarterPackScreen(Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // The starter pack popup gets an empty callback.
        PopupResizable starterPackPopup = StarterPackPopup.create(nullRunnable());

        screen.addHDUI(starterPackPopup);
        starterPackPopup.addAction(Actions.delay(0.1f, Actions.run(starterPackPopup::show)));

        return screen;
    }

    public static Screen createEquipmentSetUnlockedPopup(ProfileManager profileManager, Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        EquipmentManager eqM = ServiceProvider.get(EquipmentManager.class);
        // Uses the first equipment that the manager's collection yields, so the manager needs at
        // least one equipment, or next() on the empty iterator throws.
        Equipment el = eqM.getEquipments().iterator().next();

        ForgeSetUnlockedPopup forgeSetUnlockedPopup = new ForgeSetUnlockedPopup(
                el, ServiceProvider.get(HDSkin.class), skin, nullRunnable());
        screen.addHDUI(forgeSetUnlockedPopup);

        forgeSetUnlockedPopup.addAction(Actions.delay(0.1f, Actions.run(forgeSetUnlockedPopup::show)));

        return screen;
    }

    public static Screen createFinishedPopup(ProfileManager profileManager, Skin skin) {
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        // Builds the same daily login popup as createDailyLoginScreen, with an empty callback.
        PopupResizable res = DailyLoginPopupBuilder.create(profileManager, nullRunnable());
        screen.addHDUI(res);
        res.addAction(Actions.delay(0.1f, Actions.run(res::show)));

        return screen;
    }

    /**
     * The game screen the GAME entry builds, whose every home (the first one and those its runs
     * end on) also shows the tabbed menu navbar and a currency top bar on the HD UI home layer,
     * with each tab's screen under them. A run the tabs start takes that layer away with the home.
     */
    public static Screen createMenuNavbar(ProfileManager profileManager, Skin skin) {
        // A composite with one child observer, handed to the game screen so the child's hook runs
        // each time a home is shown.
        GameLifeCycleObserverComposite gameLifeCycleObserver = new GameLifeCycleObserverComposite();
        gameLifeCycleObserver.addChildren(new BaseGameLifeCycleObserver() {
            @Override
            public void onPostHomeShown(Layer layer) {
                // Fetched each time a home is shown, so every home gets its own new top bar and
                // navbar.
                Layer home = ServiceProvider.get(HDUIStage.class).getBaseHomeLayer();
                CurrencyTopBarResizable topBar = new CurrencyTopBarResizable();
                home.addResizable(topBar);
                MenuNavbar navbar = new MenuNavbar(profileManager, ServiceProvider.get(MainStage.class), tabScreen -> {
                    // Under the bars; adding the top bar again has the layer hide what the screen covers.
                    home.addActorBefore(topBar, tabScreen);
                    home.addResizable(topBar);
                    // The tab screen is sized to the home layer before show, so it lays out at the
                    // layer's current size.
                    tabScreen.resize(home.getWidth(), home.getHeight());
                    tabScreen.show();
                }, topBar);
                home.addResizable(navbar);
                // show comes before onShow, which receives the profile's controller messages.
                navbar.show();
                navbar.onShow(profileManager.getControllerMessages());
            }
        });
        // Each call makes a new PopUpManager for the game screen.
        return ServiceProvider.get(MyGame.class).createHairDashGameScreen(skin, new PopUpManager(skin), gameLifeCycleObserver);
    }

    public static Screen createEditorExplorer(EditorControllerFactory.EditorExplorerFactory factory) {
        Skin skin = ServiceProvider.get(Skin.class);
        SpawnerScenarii.BuilderFactories builderFactories = ServiceProvider.get(SpawnerScenarii.BuilderFactories.class);

        EnumMap<Spawner.EnemySpawnerEnum, EnemyConfiguration> configs = builderFactories.data();

        // The explorer popup comes from the given factory and is shown 0.1 s after being attached
        // to the HD UI layer.
        Layer.Resizable popup = factory.create();
        DynamicParallaxScreen screen = new DynamicParallaxScreen(BACKGROUNDS_BACKGROUND_SUNNY_DYNAMIC, skin);

        screen.addHDUI(popup);
        popup.addAction(Actions.delay(0.1f, Actions.run(popup::show)));

        return screen;
    }
}
